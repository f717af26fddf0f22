package util;

import java.io.Serializable;

/**
 * Immutable pair. Serializing it works only when both components are serializable.
 */
public final class Pair<A, B> implements Serializable {

	public final A first;
	public final B second;

	public Pair(A a, B b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof Pair) {
				Pair pair = (Pair)o;
				if (f.f.b.c_2.a(this.first, pair.first) && f.f.b.c_2.a(this.second, pair.second)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		// The hash is 31 * hash(first) + hash(second), with null counted as 0. For example, hashes
		// 2 and 5 give 67.
		A localA = this.first;
		int i = 0;
		int j;
		if (localA != null) {
			j = localA.hashCode();
		} else {
			j = 0;
		}

		int k = j * 31;
		B localB = this.second;
		if (localB != null) {
			i = localB.hashCode();
		}

		return k + i;
	}

	@Override
	public String toString() {
		return "(" + this.first + ", " + this.second + ")";
	}

}

/*
 * Holds two values in final fields, is serializable, and bases equality and hashing on both
 * values.
 */
package util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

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
				// Intrinsics.areEqual treats two nulls as equal, so Pair(null, 1) equals another
				// Pair(null, 1).
				if (Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second)) {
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
		int firstHash = 0;
		if (this.first != null) {
			firstHash = this.first.hashCode();
		}

		int secondHash = 0;
		if (this.second != null) {
			secondHash = this.second.hashCode();
		}

		// A null part counts as 0. For example, hashes 2 and 3 give 2 * 31 + 3 = 65.
		return firstHash * 31 + secondHash;
	}

	@Override
	public String toString() {
		return "(" + this.first + ", " + this.second + ")";
	}

}

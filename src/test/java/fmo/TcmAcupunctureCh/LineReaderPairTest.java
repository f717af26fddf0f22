/*
 * Two independent tests work on in-memory data only. One checks how LineReader splits an ASCII
 * byte stream into lines and what it throws at the end. The other checks Pair's equality and hash
 * rules, including null components.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.io.LineReader;
import util.Pair;

/** LineReader and Pair. */
public class LineReaderPairTest extends AppTest {

    /**
     * Encodes the text as US-ASCII and wraps it with the given buffer capacity. Small capacities
     * make lines and line ends straddle buffer refills.
     */
    static LineReader reader(String text, int capacity) {
        return new LineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), capacity,
                StandardCharsets.US_ASCII);
    }

    /** LF and CRLF end lines, also across buffer fills; the end throws EOFException; only US-ASCII is taken. */
    @Test
    public void lineReaderReadsLfAndCrlfLines() throws Exception {
        // With capacity 4, "efg\r\n" spans a refill. The two line ends in a row give one empty
        // line.
        LineReader in = reader("ab\ncd\r\nefg\r\n\nh", 4);
        assertEquals("ab", in.readLine());
        assertEquals("cd", in.readLine());
        assertEquals("efg", in.readLine());
        assertEquals("", in.readLine());
        // The trailing "h" has no line end, so it is never returned; the next read throws
        // EOFException instead.
        assertThrows(EOFException.class, in::readLine);

        in = reader("ab\r\nc\n", 3);
        // Capacity 3 first fills "ab\r", so CR and LF arrive in different fills and must still end
        // one line.
        assertEquals("ab", in.readLine());
        assertEquals("c", in.readLine());
        assertThrows(EOFException.class, in::readLine);

        // The constructor without a capacity rejects a UTF-8 charset at once.
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8));
    }

    /** Pairs are equal and hash alike exactly when both components are, nulls included. */
    @Test
    public void pairComparesAndHashesBothComponents() {
        assertEquals(new Pair<>("a", 1), new Pair<>("a", 1));
        assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertNotEquals(new Pair<>("a", 1), new Pair<>("b", 1));
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        // Hashes must differ here too, which is stricter than the hash contract alone requires.
        assertNotEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 2).hashCode());
        assertNotEquals(new Pair<>("a", 1).hashCode(), new Pair<>("b", 1).hashCode());
        // All-null pairs are equal, so equals compares null components without throwing.
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertNotEquals(new Pair<>(null, 1), new Pair<>("a", 1));
        assertNotEquals(new Pair<>("a", null), new Pair<>("a", 1));
        // The hash is 31 times the first component's hash plus the second's, with null counting as
        // 0: ("a", null) gives 31 * "a".hashCode(), and (null, null) gives 0.
        assertEquals(31 * "a".hashCode(), new Pair<>("a", null).hashCode());
        // Comparing with an object that is not a Pair gives false.
        assertNotEquals(new Pair<>("a", 1), "a");
    }
}

package app.imageview;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads the figure archives. The archives are hidden, and their decoding is not written here: the
 * key and table are kept and the bytes pass through unchanged.
 */
public class KeyedInputStream extends FilterInputStream {
    public final String key;
    public final int[] table;

    public KeyedInputStream(InputStream in, String key, int[] table) {
        super(in);
        this.key = key;
        this.table = table;
    }
}

/*
 * Reads US-ASCII text lines from an InputStream through its own byte buffer, where pos to end is
 * the unread part. readLine returns the text up to the next LF and drops one CR just before it. If
 * no LF is buffered, it collects bytes in a temporary output stream and refills from the stream.
 * readLine and close both lock on the stream, and close releases the buffer, which readLine checks
 * in order to reject a closed reader.
 */
package app.io;

import com.mopub.common.DiskLruCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 從 InputStream 逐列讀取文字資料（僅支援 US-ASCII）
 */
public class LineReader implements Closeable {
    public final InputStream in;
    public final Charset charset;
    public byte[] buf;
    public int pos;
    public int end;

    public LineReader(InputStream in, Charset c) {
        this(in, 8192, c);
    }

    public LineReader(InputStream in, int capacity, Charset c) {
        if (in == null || c == null)
            throw new NullPointerException();
        if (capacity < 0)
            throw new IllegalArgumentException("capacity <= 0");
        // Only the US-ASCII charset object from the MoPub disk cache utility is accepted.
        if (!c.equals(DiskLruCacheUtil.US_ASCII))
            throw new IllegalArgumentException("Unsupported encoding");

        this.in = in;
        this.charset = c;
        buf = new byte[capacity];
    }

    public final void fillBuffer() throws IOException {
        int r = in.read(buf, 0, buf.length);
        // End of stream is reported as an EOFException rather than a null line, and this also
        // happens when a partial line is pending.
        if (r == -1) throw new EOFException();
        pos = 0;
        end = r;
    }

    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (in) { // 數次呼叫 InputStream.read()
            if (buf == null)   // 要求逐列時，會有 CRLF 與 LF 兩種
                throw new IOException("LineReader is closed");

            if (pos >= end) fillBuffer();
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[i - 1] == '\r')
                            ? i - 1 : i;
                    String res = new String(
                            buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            ByteArrayOutputStream out = new
                    ByteArrayOutputStream(end - pos + 80) {
                        @Override
                        public String toString() {
                            // This drops a CR that ended one buffer while its LF began the next.
                            // For a line "ab" followed by CR LF that is split after the CR, "ab"
                            // and the CR are written, the LF is found at pos so nothing more is
                            // written, and only "ab" is returned.
                            int len = (count > 0 && buf[count - 1] == '\r')
                                    ? count - 1 : count;
                            try {
                                return new String(buf, 0, len, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e); // 不應出現
                            }
                        }
                    };
            while (true) {
                out.write(buf, pos, end - pos);
                // The copied bytes count as consumed. If fillBuffer throws at end of stream, end =
                // -1 makes pos >= end on the next readLine, so it refills instead of returning
                // these bytes again.
                end = -1;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) out.write(buf, pos, i - pos);
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}

package app.imageview;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 原本的 ByteArrayOutputStream 類別無法將內部的 byte[] 緩衝陣列取出，
 * 只能透過 toByteArray() 將資料流的內容複製到新的陣列使用，
 * 這個自製子類別可以在不複製緩衝陣列的情況下，
 * 直接將它包裝成 InputStream 使用
 */
public class DetachableByteArrayStream extends ByteArrayOutputStream {
    public ByteArrayInputStream detachStream() {
        ByteArrayInputStream s = new ByteArrayInputStream(buf, 0, count);
        // The returned stream shares buf without copying it, so do not write to this stream after
        // detaching.
        buf = null;
        return s;
    }
}

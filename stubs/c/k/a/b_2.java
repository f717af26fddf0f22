// Stand-in for the documentfile library's TreeDocumentFile (obfuscated name c.k.a.b_2).
package c.k.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import c.h.b.f_2;

public class b_2 extends a {

    public Context a;
    public Uri b;

    public b_2(a parent, Context context, Uri uri) {
        a = context;
        b = uri;
    }

    @Override
    public a a(String mimeType, String displayName) {
        try {
            Uri uri = DocumentsContract.createDocument(a.getContentResolver(), b, mimeType, displayName);
            return uri != null ? new b_2(this, a, uri) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String c() {
        return f_2.V(a, b, Document.COLUMN_DISPLAY_NAME, null);
    }

    @Override
    public boolean d() {
        String mimeType = f_2.V(a, b, Document.COLUMN_MIME_TYPE, null);
        return !(Document.MIME_TYPE_DIR.equals(mimeType) || TextUtils.isEmpty(mimeType));
    }

    @Override
    public a[] e() {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(b, DocumentsContract.getDocumentId(b));
        ArrayList<a> files = new ArrayList<>();
        try (Cursor cursor = a.getContentResolver().query(childrenUri,
                new String[]{Document.COLUMN_DOCUMENT_ID}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new b_2(this, a, DocumentsContract.buildDocumentUriUsingTree(b, cursor.getString(0))));
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        }
        return files.toArray(new a[0]);
    }
}

// Stand-in for the documentfile library's TreeDocumentFile.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class TreeDocumentFile extends DocumentFile {

    public Context mContext;
    public Uri mUri;

    /**
     * The parent argument is ignored here, while the library keeps it for getParentFile.
     */
    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        mContext = context;
        mUri = uri;
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri uri = DocumentsContract.createDocument(mContext.getContentResolver(), mUri, mimeType, displayName);
            return uri != null ? new TreeDocumentFile(this, mContext, uri) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return DocumentsContractApi19.queryForString(mContext, mUri, Document.COLUMN_DISPLAY_NAME, null);
    }

    @Override
    public boolean isFile() {
        String mimeType = DocumentsContractApi19.queryForString(mContext, mUri, Document.COLUMN_MIME_TYPE, null);
        return !(Document.MIME_TYPE_DIR.equals(mimeType) || TextUtils.isEmpty(mimeType));
    }

    @Override
    public DocumentFile[] listFiles() {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(mUri, DocumentsContract.getDocumentId(mUri));
        ArrayList<DocumentFile> files = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(childrenUri,
                new String[]{Document.COLUMN_DOCUMENT_ID}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new TreeDocumentFile(this, mContext, DocumentsContract.buildDocumentUriUsingTree(mUri, cursor.getString(0))));
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        }
        return files.toArray(new DocumentFile[0]);
    }
}

// Stand-in for the documentfile library's DocumentFile.
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {

    // The folder at the top of the picked tree.
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    // The new file, or null on failure.
    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract String getName();

    public abstract boolean isFile();

    public abstract DocumentFile[] listFiles();
}

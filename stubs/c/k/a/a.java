// Stand-in for the documentfile library's DocumentFile (obfuscated name c.k.a.a).
package c.k.a;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class a {

    // fromTreeUri: the folder at the top of the picked tree.
    public static a b(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return new b_2(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    // createFile: the new file, or null on failure.
    public abstract a a(String mimeType, String displayName);

    // getName
    public abstract String c();

    // isFile
    public abstract boolean d();

    // listFiles
    public abstract a[] e();
}

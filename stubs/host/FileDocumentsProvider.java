// Stand-in for the system's storage documents provider (the host's part): serves one folder on disk as a
// document tree. Document ids are paths relative to the folder; the folder itself is ROOT_DOCUMENT_ID.
package host;

import android.Manifest;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;

public class FileDocumentsProvider extends DocumentsProvider {

    public static final String ROOT_ID = "root";
    public static final String ROOT_DOCUMENT_ID = ".";

    // The folder served; set before the provider is used.
    public static File folder;

    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE,
            Root.COLUMN_DOCUMENT_ID};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The system declares its provider exported and guarded by MANAGE_DOCUMENTS; a test's ProviderInfo
        // may give only the authority.
        info.exported = true;
        // DocumentsProvider.attachInfo throws SecurityException unless the provider is exported,
        // grants URI permissions and has MANAGE_DOCUMENTS as both its read and write permission,
        // so these fields are forced before super runs.
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        cursor.newRow()
                .add(Root.COLUMN_ROOT_ID, ROOT_ID)
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD)
                .add(Root.COLUMN_TITLE, folder.getName())
                .add(Root.COLUMN_DOCUMENT_ID, ROOT_DOCUMENT_ID);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, documentId, existingFile(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] files = existingFile(parentDocumentId).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                addRow(cursor, childId(parentDocumentId, file.getName()), file);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File file = new File(existingFile(parentDocumentId), displayName);
        boolean made;
        try {
            made = Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile();
        } catch (IOException e) {
            made = false;
        }
        // An existing name makes mkdir or createNewFile return false, so a duplicate displayName
        // throws FileNotFoundException here, whereas the system's file-system provider picks a
        // unique name instead.
        if (!made) {
            throw new FileNotFoundException("Cannot create " + file);
        }
        return childId(parentDocumentId, displayName);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        if (ROOT_DOCUMENT_ID.equals(parentDocumentId)) {
            return !ROOT_DOCUMENT_ID.equals(documentId);
        }
        return documentId.startsWith(parentDocumentId + "/");
    }

    private static String childId(String parentDocumentId, String name) {
        return ROOT_DOCUMENT_ID.equals(parentDocumentId) ? name : parentDocumentId + "/" + name;
    }

    private static File fileFor(String documentId) {
        return ROOT_DOCUMENT_ID.equals(documentId) ? folder : new File(folder, documentId);
    }

    private static File existingFile(String documentId) throws FileNotFoundException {
        File file = fileFor(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("No document " + documentId);
        }
        return file;
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        String mimeType;
        int flags;
        if (file.isDirectory()) {
            mimeType = Document.MIME_TYPE_DIR;
            flags = Document.FLAG_DIR_SUPPORTS_CREATE;
        } else {
            mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            flags = Document.FLAG_SUPPORTS_WRITE;
        }
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType)
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }
}

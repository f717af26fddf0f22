/*
 * Tests backup and restore of the custom-point database and its figures into a document tree that
 * FileDocumentsProvider serves from a JUnit temporary folder. Helpers click menu items, press the
 * latest dialog's positive button, and answer the folder picker by checking its action and request
 * code and returning the tree uri. Figures are small PNG files in the app's pictures folder,
 * referenced by a custom point or a bookmark. getMessage and findFileByName of DataBackupManager
 * are also checked directly.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Set;

import app.ui.Bookmark;
import app.ui.CustomPointDatabase;
import app.ui.DataBackupManager;
import app.ui.DataBackupManager.BackupResult;
import host.FileDocumentsProvider;

/** Backup folder, backup and restore of custom data and figures. */
public class BackupTest extends AppTest {

    /**
     * Each test gets a fresh folder, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Points the provider at the temporary folder before creating it, then returns the tree uri of
     * its root document.
     */
    Uri folder() {
        FileDocumentsProvider.folder = tmp.getRoot();
        ProviderInfo info = new ProviderInfo();
        info.authority = "host.documents";
        Robolectric.buildContentProvider(FileDocumentsProvider.class).create(info);
        return DocumentsContract.buildTreeDocumentUri(info.authority, FileDocumentsProvider.ROOT_DOCUMENT_ID);
    }

    static void click(MainActivity main, int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickFolder(MainActivity main, int request, Uri tree) {
        // Consumes the pending picker request; its code tells the flows apart, 3 for setting the
        // folder, 4 for backup and 5 for restore in these tests.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        assertEquals(request, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
    }

    /**
     * Writes a 20 by 20 PNG under the given name in the app's pictures folder.
     */
    static File picture(String name) throws Exception {
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Files.write(file.toPath(), png(20, 20));
        return file;
    }

    static void addCustomPoint(File figure) {
        insertCustomPoint(3, "新穴", "Figure", figure.getPath());
    }

    /** Backup: the folder is set (request 3), then the database and used figures are copied at once. */
    @Test
    public void backup() throws Exception {
        MainActivity main = startMain();
        app().premium = true;
        Uri tree = folder();
        // Two figures are in use, one by a custom point and one by a bookmark, while unused.jpg is
        // referenced by nothing.
        addCustomPoint(picture("figure_1.jpg"));
        CustomPointDatabase.getInstance(main).insertBookmark(new Bookmark(1, "", 0, 0, picture("figure_2.jpg").getPath()));
        picture("unused.jpg");
        click(main, R.id.action_set_backup_folder);
        pickFolder(main, 3, tree);
        // The chosen tree is stored as its uri string under the backup preference.
        assertEquals(tree.toString(),
                PreferenceManager.getDefaultSharedPreferences(main).getString("__PREF_BACKUP_URI_KEY__", ""));
        click(main, R.id.action_backup_custom_data);
        confirm();
        assertEquals(text(main, R.string.text_backup_data_success), toast());
        // The database lands byte for byte under its own file name at the folder's root.
        assertArrayEquals(Files.readAllBytes(main.getDatabasePath("CustomAcupucture.db").toPath()),
                Files.readAllBytes(new File(tmp.getRoot(), "CustomAcupucture.db").toPath()));
        File figures = new File(tmp.getRoot(), text(main, R.string.backup_figures_folder_name));
        // Only the two used figures are copied; unused.jpg stays behind.
        assertEquals(Set.of("figure_1.jpg", "figure_2.jpg"), Set.of(figures.list()));
    }

    /** Restore: back up through the picker (request 4), delete point and figure, restore, see them again; a failed copy keeps the data. */
    @Test
    public void restore() throws Exception {
        MainActivity main = startMain();
        app().premium = true;
        Uri tree = folder();
        File figure = picture("figure_1.jpg");
        addCustomPoint(figure);
        // With no folder stored, backup shows two dialogs and then the picker with request 4,
        // after which the backup runs.
        click(main, R.id.action_backup_custom_data);
        confirm();
        confirm();
        pickFolder(main, 4, tree);
        assertEquals(text(main, R.string.text_backup_data_success), toast());
        // Deletes every custom row and the figure file; refreshMeridians reloads the list so the
        // point is gone from it.
        CustomPointDatabase.getInstance(main).database.delete("CustomPoints", null, null);
        assertTrue(figure.delete());
        main.refreshMeridians();
        assertFalse(StartTest.shownList(main).contains("• 新穴 (自定义)"));
        click(main, R.id.action_restore_custom_data);
        confirm();
        assertEquals(text(main, R.string.text_restore_data_success), toast());
        assertTrue(StartTest.shownList(main).contains("• 新穴 (自定义)"));
        assertTrue(figure.exists());
        // The restored figure file makes the point's image visible again.
        assertEquals(View.VISIBLE, PointScreenTest.screen("新穴").get().figureImage.getVisibility());

        // A stream that throws on every read replaces the backup database document, so the next
        // restore fails while copying.
        shadowOf(main.getContentResolver()).registerInputStream(DocumentsContract.buildDocumentUriUsingTree(tree,
                "CustomAcupucture.db"), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read error");
            }
        });
        click(main, R.id.action_restore_custom_data);
        confirm();
        // The toast joins the failure text, a colon and a line break, then the cause.
        assertEquals(text(main, R.string.text_restore_data_failed) + ":\n" + text(main, R.string.text_copy_file_failed),
                toast());
        // Closing and nulling the singleton makes the next getInstance reopen the file from disk,
        // showing the failed restore left the data in place.
        CustomPointDatabase.instance.database.close();
        CustomPointDatabase.instance = null;
        assertNotNull(CustomPointDatabase.getInstance(main).getCustomPointByName("新穴"));
    }

    /** Restore with no folder stored leads to the picker (request 5); a folder without a backup. */
    @Test
    public void restoreFromFolderWithoutBackup() {
        MainActivity main = startMain();
        app().premium = true;
        click(main, R.id.action_restore_custom_data);
        // Two dialogs then the picker with request 5; the fresh temporary folder holds no backup.
        confirm();
        confirm();
        pickFolder(main, 5, folder());
        assertEquals(text(main, R.string.text_no_data_to_restore), toast());
    }

    /** getMessage: the failure text of each result; a used figure missing from the pictures folder. */
    @Test
    public void failureMessages() {
        DataBackupManager manager = DataBackupManager.getInstance(app());
        String copy = app().getString(R.string.text_copy_file_failed);
        String file = app().getString(R.string.text_create_backup_file_failed);
        // Two results share the copy text and two share the create-file text; SUCCESS maps to an
        // empty string.
        assertEquals(copy, manager.getMessage(app(), BackupResult.FAILED_TO_COPY_FILE));
        assertEquals(copy, manager.getMessage(app(), BackupResult.FAILED_TO_REMOVE_APP_DATA_FILE));
        assertEquals(file, manager.getMessage(app(), BackupResult.FAILED_TO_CREATE_BACKUP_FILE));
        assertEquals(file, manager.getMessage(app(), BackupResult.FAILED_TO_CREATE_BACKUP_FIGURE_FILE));
        assertEquals(app().getString(R.string.text_create_backup_folder_failed),
                manager.getMessage(app(), BackupResult.FAILED_TO_CREATE_BACKUP_FIGURES_FOLDER));
        assertEquals("", manager.getMessage(app(), BackupResult.SUCCESS));

        MainActivity main = startMain();
        // gone.jpg is referenced but never written, so exporting fails while copying figures.
        addCustomPoint(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.jpg"));
        main.exportData(folder());
        assertEquals(text(main, R.string.text_backup_data_failed) + ":\n" + copy, toast());
    }

    /** findFileByName finds a file by its name, never a folder, and null when none matches. */
    @Test
    public void findFileByName() throws Exception {
        Uri tree = folder();
        assertTrue(new File(tmp.getRoot(), "a.db").createNewFile());
        // b.db is a folder named like a file; findFileByName must skip it and return null.
        assertTrue(new File(tmp.getRoot(), "b.db").mkdir());
        DocumentFile dir = DocumentFile.fromTreeUri(app(), tree);
        DataBackupManager manager = DataBackupManager.getInstance(app());
        assertEquals("a.db", manager.findFileByName(dir, "a.db").getName());
        assertNull(manager.findFileByName(dir, "b.db"));
        assertNull(manager.findFileByName(dir, "c.db"));
    }
}

package app.ui;

import android.content.Context;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import fmo.TcmAcupunctureCh.R;

import java.io.File;

/**
 * For handling app data backup operations.
 */
public class DataBackupManager {
    public final String tag = DataBackupManager.class.getName();
    public static DataBackupManager instance;
    /**
     * Both paths start empty. picturesPath stays empty when getExternalFilesDir returns null, as
     * it does when external storage is unavailable.
     */
    public String databasePath = "", picturesPath = "";

    public enum BackupResult {
        SUCCESS,
        BACKUP_FILE_NOT_EXIST,
        FAILED_TO_COPY_FILE,
        FAILED_TO_CREATE_BACKUP_FILE,
        FAILED_TO_CREATE_BACKUP_FIGURES_FOLDER,
        FAILED_TO_CREATE_BACKUP_FIGURE_FILE,
        FAILED_TO_REMOVE_APP_DATA_FILE
    }

    public DataBackupManager(Context context) {
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        File extPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (extPath != null) {
            picturesPath = extPath.getAbsolutePath();
        }
    }

    /**
     * Lazily created singleton. The first caller's context fixes both paths for the rest of the
     * process.
     */
    public static DataBackupManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DataBackupManager(ctx);
        }
        return instance;
    }

    /**
     * Returns a message for BackupResult enum.
     */
    public String getMessage(Context context, BackupResult enumResult) {
        // FAILED_TO_REMOVE_APP_DATA_FILE shares the copy-failed text. SUCCESS and
        // BACKUP_FILE_NOT_EXIST fall to the default and give an empty string.
        switch (enumResult) {
            case FAILED_TO_REMOVE_APP_DATA_FILE:
                return context.getString(R.string.text_copy_file_failed);
            case FAILED_TO_CREATE_BACKUP_FIGURES_FOLDER:
                return context.getString(R.string.text_create_backup_folder_failed);
            case FAILED_TO_COPY_FILE:
                return context.getString(R.string.text_copy_file_failed);
            case FAILED_TO_CREATE_BACKUP_FIGURE_FILE:
            case FAILED_TO_CREATE_BACKUP_FILE:
                return context.getString(R.string.text_create_backup_file_failed);
            default:
                return "";
        }
    }

    /**
     * Searches the entries of dir for the one with the given name.
     */
    public final DocumentFile findFileByName(DocumentFile dir, String filename) {
        DocumentFile found = null;
        // Only entries with isFile() true and a getName() equal to filename match. The first match
        // ends the scan, and null is returned when nothing matches.
        for (DocumentFile f : dir.listFiles()) {
            if (f.isFile() && f.getName() != null && f.getName().equals(filename)) {
                found = f;
            }
            if (found != null) {
                break;
            }
        }
        return found;
    }

}

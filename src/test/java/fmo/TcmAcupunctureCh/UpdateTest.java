package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.LocalAppUpdateManager;

import java.util.ArrayList;

/** The in-app update through the update manager stand-in. */
public class UpdateTest extends AppTest {

    static boolean snackbarShown(MainActivity a) {
        return texts(a.findViewById(R.id.activity_main)).contains(text(a, R.string.text_update_has_been_downloaded));
    }

    /** An available update starts, its download shows the Install snackbar, Install completes it. */
    @Test
    public void downloadedUpdateInstallsFromSnackbar() {
        LocalAppUpdateManager.availability = 2;
        MainActivity a = startMain();
        idle();
        assertFalse(app().updateCheckPending);
        assertTrue(snackbarShown(a));
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.activity_main).findViewsWithText(found, text(a, R.string.text_install), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        assertFalse(snackbarShown(a));
        a.appUpdateManager.startUpdateFlowForResult(new AppUpdateInfo(2, 0), 0, a, 2);
        idle();
        assertFalse(snackbarShown(a));
    }

    /** No update leaves the check pending; an available update starts once, not again on a later start. */
    @Test
    public void updateFlowStartsOnce() {
        MainActivity a = startMain();
        idle();
        assertTrue(app().updateCheckPending);
        assertFalse(snackbarShown(a));
        LocalAppUpdateManager.availability = 2;
        MainActivity first = startMain();
        idle();
        assertTrue(snackbarShown(first));
        MainActivity second = startMain();
        idle();
        assertFalse(snackbarShown(second));
    }
}

/*
 * Tests the other-apps and About dialogs by choosing menu items on a started MainActivity and
 * reading the latest dialog through Robolectric shadows. One test walks five buttons paired with
 * five package names; the other reads the About labels before and after the premium flag is set.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The other apps and About dialogs. */
public class AboutTest extends AppTest {

    /** Each other-app button closes the dialog and opens the store page of its package. */
    @Test
    public void otherAppsOpenStoreLinks() {
        MainActivity a = startMain();
        // The buttons and packages arrays pair by index, so both must keep the same order and
        // length.
        int[] buttons = {R.id.imgb_acupuncture, R.id.imgb_medicine, R.id.imgb_formula, R.id.imgb_quiz, R.id.imgb_clinic};
        int[] packages = {R.string.text_acupuncture_package, R.string.text_medicine_package,
                R.string.text_formula_package, R.string.text_quiz_package, R.string.text_clinic_package};
        for (int k = 0; k < buttons.length; k++) {
            // The menu item is chosen again on each round because the click below closes the
            // dialog.
            choose(a, R.id.action_other_apps);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[k]).performClick();
            assertFalse(dialog.isShowing());
            // getNextStartedActivity consumes the recorded intent, so each round checks only the
            // one its own click started.
            Intent link = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + text(a, packages[k]), link.getDataString());
        }
    }

    /**
     * Joins the version and add-on labels with one space, which the expected strings below
     * include.
     */
    static String about(MainActivity a) {
        choose(a, R.id.action_about);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(R.id.tv_version)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_add_on)).getText();
    }

    /** About shows the version name and trial, or premium for a premium user. */
    @Test
    public void aboutShowsVersionAndEdition() {
        MainActivity a = startMain();
        assertEquals("1.0 - " + text(a, R.string.text_trial) + " -", about(a));
        // The flag is set after start; about reopens the dialog, so the second label shows the new
        // edition.
        app().premium = true;
        assertEquals("1.0 - " + text(a, R.string.text_premium) + " -", about(a));
    }
}

/*
 * Covers the font-size dialog and the simplified/traditional Chinese switch on the main screen.
 * The stored settings are written before and read after the UI actions. Font checks expand the
 * first meridian and compare the second row's pixel text size with TypedValue.applyDimension under
 * a font scale of 2, so sp and dip sizes differ. The Chinese test follows each restarted
 * MainActivity and waits for its adapter before reading its list.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import d.b.b.c.s.d_2;

/** Font size dialog and the simplified/traditional switch. */
public class DisplaySettingsTest extends AppTest {

    static void assertRowSize(MainActivity main, int unit, float size) {
        // Idles first so the redraw that follows a setting change has run. Child 1 is the first
        // point row under the expanded group.
        idle();
        TextView row = (TextView) main.meridianList.getChildAt(1);
        assertEquals("• 尺泽   LU5", row.getText().toString());
        // With a font scale of 2, 16 sp becomes 16 × 2 × density px. By contrast, 20 dip becomes
        // 20 × density px whatever the font scale.
        assertEquals(TypedValue.applyDimension(unit, size, main.getResources().getDisplayMetrics()), row.getTextSize(), 0.01f);
    }

    /** The dialog shows the stored size; OK stores the chosen one and the list redraws in it (sp only for device settings). */
    @Test
    public void fontSizeDialogStoresChoiceAndResizesList() {
        RuntimeEnvironment.setFontScale(2f);
        // The test reads stored value 3 as the device-settings option: the dialog opens with that
        // radio checked and the rows use sp.
        d_2.setFontSizeSetting(app(), 3);
        MainActivity main = startMain();
        main.meridianList.expandGroup(0);
        assertRowSize(main, TypedValue.COMPLEX_UNIT_SP, 16);

        shadowOf(main).clickMenuItem(R.id.action_select_font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_device_settings_font_size)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rb_large_font)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Choosing large stores 1, and the rows switch to 20 dip.
        assertEquals(1, d_2.getFontSizeSetting(app()));
        assertRowSize(main, TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    /** The switch flips the stored setting and restarts the main screen, which then shows traditional text, its own texts included; switching back shows simplified. */
    @Test
    public void chineseSwitchRestartsInTraditional() {
        MainActivity main = startMain();
        // The switch flips the stored setting, finishes this activity and starts a new main
        // activity, which the next lines pick up.
        shadowOf(main).clickMenuItem(R.id.action_select_simplified_tranditional_chinese);
        assertFalse(d_2.isSimplifiedChinese(app()));
        assertTrue(main.isFinishing());
        MainActivity traditional = next(main, MainActivity.class);
        idleUntil(() -> traditional.meridianAdapter != null);
        assertEquals("手太陰肺經", StartTest.shownList(traditional).get(0));
        assertEquals("• 尺澤   LU5", StartTest.shownList(traditional).get(1));

        ViewPointActivity point = openPoint(traditional, 0, 0);
        assertEquals("尺澤   LU5", point.getTitle().toString());
        assertEquals("手太陰肺經", point.getActionBar().getSubtitle().toString());
        assertEquals("清瀉肺熱，降逆止咳。", point.function.getText().toString());
        // The menu title and the toast come from the app's own resources, so they must follow the
        // chosen script too.
        assertMainTexts(traditional, "收藏夾", "未找到相關穴位");

        shadowOf(traditional).clickMenuItem(R.id.action_select_simplified_tranditional_chinese);
        assertTrue(d_2.isSimplifiedChinese(app()));
        MainActivity simplified = next(traditional, MainActivity.class);
        idleUntil(() -> simplified.meridianAdapter != null);
        assertMainTexts(simplified, "收藏夹", "未找到相关穴位");
    }

    /** The main screen's own texts: a main-menu title and quick search's no-match toast. */
    static void assertMainTexts(MainActivity main, String favorites, String notFound) {
        assertEquals(favorites, menu(main).findItem(R.id.action_list_favorites).getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.action_quick_search);
        // Submits a query that matches no point, which should produce the not-found toast.
        main.searchView.setQuery("无此", true);
        assertEquals(notFound, toast());
    }
}

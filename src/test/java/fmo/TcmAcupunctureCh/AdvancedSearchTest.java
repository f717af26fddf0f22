/*
 * Drives the advanced-search dialog through its widgets and checks the results screen, the toasts
 * and the point list passed on in the intent. dialog turns premium on before choosing the menu
 * item; search fills the keywords and match box, clears all columns, ticks the given ones and
 * presses OK; found reads the names from the started intent. buildWhereClause is also called
 * directly.
 */
package fmo.TcmAcupunctureCh;

import static fmo.TcmAcupunctureCh.FavoritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.Bookmark;
import app.ui.CustomPointDatabase;
import app.ui.PointDetailField;

/** Advanced search over built-in points, custom points and user notes. */
public class AdvancedSearchTest extends AppTest {

    static AlertDialog dialog(MainActivity main) {
        // The tests expect the dialog only as a premium user, so the flag is set before the menu
        // item is chosen.
        app().premium = true;
        choose(main, R.id.action_advanced_search);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void search(AlertDialog dialog, String keywords, boolean fullMatch, int... columns) {
        ((EditText) dialog.findViewById(R.id.et_keywords)).setText(keywords);
        ((CheckBox) dialog.findViewById(R.id.cb_full_match)).setChecked(fullMatch);
        // Unselect all clears columns ticked by an earlier search on the same dialog, so only the
        // columns passed here count; passing none runs a search with no column.
        dialog.findViewById(R.id.b_unselect_all).performClick();
        for (int column : columns) {
            ((CheckBox) dialog.findViewById(column)).setChecked(true);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the posted search finish so its toast or started activity exists before the
        // asserts.
        idle();
    }

    static List<String> found(MainActivity main) {
        // Consumes the started intent and returns the point names in list order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        List<String> names = new ArrayList<>();
        // The list travels as a serialized ArrayList of Point, which Point's Serializable side
        // allows.
        for (Point point : (ArrayList<Point>) intent.getSerializableExtra("point_list")) {
            names.add(point.name);
        }
        return names;
    }

    /** Results list built-in points, then custom points, then noted points, without repeats. */
    @Test
    public void searchFindsPointsCustomPointsAndNotes() {
        // A custom point whose AppliedTo holds the keyword, plus two bookmarks whose notes hold 咳;
        // one noted point appears last, the other is already a built-in match and is not repeated.
        insertCustomPoint(3, "新穴", "AppliedTo", "久咳");
        CustomPointDatabase db = CustomPointDatabase.getInstance(app());
        db.insertBookmark(new Bookmark(5, "咳嗽时按", 0, 0, ""));
        db.insertBookmark(new Bookmark(1, "咳嗽", 1, 0, ""));
        MainActivity main = startMain();
        search(dialog(main), "咳", false, R.id.cb_applied_to, R.id.cb_user_notes);
        ViewSearchResultActivity results = next(main, ViewSearchResultActivity.class);
        // Four built-in matches, then the custom point tagged (自定义), then the noted point.
        assertEquals(Arrays.asList("尺泽 (手太阴肺经)", "列缺 (手太阴肺经)", "太渊 (手太阴肺经)", "鱼际 (手太阴肺经)",
                "新穴 (手厥阴心包经) (自定义)", "合谷 (手阳明大肠经)"), rows(results, R.id.lv_search_result));
        // Row 5 is the sixth, the noted point; its screen title joins name and number.
        tapRow(results, R.id.lv_search_result, 5);
        assertEquals("合谷   LI4", next(results, ViewPointActivity.class).getTitle().toString());
    }

    /** Empty keywords, no column and no match answer their toasts; extra spaces add no term; full match needs every keyword. */
    @Test
    public void searchChecksInputAndMatchMode() {
        MainActivity main = startMain();
        AlertDialog dialog = dialog(main);
        // Only spaces count as empty keywords even with a column ticked.
        search(dialog, "  ", false, R.id.cb_location);
        assertEquals(text(main, R.string.text_please_input_keywords), toast());
        search(dialog, "咳嗽", false);
        assertEquals(text(main, R.string.text_please_select_columns), toast());
        // A search with no match shows a toast and starts nothing, which the null intent below
        // confirms.
        search(dialog, "无此词", false, R.id.cb_location, R.id.cb_user_notes);
        assertEquals(text(main, R.string.text_not_found), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Without full match a point matches when either keyword is in either column; with full
        // match only 尺泽 holds both.
        search(dialog, "咳嗽 肘", false, R.id.cb_applied_to, R.id.cb_location);
        assertEquals(Arrays.asList("尺泽", "列缺", "太渊", "鱼际", "曲池", "曲泽"), found(main));
        search(dialog, " 咳嗽  肘", false, R.id.cb_applied_to, R.id.cb_location);
        assertEquals(Arrays.asList("尺泽", "列缺", "太渊", "鱼际", "曲池", "曲泽"), found(main));
        search(dialog, "咳嗽 肘", true, R.id.cb_applied_to, R.id.cb_location);
        assertEquals(Arrays.asList("尺泽"), found(main));
    }

    /** BuildWhereClause groups each keyword's columns, joins groups by OR or AND, maps UserNotes to NOTES. */
    @Test
    public void whereClauseForCustomPointsAndNotes() {
        CustomPointDatabase db = CustomPointDatabase.getInstance(app());
        ArrayList<PointDetailField> fields = new ArrayList<>(Arrays.asList(PointDetailField.Location,
                PointDetailField.Notes));
        // Each keyword makes one bracketed group that ORs all columns; groups join by OR when
        // fullMatch is false and by AND when true.
        assertEquals("((Location like '%a%') OR (Notes like '%a%')) OR ((Location like '%b%') OR (Notes like '%b%'))",
                db.buildWhereClause("a b", false, fields));
        assertEquals("((Location like '%a%') OR (Notes like '%a%')) AND ((Location like '%b%') OR (Notes like '%b%'))",
                db.buildWhereClause("a b", true, fields));
        // The UserNotes field is written as the NOTES column.
        assertEquals("((NOTES like '%a%'))", db.buildWhereClause("a", true,
                new ArrayList<>(Arrays.asList(PointDetailField.UserNotes))));
    }
}

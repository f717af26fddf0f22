/*
 * Covers favourites, notes and the premium checks in front of them, plus bookmark storage in
 * CustomPointDatabase. Its public static helpers are shared with CustomPointTest. Star state is
 * read from the resource the menu icon was created from. The favourites list is refreshed by
 * calling onActivityResult by hand with request code 100.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.Bookmark;
import app.ui.CustomPointDatabase;

/** Favourites and notes, and the premium checks in front of them. */
public class FavoritesTest extends AppTest {

    /**
     * Builds each adapter row's view and joins its texts with single spaces. A list with no
     * adapter yields an empty list.
     */
    public static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    public static void tapRow(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        // Builds the row's view and clicks it with both position and id set to the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * The shadow records the drawable resource the icon was built from, which tells the filled
     * star from the outline one.
     */
    static int starIcon(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** Premium: without it the main menu's premium items and the point's star and notes answer their toasts. */
    @Test
    public void premiumActionsAskForPremium() {
        MainActivity main = startMain();
        for (int item : new int[]{R.id.action_list_favorites, R.id.action_show_custom_points,
                R.id.action_add_custom_point, R.id.action_advanced_search}) {
            choose(main, item);
            assertEquals(text(main, R.string.text_premium_required), toast());
        }
        // None of the premium items may have started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        ViewPointActivity point = openPoint(main, 0, 0);
        choose(point, R.id.action_favorite);
        assertEquals(text(point, R.string.text_favorite_require_premium), toast());
        choose(point, R.id.action_notes);
        assertEquals(text(point, R.string.text_notes_require_premium), toast());
        // The refused favourite must not have created a bookmark.
        assertNull(CustomPointDatabase.getInstance(app()).getBookmark(point.point.id, 0));
    }

    /** The star toggles the favourite; the list shows favourites and drops one unstarred meanwhile, also when recreated. */
    @Test
    public void favouritesToggleListAndRefresh() {
        insertCustomPoint(3, "新穴");
        MainActivity main = startMain();
        app().premium = true;
        choose(main, R.id.action_list_favorites);
        assertEquals(text(main, R.string.text_no_favorite), toast());

        ViewPointActivity point = openPoint(main, 0, 0);
        MenuItem star = menu(point).findItem(R.id.action_favorite);
        assertEquals(R.drawable.baseline_star_border_24, starIcon(star));
        // Three taps go outline, filled, outline, filled, leaving the point a favourite.
        point.onOptionsItemSelected(star);
        assertEquals(R.drawable.baseline_star_24, starIcon(star));
        point.onOptionsItemSelected(star);
        assertEquals(R.drawable.baseline_star_border_24, starIcon(star));
        point.onOptionsItemSelected(star);
        choose(openPoint(main, 3, 3), R.id.action_favorite);
        // Reopening the first point shows a filled star, so the favourite was stored rather than
        // kept in the screen.
        assertEquals(R.drawable.baseline_star_24, starIcon(menu(openPoint(main, 0, 0)).findItem(R.id.action_favorite)));

        choose(main, R.id.action_list_favorites);
        ViewFavoritesActivity favorites = next(main, ViewFavoritesActivity.class);
        assertEquals(Arrays.asList("尺泽 (手太阴肺经)", "新穴 (手厥阴心包经) (自定义)"),
                rows(favorites, R.id.lv_favorites));
        tapRow(favorites, R.id.lv_favorites, 0);
        ViewPointActivity again = next(favorites, ViewPointActivity.class);
        assertEquals("尺泽   LU5", again.getTitle().toString());
        choose(again, R.id.action_favorite);
        // Even with RESULT_CANCELED and null data, the list reloads and drops the point unstarred
        // meanwhile.
        favorites.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("新穴 (手厥阴心包经) (自定义)"), rows(favorites, R.id.lv_favorites));

        choose(main, R.id.action_list_favorites);
        ActivityController<ViewFavoritesActivity> c = Robolectric.buildActivity(ViewFavoritesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        tapRow(c.get(), R.id.lv_favorites, 0);
        choose(next(c.get(), ViewPointActivity.class), R.id.action_favorite);
        // The recreated activity must also reload on the result and end up empty.
        c.recreate();
        c.get().onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(new ArrayList<String>(), rows(c.get(), R.id.lv_favorites));
    }

    static EditText notes(ViewPointActivity point) {
        choose(point, R.id.action_notes);
        // Opens the notes dialog through the menu and returns its text field for the caller to
        // read or fill.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_notes);
    }

    static void save() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so the save has finished before the caller checks the database.
        idle();
    }

    /** Notes are saved in the bookmark and shown next time; empty notes create no bookmark. */
    @Test
    public void notesSavedAndPrefilled() {
        MainActivity main = startMain();
        app().premium = true;
        notes(openPoint(main, 0, 3)).setText("晨起咳嗽");
        save();
        // The point opened at group 0, row 3 is point id 4, whose bookmark now holds the notes.
        assertEquals("晨起咳嗽", CustomPointDatabase.getInstance(app()).getBookmark(4, 0).notes);
        assertEquals("晨起咳嗽", notes(openPoint(main, 0, 3)).getText().toString());
        assertEquals("", notes(openPoint(main, 1, 0)).getText().toString());
        // Saving empty notes for point id 5 must not create a bookmark.
        save();
        assertNull(CustomPointDatabase.getInstance(app()).getBookmark(5, 0));
    }

    /** Bookmark insert takes a new id, get tells built-in from custom points, update rewrites the row. */
    @Test
    public void bookmarkInsertUpdateGet() {
        CustomPointDatabase db = CustomPointDatabase.getInstance(app());
        // Constructor arguments, as read back below: point id, notes, favorite, customPoint,
        // figure. Both bookmarks use point id 7; the customPoint flag keeps them apart.
        Bookmark builtIn = new Bookmark(7, "a", 1, 0, "");
        Bookmark custom = new Bookmark(7, "b", 0, 1, "f.jpg");
        db.insertBookmark(builtIn);
        db.insertBookmark(custom);
        // Insert writes the new row ids back into the objects, and the two rows must get different
        // ids.
        assertNotEquals(builtIn.id, custom.id);
        custom.notes = "c";
        custom.favorite = 1;
        db.updateBookmark(custom);
        Bookmark read = db.getBookmark(7, 1);
        assertEquals(Arrays.asList(custom.id, 7, "c", 1, 1, "f.jpg"), Arrays.asList(read.id, read.pointId,
                read.notes, read.favorite, read.customPoint, read.customFigure));
        // The built-in bookmark keeps its own notes after the custom one is updated.
        assertEquals("a", db.getBookmark(7, 0).notes);
        assertNull(db.getBookmark(8, 0));
    }
}

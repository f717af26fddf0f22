/*
 * Covers adding, listing, editing and deleting custom points through the form fragment, the
 * search-result list and the point screen. Row reading, row tapping and dialog saving come from
 * FavoritesTest's static helpers. Activities built separately here receive no results on their
 * own. The edit test therefore hands each result on by hand, from the edit screen to the point
 * screen and then to the list. The last test round-trips a Point through a parcelled Intent, as a
 * Parcelable extra and inside a serialized list, and checks isSameAs.
 */
package fmo.TcmAcupunctureCh;

import static fmo.TcmAcupunctureCh.FavoritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.CustomPointDatabase;

/** Custom points (add, list, edit, delete) and the Point rules they rest on. */
public class CustomPointTest extends AppTest {

    /**
     * Clicks the figure button, then calls the latest popup's recorded click listener with the
     * item looked up by id, rather than clicking a rendered menu row.
     */
    static void figureMenu(CustomPointFragment fragment, int itemId) {
        fragment.figureButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * After setup, the meridian adapter is filled in later, so this waits for it. The controller
     * is returned so tests can pause and resume the activity to make it reload its list.
     */
    static ActivityController<MainActivity> mainController() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> controller.get().meridianAdapter != null);
        return controller;
    }

    /** Adding a point checks the name, takes meridian, texts and a picked figure; the main list shows it. */
    @Test
    public void addCustomPoint() {
        ActivityController<MainActivity> controller = mainController();
        MainActivity main = controller.get();
        app().premium = true;
        choose(main, R.id.action_add_custom_point);
        AddCustomPointActivity add = next(main, AddCustomPointActivity.class);
        CustomPointFragment form = add.fragment;
        // Three refusals in a row: an empty name, a built-in name, and a name just inserted as a
        // custom point. The activity must still be open after all three.
        choose(add, R.id.action_ok);
        assertEquals(text(add, R.string.text_point_name_cannot_be_empty), toast());
        form.pointNameEdit.setText("合谷");
        choose(add, R.id.action_ok);
        assertEquals(text(add, R.string.text_point_exists), toast());
        insertCustomPoint(1, "新穴");
        form.pointNameEdit.setText("新穴");
        choose(add, R.id.action_ok);
        assertEquals(text(add, R.string.text_point_exists), toast());
        assertFalse(add.isFinishing());

        form.pointNameEdit.setText("腹新穴");
        form.pointNumEdit.setText("X1");
        form.appliedToEdit.setText("腹胀");
        // Spinner position 2 is stored as meridian id 4, as the assertion on the saved point
        // shows.
        form.meridianSpinner.setSelection(2);
        idle();
        // Registers a 6x4 PNG under a content URI so the form can read the picked image through
        // the content resolver.
        Uri uri = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        figureMenu(form, R.id.action_select_image);
        ShadowActivity.IntentForResult pickImage = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickImage.intent.getAction());
        // Delivers the GET_CONTENT result by hand; the form then decodes the image, whose width of
        // 6 is checked next.
        shadowOf(add).receiveResult(pickImage.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(6, ((BitmapDrawable) form.figureView.getDrawable()).getBitmap().getWidth());
        choose(add, R.id.action_ok);
        assertTrue(add.isFinishing());

        Point saved = CustomPointDatabase.getInstance(app()).getCustomPointByName("腹新穴");
        assertEquals(Arrays.asList(4, "X1", "腹胀"), Arrays.asList(saved.meridianId, saved.pointNum, saved.appliedTo));
        File figure = new File(saved.figure);
        // The saved figure is a copy in the app's external Pictures directory, with the same byte
        // count as the PNG.
        assertEquals(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), figure.getParentFile());
        assertEquals(png.size(), figure.length());
        // Pausing and resuming makes the main list reload. The new point then appears with its
        // number and the custom marker.
        controller.pause().resume();
        assertTrue(StartTest.shownList(main).contains("• 腹新穴   X1 (自定义)"));
    }

    /** The custom points list opens a point; edit (prefilled, figure cleared) and delete refresh the lists, also recreated. */
    @Test
    public void listEditAndDeleteCustomPoint() {
        int id = insertCustomPoint(3, "新穴", "AppliedTo", "心悸");
        CustomPointDatabase db = CustomPointDatabase.getInstance(app());
        // Gives the point a figure path directly, so the edit step can show that deleting the
        // image saves an empty figure.
        db.database.execSQL("UPDATE CustomPoints SET Figure = '/x.jpg' WHERE ID = " + id);
        ActivityController<MainActivity> controller = mainController();
        MainActivity main = controller.get();
        app().premium = true;
        choose(main, R.id.action_show_custom_points);
        ActivityController<ViewSearchResultActivity> results = Robolectric.buildActivity(
                ViewSearchResultActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ViewSearchResultActivity list = results.get();
        assertEquals(Arrays.asList("新穴 (手厥阴心包经) (自定义)"), rows(list, R.id.lv_search_result));
        tapRow(list, R.id.lv_search_result, 0);
        ViewPointActivity point = next(list, ViewPointActivity.class);
        // Favouriting creates a bookmark for the custom point; deleting the point must remove it
        // as well.
        choose(point, R.id.action_favorite);

        choose(point, R.id.action_edit);
        ShadowActivity.IntentForResult editing = shadowOf(point).getNextStartedActivityForResult();
        EditCustomPointActivity edit = start(EditCustomPointActivity.class, editing.intent);
        assertEquals("新穴", edit.fragment.pointNameEdit.getText().toString());
        assertEquals("心悸", edit.fragment.appliedToEdit.getText().toString());
        assertEquals("手厥阴心包经", edit.fragment.meridianSpinner.getSelectedItem());
        edit.fragment.pointNameEdit.setText("新穴二");
        figureMenu(edit.fragment, R.id.action_delete_image);
        choose(edit, R.id.action_ok);
        // Forwards the edit screen's result to the point screen, which updates its title from it.
        shadowOf(point).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新穴二", point.getTitle().toString());
        // Request code 100 is the code both list screens are driven with in these tests.
        list.onActivityResult(100, shadowOf(point).getResultCode(), shadowOf(point).getResultIntent());
        assertEquals(Arrays.asList("新穴二 (手厥阴心包经) (自定义)"), rows(list, R.id.lv_search_result));
        Point edited = db.getCustomPoint(id);
        assertEquals(Arrays.asList("新穴二", 3, ""), Arrays.asList(edited.name, edited.meridianId, edited.figure));

        choose(point, R.id.action_delete);
        // Confirms the delete dialog through its positive button.
        save();
        assertTrue(point.isFinishing());
        assertNull(db.getCustomPoint(id));
        assertNull(db.getBookmark(id, 1));
        // Recreates the list, then delivers the result to the new instance, which must also drop
        // the deleted point.
        results.recreate();
        results.get().onActivityResult(100, shadowOf(point).getResultCode(), shadowOf(point).getResultIntent());
        assertEquals(new ArrayList<String>(), rows(results.get(), R.id.lv_search_result));
        controller.pause().resume();
        assertFalse(StartTest.shownList(main).toString().contains("新穴"));
    }

    /** Point.isSameAs compares every field, and a Point survives the Intent extras it travels in. */
    @Test
    public void pointSamenessAndIntentTransport() {
        Point point = DBHelper.getInstance(app()).getPointById(3);
        // Sets custom to 1 so the flag travels with the Point and the later reset to 0 is
        // detectable.
        point.custom = 1;
        // The cast selects the Parcelable overload of putExtra. The list extra goes through the
        // Serializable path, so both marshalling routes are checked.
        Intent intent = new Intent().putExtra("point", (android.os.Parcelable) point)
                .putExtra("point_list", new ArrayList<>(Arrays.asList(point)));
        Parcel parcel = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back forces the extras to be marshalled,
        // rather than handing over the same objects.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without Point's class loader, the Parcelable extra could not be unparcelled into a
        // Point.
        received.setExtrasClassLoader(Point.class.getClassLoader());
        Point parcelled = received.getParcelableExtra("point");
        Point serialized = ((ArrayList<Point>) received.getSerializableExtra("point_list")).get(0);
        assertTrue(point.isSameAs(parcelled));
        assertTrue(point.isSameAs(serialized));

        // Changing one field on each copy, notes on one and custom on the other, makes isSameAs
        // false; a null argument is also unequal.
        serialized.notes = "x";
        assertFalse(point.isSameAs(serialized));
        parcelled.custom = 0;
        assertFalse(point.isSameAs(parcelled));
        assertFalse(point.isSameAs(null));
    }
}

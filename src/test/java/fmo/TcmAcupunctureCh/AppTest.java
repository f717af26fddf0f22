/*
 * Base class of the app's tests: before each test it nulls the app's singleton instances and
 * resets the update and snackbar fakes, and after each test it closes any database a singleton
 * opened. Its static helpers start activities as the system would, choose menu items and tap list
 * rows as a user would, and run the main looper until background work ends. A typical test calls
 * startMain, then choose or openPoint, then next to start the activity the last one requested.
 */
package fmo.TcmAcupunctureCh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.snackbar.SnackbarManager;
import com.google.android.play.core.appupdate.LocalAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.BannerManager;
import app.speech.SpeechManager;
import app.ui.CustomPointDatabase;
import app.ui.DataBackupManager;

/**
 * Base of the app's tests: starts activities as Android does and clears the app's singletons,
 * which outlive a test in the shared sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetSingletons() {
        // Nulling forces each getInstance to rebuild with this test's application and database
        // files instead of one from an earlier test.
        DBHelper.instance = null;
        CustomPointDatabase.instance = null;
        DataBackupManager.instance = null;
        SpeechManager.instance = null;
        BannerManager.instance = null;
        d.b.b.c.s.d_2.appUpdateComponent = null;
        // Puts the update fake back to the value every test starts from.
        LocalAppUpdateManager.availability = 1;
        SnackbarManager.getInstance().currentSnackbar = null;
        SnackbarManager.getInstance().nextSnackbar = null;
    }

    @After
    public void closeDatabases() {
        // Closes only what was opened; a test that never touched a database skips both blocks.
        if (DBHelper.instance != null && DBHelper.instance.database != null) {
            DBHelper.instance.database.close();
        }
        if (CustomPointDatabase.instance != null && CustomPointDatabase.instance.database != null) {
            CustomPointDatabase.instance.database.close();
        }
    }

    public static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Runs the main looper, waiting for background work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Up to 500 rounds with a 10 ms sleep each, about five seconds plus looper time, before it
        // gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after idling so a condition the looper satisfied returns without
            // sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A condition reached during the last sleep still passes; otherwise the test fails with an
        // AssertionError.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity and waits until its meridian list is loaded. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // meridianAdapter is set once the meridian list has loaded in the background.
        idleUntil(() -> activity.meridianAdapter != null);
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the full start-up lifecycle before the looper is idled.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The activity that the given one started last, started as Android would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails, showing the intent, when nothing was started or another activity was; the intent
        // is consumed either way.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + intent);
        }
        return start(type, intent);
    }

    /** Expands the meridian and taps its point, as a user would; returns the point's screen. */
    public static ViewPointActivity openPoint(MainActivity main, int group, int child) {
        // The group is expanded first so the child has a flat row, whose position
        // getFlatListPosition computes from the packed group and child pair.
        main.meridianList.expandGroup(group);
        main.meridianList.performItemClick(null, main.meridianList.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return next(main, ViewPointActivity.class);
    }

    /** Stores a custom point with more columns given as column, value pairs; returns its id. */
    public static int insertCustomPoint(int meridianId, String name, String... columns) {
        ContentValues values = new ContentValues();
        values.put("MeridianId", meridianId);
        values.put("PointNum", "");
        values.put("Point", name);
        // Columns come as name then value, so ("Figure", path) stores path under Figure; an odd
        // count runs past the array at columns[i + 1].
        for (int i = 0; i < columns.length; i += 2) {
            values.put(columns[i], columns[i + 1]);
        }
        // insert returns the new row id, cast to int here.
        return (int) CustomPointDatabase.getInstance(app()).database.insert("CustomPoints", null, values);
    }

    /**
     * Encodes a blank bitmap of the given size as PNG bytes, used as figure files.
     */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The options menu as the activity builds it. */
    public static Menu menu(Activity activity) {
        // The PopupMenu only supplies an empty Menu; create then prepare runs as the framework
        // does, so items changed in prepare show the current state.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Chooses the options menu item, as a user would. */
    public static void choose(Activity activity, int itemId) {
        // findItem gives null when the item is absent from the current menu.
        activity.onOptionsItemSelected(menu(activity).findItem(itemId));
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int resId) {
        return activity.getString(resId);
    }

    /** The texts of every TextView under the view. */
    public static List<String> texts(View view) {
        // Walks depth first in child order; a TextView, Button included, is taken whole and not
        // searched further.
        List<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}

/*
 * Drives ViewPointActivity under Robolectric through three features: replacing a point's figure
 * via ChangeFigureActivity, printing the point as HTML, and text-to-speech from the menu. Helpers
 * open the screen by point name, pass a child activity's result back to its parent, and read the
 * saved Bookmark and the shown bitmap. print swaps the PrintManager service and the WebView
 * provider for reflection proxies, so a print run completes without a real print system and yields
 * the rendered HTML and job names.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.print.IPrintManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.cloud.SpeechUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.speech.SpeechManager;
import app.ui.Bookmark;
import app.ui.CustomPointDatabase;

/** Change figure, print and speech on the point screen. */
public class PointScreenTest extends AppTest {

    /**
     * setup() runs create, start and resume with the point_name extra. idle() then lets posted
     * work finish before the caller asserts.
     */
    static ActivityController<ViewPointActivity> screen(String name) {
        ActivityController<ViewPointActivity> c = Robolectric.buildActivity(ViewPointActivity.class,
                new Intent(app(), ViewPointActivity.class).putExtra("point_name", name)).setup();
        idle();
        return c;
    }

    /**
     * Robolectric does not pass a finished child's result back by itself. This hands the child's
     * result code and intent to the parent's onActivityResult, matched by the intent that started
     * the child.
     */
    static void handBack(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * The bookmark is keyed by point id and the custom flag. Its customFigure holds the saved
     * figure path, or an empty string after the figure is deleted.
     */
    static Bookmark bookmark(ViewPointActivity vp) {
        return CustomPointDatabase.getInstance(vp).getBookmark(vp.point.id, vp.point.custom);
    }

    /**
     * The cast expects a BitmapDrawable even after a delete; the test then expects its bitmap to
     * be null.
     */
    static Bitmap shown(ChangeFigureActivity cf) {
        return ((BitmapDrawable) cf.figureView.getDrawable()).getBitmap();
    }

    /** Pick an image and confirm, cancel, then delete back to no figure and confirm. */
    @Test
    public void changeFigure() {
        app().premium = true;
        ViewPointActivity vp = screen("合谷").get();
        choose(vp, R.id.action_change_figure);
        ChangeFigureActivity cf = next(vp, ChangeFigureActivity.class);
        choose(cf, R.id.action_select_image);
        // Robolectric records the GET_CONTENT intent instead of showing a picker, so the test
        // answers it directly below.
        Intent pick = shadowOf(cf).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://images/7");
        // The shadow resolver serves a 60x40 PNG for this content URI, so the activity can read
        // and show it.
        shadowOf(cf.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png(60, 40)));
        shadowOf(cf).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(shown(cf));
        choose(cf, R.id.action_confirm);
        handBack(vp, cf);
        // Confirming copies the image into the external Pictures folder and stores that path in
        // the bookmark.
        File figure = new File(bookmark(vp).customFigure);
        assertEquals(vp.getExternalFilesDir(Environment.DIRECTORY_PICTURES), figure.getParentFile());
        assertTrue(figure.exists());
        assertEquals(View.VISIBLE, vp.figureImage.getVisibility());

        choose(vp, R.id.action_change_figure);
        cf = next(vp, ChangeFigureActivity.class);
        choose(cf, R.id.action_cancel);
        handBack(vp, cf);
        // Cancelling must leave the stored path untouched.
        assertEquals(figure.getPath(), bookmark(vp).customFigure);

        choose(vp, R.id.action_change_figure);
        cf = next(vp, ChangeFigureActivity.class);
        // Reopening shows the saved figure; deleting clears it, and confirming stores an empty
        // path and hides the figure on the point screen.
        assertNotNull(shown(cf));
        choose(cf, R.id.action_delete_image);
        assertNull(shown(cf));
        choose(cf, R.id.action_confirm);
        handBack(vp, cf);
        assertEquals("", bookmark(vp).customFigure);
        assertEquals(View.GONE, vp.figureImage.getVisibility());
    }

    /** Change figure rules: an image that cannot be copied; delete falls back to the default figure. */
    @Test
    public void changeFigureCopyFailureAndDefaultFallback() throws Exception {
        // Writes a 30-pixel-wide figure_default.jpg into app files, so the fallback after a delete
        // can be recognised by its width.
        Files.write(new File(app().getFilesDir(), "figure_default.jpg").toPath(), png(30, 20));
        ChangeFigureActivity cf = start(ChangeFigureActivity.class, new Intent(app(), ChangeFigureActivity.class)
                .putExtra("has_default_figure", true).putExtra("use_custom_figure", true));
        // onActivityResult is called directly with a file URI that does not exist, so copying
        // fails and the copy-failure toast must appear.
        cf.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such.jpg"))));
        assertEquals(text(cf, R.string.error_copy_image_file_failed), toast());
        // With has_default_figure set, deleting shows the default figure rather than nothing;
        // width 30 identifies it.
        choose(cf, R.id.action_delete_image);
        assertEquals(30, shown(cf).getWidth());
        choose(cf, R.id.action_confirm);
        // The returned intent selects the default figure, turns the custom one off and carries an
        // empty figure_path.
        Intent result = shadowOf(cf).getResultIntent();
        assertTrue(result.getBooleanExtra("use_default_figure", false));
        assertFalse(result.getBooleanExtra("use_custom_figure", true));
        assertEquals("", result.getStringExtra("figure_path"));
    }

    /**
     * Returns the rendered HTML at index 0, followed by the names of the print jobs sent to the
     * replaced service.
     */
    static List<String> print(ViewPointActivity vp) throws Exception {
        List<String> jobs = new ArrayList<>();
        PrintManager printManager = vp.getSystemService(PrintManager.class);
        // mContext and mService are private PrintManager fields. The proxy service records the
        // first argument of each print call as the job name and returns null for every call.
        ReflectionHelpers.setField(printManager, "mContext", vp);
        ReflectionHelpers.setField(printManager, "mService",
                Proxy.newProxyInstance(IPrintManager.class.getClassLoader(), new Class<?>[]{IPrintManager.class},
                        (p, m, a) -> {
                            if (m.getName().equals("print")) {
                                jobs.add((String) a[0]);
                            }
                            return null;
                        }));
        choose(vp, R.id.action_print);
        // printWebView exists only after the print action has created it and started loading the
        // page.
        WebView webView = ReflectionHelpers.getField(vp, "printWebView");
        // Every call on the proxy WebView provider returns a PrintDocumentAdapter that does
        // nothing, so building the print adapter needs no real WebView.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebView.class.getClassLoader(),
                new Class<?>[]{Class.forName("android.webkit.WebViewProvider")}, (p, m, a) -> new PrintDocumentAdapter() {
                    public void onLayout(PrintAttributes o, PrintAttributes n, android.os.CancellationSignal s,
                                         LayoutResultCallback c, android.os.Bundle e) { }
                    public void onWrite(android.print.PageRange[] r, android.os.ParcelFileDescriptor d,
                                        android.os.CancellationSignal s, WriteResultCallback c) { }
                }));
        String url = shadowOf(webView).getLastLoadedUrl();
        // Robolectric renders no pages, so onPageFinished is called by hand to let the activity's
        // client go on to print.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // The loaded URL points to a local file, which is read back as UTF-8 and put ahead of the
        // job names.
        jobs.add(0, new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8"));
        return jobs;
    }

    /** The point's XML goes through the XSLT into HTML, which is sent to print. */
    @Test
    public void printsPointDetails() throws Exception {
        app().premium = true;
        File figure = new File(app().getFilesDir(), "mine.png");
        Files.write(figure.toPath(), png(50, 50));
        // Meridian 2 gives 手阳明大肠经 in the printed title. The name follows, then column and value
        // pairs.
        int id = insertCustomPoint(2, "新穴", "PointNum", "X1", "Location", "虎口处", "Figure", figure.getPath());
        CustomPointDatabase.getInstance(app()).insertBookmark(new Bookmark(id, "我的备注", 0, 1, ""));
        ViewPointActivity vp = screen("新穴").get();
        List<String> jobs = print(vp);
        String html = jobs.get(0);
        // Exactly one job is sent, named with the app name plus " Document".
        assertEquals(List.of(text(vp, R.string.app_name) + " Document"), jobs.subList(1, jobs.size()));
        assertTrue(html.contains("<h1>手阳明大肠经: 新穴 (X1)</h1>"));
        // The figure is printed from figure_temp.jpg in app files, not from its own path.
        assertTrue(html.contains("<img src=\"file://" + vp.getFilesDir() + "/figure_temp.jpg\""));
        assertTrue(html.contains("<h2>位置</h2>"));
        assertTrue(html.contains("<p>虎口处</p>"));
        // The notes heading and the bookmark note must be separated by exactly one newline and
        // eight spaces.
        assertTrue(html.contains("<h2>" + text(vp, R.string.text_user_notes) + "</h2>\n        <p>我的备注</p>"));
    }

    /** Print rules: title without a number, empty sections and a missing figure left out. */
    @Test
    public void printTitleWithoutNumberSkipsEmptySections() throws Exception {
        app().premium = true;
        // Function is empty and there is no PointNum or Figure, so the title stays bare and only
        // the Location section remains.
        insertCustomPoint(3, "新穴", "Location", "掌心", "Function", "");
        String html = print(screen("新穴").get()).get(0);
        assertTrue(html.contains("<h1>手厥阴心包经: 新穴</h1>"));
        // Splitting on "<h2>" gives one piece more than the number of headings, so this demands
        // exactly one.
        assertEquals(1, html.split("<h2>").length - 1);
        assertTrue(html.contains("<h2>位置</h2>\n        <p>掌心</p>"));
        assertFalse(html.contains("<img"));
    }

    /** d_2.scaleBitmap scales a bitmap down to bitmap_max_size and leaves a small one as it is. */
    @Test
    public void bitmapsKeptWithinMaxSize() {
        // A 2max by max bitmap must come back as max by max/2: the longer side is capped at
        // bitmap_max_size and the ratio is kept.
        int max = app().getResources().getInteger(R.integer.bitmap_max_size);
        Bitmap big = d.b.b.c.s.d_2.scaleBitmap(app(), Bitmap.createBitmap(max * 2, max, Bitmap.Config.ARGB_8888));
        assertEquals(max, big.getWidth());
        assertEquals(max / 2, big.getHeight());
        Bitmap small = Bitmap.createBitmap(max, 10, Bitmap.Config.ARGB_8888);
        // A bitmap already within the limit comes back as the same object.
        assertSame(small, d.b.b.c.s.d_2.scaleBitmap(app(), small));
    }

    /**
     * Reads which drawable resource the TTS menu icon was built from, using the shadow bitmap's
     * record of its source id.
     */
    static int icon(ViewPointActivity vp) {
        return shadowOf(((BitmapDrawable) vp.ttsMenuItem.getIcon()).getBitmap()).getCreatedFromResId();
    }

    /** Speech starts, pauses, resumes and completes; the menu icon follows. */
    @Test
    public void speech() {
        ViewPointActivity vp = screen("合谷").get();
        // Taps alternate: speaking shows the pause icon, paused shows the play icon.
        choose(vp, R.id.action_tts);
        assertEquals(R.drawable.baseline_pause_24, icon(vp));
        choose(vp, R.id.action_tts);
        assertEquals(R.drawable.baseline_play_arrow_24, icon(vp));
        choose(vp, R.id.action_tts);
        assertEquals(R.drawable.baseline_pause_24, icon(vp));
        assertTrue(vp.speechHelper.synthesizer.isSpeaking());
        // Advancing the main looper ten minutes lets the speech run to its end, after which the
        // icon returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(vp.speechHelper.synthesizer.isSpeaking());
        assertEquals(R.drawable.baseline_play_arrow_24, icon(vp));
    }

    /** Speech rules: an error shows text_speech_failure; leaving the screen stops speech; the next screen gets a new synthesizer. */
    @Test
    public void speechErrorAndLeavingStops() {
        // With an empty appid the first attempt must fail with the failure toast. With appid=1 the
        // next tap speaks.
        SpeechUtility.createUtility(app(), "appid=");
        ActivityController<ViewPointActivity> c = screen("合谷");
        choose(c.get(), R.id.action_tts);
        assertEquals(text(c.get(), R.string.text_speech_failure), toast());
        SpeechUtility.createUtility(app(), "appid=1");
        choose(c.get(), R.id.action_tts);
        assertTrue(c.get().speechHelper.synthesizer.isSpeaking());
        // Pausing the screen must stop speech at once.
        c.pause();
        assertFalse(c.get().speechHelper.synthesizer.isSpeaking());
        SpeechManager destroyed = c.get().speechHelper;
        c.stop().destroy();
        // A fresh screen gets a different SpeechManager from the destroyed one.
        assertNotSame(destroyed, screen("合谷").get().speechHelper);
    }
}

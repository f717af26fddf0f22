/*
 * Checks browsing from the main activity's meridian list to a point screen and on to the figure
 * viewer. openPoint comes from the shared base class and returns the started point activity, whose
 * views the tests then read. The figure test writes a PNG and a bookmark holding its path before
 * the main screen starts. It then drives ZoomableImageView with multi-touch events built by touch,
 * which share one static clock so successive events get rising times.
 */
package fmo.TcmAcupunctureCh;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.impmbl.imagelib.ZoomableImageView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import app.ui.Bookmark;
import app.ui.CustomPointDatabase;

/** Browse the meridian list into a point and its figure. */
public class BrowseTest extends AppTest {

    /** Expanding a meridian collapses the open one; a tapped point shows its details and links; an unknown one no menu. */
    @Test
    public void tappedPointShowsDetailsSubtitleAndLinks() {
        MainActivity main = startMain();
        // Expands the first group so the assertion below can show that opening a point under
        // another group collapsed it.
        main.meridianList.expandGroup(0);
        ViewPointActivity point = openPoint(main, 1, 1);
        assertFalse(main.meridianList.isGroupExpanded(0));

        // The title joins the point's name and number with three spaces; the subtitle is the
        // meridian's name.
        assertEquals("阳溪   LI5", point.getTitle().toString());
        assertEquals("手阳明大肠经", point.getActionBar().getSubtitle().toString());
        // This point has no alias, notes or figure, so those views stay hidden while the location
        // label and text show.
        assertEquals(View.GONE, point.aliasLabel.getVisibility());
        assertEquals(View.GONE, point.notes.getVisibility());
        assertEquals(View.GONE, point.figureImage.getVisibility());
        assertEquals(View.VISIBLE, point.locationLabel.getVisibility());
        assertEquals("位置", point.locationLabel.getText().toString());
        assertEquals("腕背横纹桡侧，拇短伸肌腱与拇长伸肌腱之间的凹陷中。", point.location.getText().toString());
        // The reference text carries two URL spans in order, Wikipedia then Baidu, and each URL
        // ends in the point's name.
        Spanned links = (Spanned) ((TextView) point.findViewById(R.id.tv_reference)).getText();
        URLSpan[] spans = links.getSpans(0, links.length(), URLSpan.class);
        assertEquals("维基百科 百度百科", links.toString());
        assertEquals("https://zh.wikipedia.org/wiki/阳溪", spans[0].getURL());
        assertEquals("https://baike.baidu.com/item/阳溪", spans[1].getURL());
        // A point screen built for a name absent from the database offers no visible menu items.
        assertFalse(menu(PointScreenTest.screen("无此穴").get()).hasVisibleItems());
    }

    /** A custom figure shows; tapping it opens the viewer, which zooms up to its maximum and pans. A figure file that is gone shows none. */
    @Test
    public void customFigureOpensZoomableViewer() throws Exception {
        File file = new File(app().getFilesDir(), "fig.png");
        Files.write(file.toPath(), png(300, 200));
        // Bookmark arguments, as the bookmark test reads them back: point id 5, empty notes, not a
        // favourite, not a custom point, and the figure file path.
        CustomPointDatabase.getInstance(app()).insertBookmark(new Bookmark(5, "", 0, 0, file.getPath()));
        // A custom point whose figure file is never written, so its screen must hide both the
        // figure and the enlarge label.
        insertCustomPoint(3, "新穴", "Figure", new File(app().getFilesDir(), "gone.png").getPath());

        MainActivity main = startMain();
        ViewPointActivity gone = openPoint(main, 3, 3);
        assertEquals("新穴", gone.getTitle().toString());
        assertEquals(View.GONE, gone.figureImage.getVisibility());
        assertEquals(View.GONE, gone.enlargeImageLabel.getVisibility());

        // Opens point id 5, the mapping the notes test also relies on; the bookmark above supplies
        // its figure.
        ViewPointActivity point = openPoint(main, 1, 0);
        assertEquals(View.VISIBLE, point.figureImage.getVisibility());
        point.figureImage.performClick();
        ViewFigureActivity viewer = next(point, ViewFigureActivity.class);
        ZoomableImageView image = viewer.findViewById(R.id.iv_figure);
        assertNotNull(image.getDrawable());

        // Pinch gesture. The pointers start 20√2 ≈ 28 px apart and end at (-250,-250) and
        // (570,570), 820√2 ≈ 1160 px apart. That ratio of about 41 is far past the limit, so the
        // scale is expected to clamp at 4.
        touch(image, MotionEvent.ACTION_DOWN, 150, 150);
        // OR-ing 1 << 8 puts pointer index 1 into the action's pointer-index bits, whose shift is
        // 8.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 150, 150, 170, 170);
        for (int i = 1; i <= 10; i++) {
            touch(image, MotionEvent.ACTION_MOVE, 150 - 40 * i, 150 - 40 * i, 170 + 40 * i, 170 + 40 * i);
        }
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << 8), -250, -250, 570, 570);
        touch(image, MotionEvent.ACTION_UP, -250, -250);
        assertEquals(4f, image.scale, 0.001f);

        // At maximum scale, a one-finger drag of 50 px to the right must move the matrix's x
        // translation by exactly 50.
        float before = translationX(image);
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 150, 100);
        touch(image, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(before + 50, translationX(image), 0.001f);
    }

    static float translationX(ZoomableImageView image) {
        float[] values = new float[9];
        image.matrix.getValues(values);
        // Reads the x translation from the view's matrix field through its 3x3 value array.
        return values[Matrix.MTRANS_X];
    }

    /**
     * Starts at the class-load uptime; touch adds 20 ms per event, so events stay in time order
     * within and across tests.
     */
    static long time = SystemClock.uptimeMillis();

    /**
     * xy holds x0, y0, x1, y1, ... One pointer is made per pair, with its id equal to its index.
     * Integer division ignores an odd trailing value, and an empty xy builds an event with zero
     * pointers.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        // Down time and event time are both the current clock value. Meta state, button state,
        // device, edge flags, source and flags are 0, and x/y precision is 1.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}

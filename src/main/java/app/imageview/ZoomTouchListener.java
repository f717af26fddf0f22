/*
 * Handles touches on a ZoomableImageView. Every event goes first to the view's scale detector for
 * pinch zoom, and then a one-finger drag pans the image matrix. Mode 1 marks an active drag and 0
 * means no gesture, while the view's lastPoint and startPoint carry positions from one event to
 * the next. After every event the matrix is reapplied and the view is redrawn.
 */
package app.imageview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.impmbl.imagelib.ZoomableImageView;

/**
 * 接收顯示區域的觸控事件，拖曳時移動圖像，
 * 位移很小的放開動作視為點擊，縮放交由縮放偵測器處理
 */
public class ZoomTouchListener implements View.OnTouchListener {

    public final ZoomableImageView zoomView;

    public ZoomTouchListener(ZoomableImageView parent) {
        this.zoomView = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        zoomView.scaleDetector.onTouchEvent(event);

        PointF cur = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zoomView.lastPoint.set(cur);
                zoomView.startPoint.set(zoomView.lastPoint);
                zoomView.mode = 1;     // 拖曳模式
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomView.mode == 1) {
                    float fx = cur.x - zoomView.lastPoint.x;
                    float fy = cur.y - zoomView.lastPoint.y;
                    float scaleW = zoomView.imageWidth * zoomView.scale;
                    float scaleH = zoomView.imageHeight * zoomView.scale;
                    // Pans only along an axis where the scaled image is larger than the view. For
                    // example, an 800-pixel-wide image at scale 0.5 is 400 wide, so in a 720-wide
                    // view fx becomes 0 and only vertical movement is applied.
                    if (scaleW <= zoomView.viewWidth) fx = 0;
                    if (scaleH <= zoomView.viewHeight) fy = 0;
                    zoomView.matrix.postTranslate(fx, fy);
                    zoomView.fixTranslation();
                    zoomView.lastPoint.set(cur.x, cur.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                zoomView.mode = 0;     // 無動作模式
                // The distances are truncated to int, so a release that moved under 3 pixels on
                // both axes counts as a tap. A move of 2.9 pixels counts, while 3.0 does not.
                int xDiff = (int) Math.abs(cur.x - zoomView.startPoint.x);
                int yDiff = (int) Math.abs(cur.y - zoomView.startPoint.y);
                if (xDiff < 3 && yDiff < 3) zoomView.performClick();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zoomView.mode = 0;
                break;
        }

        zoomView.setImageMatrix(zoomView.matrix);
        zoomView.invalidate();
        return true;
    }
}

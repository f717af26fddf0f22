package com.impmbl.imagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.imageview.ZoomTouchListener;

/**
 * An image view that fits its image, zooms it by pinching (up to the maximum zoom) and pans it by
 * dragging.
 */
public class ZoomableImageView extends ImageView {
    public Matrix matrix = new Matrix();
    /** 0 = none, 1 = drag, 2 = zoom. */
    public int mode = 0;
    public PointF lastPoint = new PointF();
    public PointF startPoint = new PointF();
    public float scale = 1f;
    public float maxZoom = 3f;
    public float viewWidth, viewHeight;
    /** The image's size when it fits the view, at scale 1. */
    public float imageWidth, imageHeight;
    public ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = 2;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * Fits the whole image into the view, centred, at scale 1.
     */
    public void fitImage() {
        if (getDrawable() == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float bitmapWidth = getDrawable().getIntrinsicWidth();
        float bitmapHeight = getDrawable().getIntrinsicHeight();
        float fit = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        imageWidth = bitmapWidth * fit;
        imageHeight = bitmapHeight * fit;
        scale = 1f;
        matrix.setScale(fit, fit);
        matrix.postTranslate((viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image on screen: a side larger than the view may not leave a gap at its edges, a
     * smaller side stays inside the view.
     */
    public void fixTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        float fixX = fix(values[Matrix.MTRANS_X], viewWidth, imageWidth * scale);
        float fixY = fix(values[Matrix.MTRANS_Y], viewHeight, imageHeight * scale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    public static float fix(float trans, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        if (trans < min) return min - trans;
        if (trans > max) return max - trans;
        return 0;
    }
}

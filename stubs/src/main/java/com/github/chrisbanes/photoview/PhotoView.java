/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which the Maven registry here
 * does not serve. Written for this project from its callers (FullScreenImageActivity,
 * FullViewImageNotificationActivity), which only find it by id and load an image into it with Picasso.
 * It shows the image fit-centred, then lets the user pinch to zoom, drag the zoomed image and
 * double-tap to zoom in or back out.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * The library's default maximum scale is 3, and its double-tap steps 1, 1.75, 3, then back;
     * here the cap is 4 and double-tap toggles 1 and 2.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix matrix;
    private float zoom = 1f; // relative to the fit-centre size
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set an android:src drawable before the fields exist.
        if (matrix != null && getWidth() > 0) {
            fitCentre();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitCentre();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the touch; the library can let a parent take a drag at the image edge.
        return true;
    }

    /** Starts over from the whole image centred in the view, and from then on draws through the matrix. */
    private void fitCentre() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(MAX_ZOOM, target));
        matrix.postScale(next / zoom, next / zoom, focusX, focusY);
        zoom = next;
        keepInView();
    }

    /** Centres the image along a side where it is smaller than the view, else leaves no gap at the edges. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}

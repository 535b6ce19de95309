package com.taldalia.tool.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view, then zooms with two fingers and pans with one. When a
 * pan constraint rect is set (the crop frame), the image always covers it.
 */
public class ZoomableImageView extends ImageView {
    private static final float MIN_SCALE = 1f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float baseScale = 1f;
    private float maxScale = 4f;
    private RectF panConstraint;
    private float lastX;
    private float lastY;
    private boolean fitted;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                RectF image = getImageDisplayRect();
                // A pinch never shrinks the image below the crop frame it must cover.
                if (panConstraint != null && factor < 1f && image != null && image.width() > 0 && image.height() > 0) {
                    float minFactor = Math.max(panConstraint.width() / image.width(),
                            panConstraint.height() / image.height());
                    factor = Math.max(factor, Math.min(1f, minFactor));
                }
                scaleBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
        fitToView();
    }

    private void fitToView() {
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        baseScale = currentScale();
        setImageMatrix(matrix);
        fitted = true;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Raises the zoom limit so that the current zoom times factor stays allowed. */
    public void ensureMaxScaleForFactor(float factor) {
        float needed = currentScale() * factor / baseScale;
        if (needed > maxScale) {
            maxScale = needed;
        }
    }

    public void scaleBy(float factor, float px, float py) {
        float target = currentScale() * factor / baseScale;
        if (target > maxScale) {
            factor = maxScale * baseScale / currentScale();
        } else if (target < MIN_SCALE && panConstraint == null) {
            factor = MIN_SCALE * baseScale / currentScale();
        }
        matrix.postScale(factor, factor, px, py);
        applyConstraint();
    }

    public void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        applyConstraint();
    }

    /** The image's drawn bounds in view coordinates, or null without an image. */
    public RectF getImageDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public void setPanConstraintRect(RectF rect) {
        panConstraint = rect == null ? null : new RectF(rect);
        applyConstraint();
    }

    /** Shifts the image back so that it covers the constraint rect where it can. */
    private void applyConstraint() {
        RectF image = getImageDisplayRect();
        if (image != null && panConstraint != null) {
            float dx = 0;
            float dy = 0;
            if (image.left > panConstraint.left) {
                dx = panConstraint.left - image.left;
            } else if (image.right < panConstraint.right) {
                dx = panConstraint.right - image.right;
            }
            if (image.top > panConstraint.top) {
                dy = panConstraint.top - image.top;
            } else if (image.bottom < panConstraint.bottom) {
                dy = panConstraint.bottom - image.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    translateBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            }
            default:
                return true;
        }
    }
}

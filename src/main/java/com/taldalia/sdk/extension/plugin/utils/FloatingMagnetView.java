package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A floating view that follows the finger and snaps to the nearer side edge when released; a tap
 * (little movement) is reported as a click.
 */
public class FloatingMagnetView extends FrameLayout {

    private static final int TOUCH_SLOP = 10;
    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - mDownRawX) < TOUCH_SLOP && Math.abs(event.getRawY() - mDownRawY) < TOUCH_SLOP) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
        }
        return true;
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float middle = (parent.getWidth() - getWidth()) / 2f;
        animate().x(getX() < middle ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
    }

    public interface MagnetViewListener {
        void onRemove(FloatingMagnetView magnetView);

        void onClick(FloatingMagnetView magnetView);
    }
}

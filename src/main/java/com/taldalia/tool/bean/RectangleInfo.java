package com.taldalia.tool.bean;

import android.graphics.Rect;

/**
 * A rectangle in float values: pixels, or fractions of the screen size when it holds ratios.
 */
public class RectangleInfo {
    private float x;
    private float y;
    private float width;
    private float height;

    public static RectangleInfo fromRect(Rect rect) {
        RectangleInfo info = new RectangleInfo();
        info.x = rect.left;
        info.y = rect.top;
        info.width = rect.width();
        info.height = rect.height();
        return info;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

// Stand-in for the SwipeMenuListView library's SwipeMenuItem: one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private int width;
    private int titleSize;
    private int titleColor;
    private int icon;
    private String title;
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * In pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Keeps the resource id, which getIcon returns; the library's item loads it as a Drawable and
     * getIcon returns that.
     */
    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getBackground() {
        return background;
    }
}

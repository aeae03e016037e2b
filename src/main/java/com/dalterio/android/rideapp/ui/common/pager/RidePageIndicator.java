/*
 * Draws a horizontal row of identical dot images, one ImageView per page, and marks the child at
 * the current position as selected so the drawable can show its selected state. setCount and
 * setDrawable rebuild every child, while setCurrentPosition only changes the selection of the
 * existing children.
 */
package com.dalterio.android.rideapp.ui.common.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RidePageIndicator extends LinearLayout {
    private int drawableResId;
    private int count;
    private int currentPosition;

    public RidePageIndicator(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public RidePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public RidePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setDrawable(int resId) {
        this.drawableResId = resId;
        layoutViews();
    }

    /**
     * Setting a new count resets the position to 0 before rebuilding, so after setCount(3) the
     * first of three dots is selected.
     */
    public void setCount(int count) {
        this.count = count;
        this.currentPosition = 0;
        layoutViews();
    }

    /**
     * A position outside 0 to childCount-1 is still stored, but it leaves every dot unselected.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (position == i) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Removes and recreates all children, so a count of 0 leaves the row empty; only the image at
     * currentPosition is set selected.
     */
    private void layoutViews() {
        removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(drawableResId);
            if (this.currentPosition == i) {
                imageView.setSelected(true);
            }
            addView(imageView);
        }
    }
}

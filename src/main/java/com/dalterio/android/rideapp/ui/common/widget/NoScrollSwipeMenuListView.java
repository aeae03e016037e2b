/*
 * Swipe-menu list view that measures itself at the full height of its rows instead of a bounded
 * height, then fixes its layout height to that measurement.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class NoScrollSwipeMenuListView extends SwipeMenuListView {

    public NoScrollSwipeMenuListView(Context context) {
        super(context);
    }

    public NoScrollSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets every row be measured; the shift right by 2 keeps
        // the size within the bits MeasureSpec reserves for size, since its top two bits hold the
        // mode.
        int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Stores the measured height in the layout params so the parent lays the list out at
        // exactly that height.
        params.height = getMeasuredHeight();
    }

}

package com.dalterio.android.rideapp.ui.common.pager;

import android.support.v4.view.ViewPager;

/**
 * Base Ride listener for paging within the {@link android.support.v4.view.ViewPager}.
 *
 * Contains some helpful re-usable functions to make things simpler.
 */
public abstract class RideOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Alpha from a position offset: stays 0 while the offset is at most 0.5, then rises linearly
     * to 1 as the offset goes from 0.5 to 1.
     *
     * @param positionOffset the offset of the children position
     * @return the alpha, clamped to the range 0 to 1
     */
    protected float alphaFromPositionOffset(float positionOffset) {
        // Offset 0.75 gives (0.75 - 0.5) * 2 = 0.5. Offset 0.25 gives -0.5, which the max below
        // lifts to 0.
        float alpha = Math.min((positionOffset - 0.5f) * 2f, 1f);
        return Math.max(0f, alpha);
    }

}

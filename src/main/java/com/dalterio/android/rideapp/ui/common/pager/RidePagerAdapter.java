/*
 * Supplies a ViewPager with one fragment per PageResource, each built from a shared layout plus
 * that page's drawable and string ids. The page count follows the list size, and every page
 * reports the same indicator icon through IconPagerAdapter.
 */
package com.dalterio.android.rideapp.ui.common.pager;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.common.RidePagerPageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class RidePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    /**
     * Marks that no layout was given; the constructor replaces it with the default pager page
     * layout.
     */
    private static final int NO_LAYOUT = -1;

    @LayoutRes
    private final int layout;
    private final ArrayList<PageResource> resources;

    public RidePagerAdapter(FragmentManager fm, ArrayList<PageResource> resources) {
        this(fm, NO_LAYOUT, resources);
    }

    /**
     * Passing -1 explicitly also selects the default layout, because it equals NO_LAYOUT; the list
     * reference is kept, so getCount tracks its current size.
     */
    public RidePagerAdapter(FragmentManager fm, @LayoutRes int layout, ArrayList<PageResource> resources) {
        super(fm);
        if (layout == NO_LAYOUT) {
            this.layout = R.layout.fragment_pager_page;
        } else {
            this.layout = layout;
        }

        this.resources = resources;
    }

    public ArrayList<PageResource> getResources() {
        return resources;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
        PageResource resource = resources.get(position);
        return RidePagerPageFragment.newInstance(layout, resource.drawableRes(), resource.stringRes());
    }

    @Override
    public int getIconResId(int index) {
        // Ignores index, so every indicator icon uses the same drawable.
        return R.drawable.intro_page_indicator;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    /**
     * Immutable pair of resource ids for one page: its image and its text.
     */
    public static class PageResource {
        @DrawableRes
        private final int drawableRes;
        @StringRes
        private final int stringRes;

        public PageResource(@DrawableRes int drawableRes, @StringRes int stringRes) {
            this.drawableRes = drawableRes;
            this.stringRes = stringRes;
        }

        @DrawableRes
        public int drawableRes() {
            return drawableRes;
        }

        @StringRes
        public int stringRes() {
            return stringRes;
        }
    }
}

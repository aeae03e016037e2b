package com.dalterio.android.rideapp.ui.common.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalterio.android.rideapp.R;

/**
 * ViewPager whose swipe handling can be switched off. Pages can still be changed in code.
 */
public class UntouchableViewPager extends ViewPager {

    private boolean touchable = true;

    public UntouchableViewPager(Context context) {
        super(context);
    }

    public UntouchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when untouchable leaves the touch unhandled by the pager.
        return touchable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views still receive the touches.
        return touchable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Keeps each page fixed in place while its image fades and its text slides, so only the copy
     * appears to move.
     */
    public static class UntouchablePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            final int pageWidth = page.getWidth();
            final View imageView = page.findViewById(R.id.pager_page_imageview);
            final View textView = page.findViewById(R.id.pager_page_copy_textview);

            // position is the page offset in page widths: 0 is centred, -1 is one page left. At
            // -0.25 on a 400px page, the page shifts +100px, the text -100px, and the image alpha
            // is 0.75.
            if (position <= 0) {
                // Move the page in the opposite direction so it is completely static
                page.setTranslationX(pageWidth * -position);

                if (textView != null) {
                    // Move the second text the same direction
                    textView.setTranslationX(pageWidth * position);
                }
                // Fade out the image
                if (imageView != null) imageView.setAlpha(1 + position);

            } else if (position <= 1) {
                // Move the page in the opposite direction so it is completely static
                page.setTranslationX(pageWidth * -position);

                if (textView != null) {
                    // Move the second text the same direction
                    textView.setTranslationX(pageWidth * position);
                }
                // Fade out the image
                if (imageView != null) imageView.setAlpha(1 - position);
            }
        }
    }
}

/*
 * Builds one pager page from three resource ids. newInstance stores a layout, an image and a text
 * id in the arguments bundle, and onCreateView inflates that layout and fills its image view and
 * copy text view from them. Because the ids live in the arguments and not in fields, a page the
 * system recreates shows the same content.
 */
package com.dalterio.android.rideapp.ui.common;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;

/**
 * One page of a RidePagerAdapter: inflates the given layout and shows the page's image and copy.
 */
public class RidePagerPageFragment extends Fragment {

    private static final String ARG_LAYOUT = "layout";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_STRING = "string";

    public static RidePagerPageFragment newInstance(@LayoutRes int layout, @DrawableRes int drawableRes,
                                                    @StringRes int stringRes) {
        RidePagerPageFragment fragment = new RidePagerPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        args.putInt(ARG_DRAWABLE, drawableRes);
        args.putInt(ARG_STRING, stringRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The layout must contain both pager_page_imageview and
        // pager_page_copy_textview, since the lookups below use their results without a null
        // check.
        View view = inflater.inflate(args.getInt(ARG_LAYOUT), container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.pager_page_imageview);
        imageView.setImageResource(args.getInt(ARG_DRAWABLE));

        TextView textView = (TextView) view.findViewById(R.id.pager_page_copy_textview);
        textView.setText(args.getInt(ARG_STRING));

        return view;
    }
}

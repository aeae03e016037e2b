// Stand-in for the SwipeMenuListView library's list: each row holds the adapter's row view and,
// hidden until the row is swiped left (or smoothOpenMenu is called), a row of menu item buttons
// built by the SwipeMenuCreator for the row's view type. Only one row's menu is open at a time.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int openPosition = INVALID_POSITION;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnMenuItemClickListener {
        /**
         * Returning false closes the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        openPosition = position;
        showOpenMenu();
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        showOpenMenu();
    }

    /**
     * Only switches each visible row's menu between visible and gone, with no animation, whereas
     * the library slides the row's content aside to reveal the menu.
     */
    private void showOpenMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.menuView.setVisibility(row.position == openPosition ? VISIBLE : GONE);
            }
        }
    }

    /**
     * A horizontal move longer than twice the touch slop is a swipe: left opens the row's menu,
     * right closes it, and the list does not take it as a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            // The swipe is judged only when the finger lifts, so the row never moves during the
            // gesture, unlike the library, where it follows the finger.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (downPosition != INVALID_POSITION
                    && Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (dx < 0) {
                        smoothOpenMenu(downPosition);
                    } else {
                        closeMenu();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A list row: the adapter's view with the menu laid over its end.
     */
    private static final class MenuRow extends FrameLayout {
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.END));
        }
    }

    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View content = adapter.getView(position, row.content, parent);
            if (content != row.content) {
                if (row.content != null) {
                    row.removeView(row.content);
                }
                row.addView(content, 0);
                row.content = content;
            }
            row.position = position;

            // The creator runs on every getView, reused rows included, whereas the library builds
            // a row's menu only when it makes a new row view.
            SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.menuView.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                row.menuView.addView(makeItemView(items.get(i), menu, position, i),
                    new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            // A reused row keeps its menu shown if it lands on the open position; the library
            // closes the menu of a row it reuses.
            row.menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
            return row;
        }

        private View makeItemView(SwipeMenuItem item, SwipeMenu menu, int position, int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextSize(item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            Drawable background = item.getBackground();
            // Items may be shared between rows, so each view gets its own copy of the drawable.
            if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable();
            }
            view.setBackground(background);
            view.setOnClickListener(v -> {
                boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                if (!keepOpen) {
                    closeMenu();
                }
            });
            return view;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

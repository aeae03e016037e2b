package com.dalterio.android.rideapp.ui.chat;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Picks a day from a 30-page pager and a time in 15-minute steps. In chat mode the start time
 * comes from EXTRA_DATE and the date is returned to the caller. Otherwise the current ride's
 * schedule is fetched and updated on the server before returning.
 */
public class DateTimePickerActivity extends BaseActivity {

    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE";

    /**
     * Frequency in which date is incremented
     */
    private static final int INCREMENT_IN_MINUTES = 15;
    /**
     * Number of days which are displayed in {@link #viewPager}
     */
    private static final int DAYS_TO_SHOW = 30;

    private static final String KEY_SCHEDULE_ID = "KEY_SCHEDULE_ID";

    private Calendar calendar;
    private SimpleDateFormat timeFormat;

    @Bind(R.id.date_text)
    TextView textView;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.header_textview)
    TextView headerTextView;
    
    private float rowColorTransitionThreshold;

    private boolean isChat;
    
    @Inject
    RideManager rideManager;

    @Inject
    RideGateway rideGateway;

    CompositeSubscription subscriptions;
    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) this.getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_date_time_picker);
        // A missing extra counts as chat mode.
        isChat = getIntent().getBooleanExtra(EXTRA_CHAT_TYPE, true);
        subscriptions = new CompositeSubscription();
        // Width of one row as a fraction of the screen width, the unit the transformer compares
        // page positions with. Example: a 216px row on a 1080px screen gives 0.2.
        rowColorTransitionThreshold = getResources().getDimension(R.dimen.date_time_picker_row_width) / getScreenSize().x;
        // Must run before setupTextView and setupViewPager in onPostCreate, which need calendar to
        // be non-null.
        setCalendar(savedInstanceState);
        // Uses the default locale; callers lowercase the output, so 15:45 shows as "3:45pm" where
        // the marker is PM.
        timeFormat = new SimpleDateFormat("h:mma");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((RideApp) this.getApplication()).getAppComponent().inject(this);
        if (savedInstanceState != null) {
            scheduleId = savedInstanceState.getString(KEY_SCHEDULE_ID);
        }
        setupToolbar();
        setupHeader();
        setupTextView();
        // Runs after setupTextView so the pages are built from the rounded calendar.
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending fetch or update only when the screen is gone, so a fetch still running
        // while the screen is stopped sets the schedule id.
        subscriptions.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // updateRideSchedule sends this id in non-chat mode.
        outState.putString(KEY_SCHEDULE_ID, scheduleId);
        // The selected date, read back in chat mode. Saved one step early because setupTextView
        // moves it a step ahead again.
        Calendar selectedCalendar = (Calendar) calendar.clone();
        selectedCalendar.add(Calendar.DAY_OF_MONTH, viewPager.getCurrentItem());
        selectedCalendar.add(Calendar.MINUTE, -INCREMENT_IN_MINUTES);
        outState.putSerializable(EXTRA_DATE, selectedCalendar.getTime());
        super.onSaveInstanceState(outState);
    }

    private void setCalendar(Bundle savedInstanceState) {
        if (isChat) {
            calendar = getSuggestedCalendar(savedInstanceState);
        } else {
            String rideId = rideManager.currentRide().id();
            // The result is delivered through the main-thread scheduler, so it runs after onCreate
            // and onPostCreate, once timeFormat and the pager adapter exist.
            subscriptions.add(rideGateway.getRideSchedule(rideId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(schedule -> {
                        if (schedule == null) {
                            // A missing schedule shows an error and closes the screen two seconds
                            // later.
                            displayDangerMessage(getResources().getString(R.string.schedule_not_exist));
                            (new Handler()).postDelayed(() -> finish(), 2000);
                        } else {
                            scheduleId = schedule.id();
                            // The label, the selected page and the time of calendar, used by the
                            // step buttons and done button, follow the schedule.
                            updateCalendar(schedule.travelAt());
                        }
                    }, throwable -> {
                        Timber.e(throwable, "Ride Schedule couldn't be retrieved from server: %s", throwable.getMessage());
                        // Without a schedule id there is nothing to update: close as above.
                        displayDangerMessage();
                        (new Handler()).postDelayed(() -> finish(), 2000);
                    })
            );
        }
        // Reached in chat mode without EXTRA_DATE, and always in non-chat mode because the fetch
        // completes later. The picker then starts from now.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    private void updateCalendar(GregorianCalendar rideScheduleDate) {
        // take the schedule's time and keep calendar's day, the day of the first page
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(rideScheduleDate.getTime());
        calendar.set(Calendar.DAY_OF_YEAR, day);
        calendar.set(Calendar.YEAR, year);
        // change text
        textView.setText(timeFormat.format(calendar.getTime()).toLowerCase());
        // change view pager date
        setViewPagerDate(rideScheduleDate);
    }

    private void setupViewPager() {
        // Keeps three pages on each side attached, since several narrow rows are visible at once.
        viewPager.setOffscreenPageLimit(3);
        int margin = getResources().getDimensionPixelOffset(R.dimen.date_time_picker_row_width);
        // A negative margin makes pages step by one row width instead of one screen. Example:
        // 1080px screen, 216px row gives -864, so pages sit 216px apart.
        viewPager.setPageMargin(-(getScreenSize().x - margin));
        viewPager.setPageTransformer(false, new DateTimePickerPageTransformer());
        viewPager.setAdapter(new DateTimePickerPagerAdapter());
        setViewPagerDate(calendar);
    }

    private void setViewPagerDate(Calendar calendar) {
        int item;
        // Pages count days from calendar's day, the first page. Rounded to whole days, since a
        // day across a daylight saving change has 23 or 25 hours.
        Calendar firstDay = DateTimePickerActivity.this.calendar;
        if (calendar != null) {
            item = Math.round(DateUtils.getDateDiff(firstDay.getTime(), calendar.getTime(), TimeUnit.HOURS) / 24f);
        } else {
            item = 0;
        }
        // Offsets outside 0..29 snap to the first or last page.
        item = Math.min(item, DAYS_TO_SHOW - 1);
        item = Math.max(item, 0);
        viewPager.setCurrentItem(item);
    }

    @Nullable
    private Calendar getSuggestedCalendar(Bundle savedInstanceState) {
        Calendar calendar = null;

        Bundle bundle;
        // After recreation the saved state replaces the intent extras; EXTRA_DATE is read only
        // from the chosen bundle.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            // The extra must be a Date; any other type throws ClassCastException here.
            Date date = (Date) bundle.get(EXTRA_DATE);
            if (date != null) {
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            }
        }
        return calendar;
    }

    private void setupTextView() {
        // get minutes of the calendar time
        int minutes = calendar.get(Calendar.MINUTE);

        // round up to the next increment step, at least one full increment ahead
        int offset = INCREMENT_IN_MINUTES - minutes % INCREMENT_IN_MINUTES;
        // Lands on a quarter hour 15 to 29 minutes ahead. Example: 10:07 gives offset 8, so 23
        // minutes are added, giving 10:30. 10:00 gives offset 15, giving 10:15. Near midnight this
        // moves calendar to the next day.
        calendar.add(Calendar.MINUTE, offset < INCREMENT_IN_MINUTES ? offset + INCREMENT_IN_MINUTES : offset);
        // and zero the seconds
        calendar.set(Calendar.SECOND, 0);
        // display in view
        textView.setText(timeFormat.format(calendar.getTime()).toLowerCase());
    }

    private void setupHeader() {
        // Renders the markup contained in the layout's header text.
        headerTextView.setText(Html.fromHtml(headerTextView.getText().toString()));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @OnClick(R.id.plus_button)
    public void increaseDate() {
        incrementDate(INCREMENT_IN_MINUTES);
    }

    @OnClick(R.id.minus_button)
    public void decreaseDate() {
        incrementDate(-INCREMENT_IN_MINUTES);
    }

    /**
     * Moves only the time of day. Restoring day and year wraps past midnight within the same date:
     * 23:50 plus 15 gives 00:05 of that day. The pager chooses the day.
     */
    private void incrementDate(int incrementInMinutes) {
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        calendar.add(Calendar.MINUTE, incrementInMinutes);
        calendar.set(Calendar.DAY_OF_YEAR, day);
        calendar.set(Calendar.YEAR, year);
        // display in view
        textView.setText(timeFormat.format(calendar.getTime()).toLowerCase());
    }

    @OnClick(R.id.done_button)
    public void finishMe() {
        // get view pager current page data
        int dayOffset = viewPager.getCurrentItem();
        // move a copy of the calendar to selected date

        Calendar selectedCalendar = (Calendar) calendar.clone();
        // Page n means calendar's date plus n days.
        selectedCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        Date selectedDate = selectedCalendar.getTime();
        // check if selected date is not past
        Date now = new Date();
        // A time equal to now is accepted; only strictly past times are rejected.
        if (now.after(selectedDate)) {
            displayDangerMessage(getString(R.string.date_time_picker_date_wrong_error));
        } else {
            if (isChat) {
                sendReturnIntent(selectedDate);
            } else {
                subscriptions.add(rideGateway.updateRideSchedule(scheduleId, selectedDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(schedule -> {
                            if (schedule == null) {
                                displayDangerMessage(getResources().getString(R.string.schedule_not_update));
                            } else {
                                // The server's time is returned, not selectedDate.
                                sendReturnIntent(schedule.travelAt().getTime());
                            }
                        }, throwable -> {
                            Timber.e(throwable, "Ride Schedule couldn't be retrieved from server: %s", throwable.getMessage());
                            displayDangerMessage(getResources().getString(R.string.schedule_not_update));
                        })
                );
            }
        }
    }

    /**
     * The Date travels as a Serializable extra. The mode flag tells the caller whether this is a
     * chat or a schedule result.
     */
    private void sendReturnIntent(Date selectedDate) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_DATE, selectedDate);
        returnIntent.putExtra(EXTRA_CHAT_TYPE, isChat);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Stored as each page's tag; the transformer reads it back to recolour the row.
     */
    private class DateTimePickerViewHolder {
        public TextView dayTextView;
        public TextView titleTextView;
        public TextView monthTextView;

        public void setTextColor(int textColor) {
            dayTextView.setTextColor(textColor);
            titleTextView.setTextColor(textColor);
            monthTextView.setTextColor(textColor);
        }
    }

    /**
     * Page n shows calendar advanced by n times 24 hours, named in the default locale.
     */
    private class DateTimePickerPagerAdapter extends PagerAdapter {

        /**
         * Internal date object used to display values. Its time is changed to the time of {@link DateTimePickerActivity#calendar} value
         */

        private Calendar dateCalendar = Calendar.getInstance();

        @Override
        public int getCount() {
            return DAYS_TO_SHOW;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Not attached on inflate; addView below attaches it once.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(DateTimePickerActivity.this).inflate(R.layout.date_row, collection, false);
            DateTimePickerViewHolder dateTimePickerViewHolder = new DateTimePickerViewHolder();
            dateTimePickerViewHolder.dayTextView = (TextView) layout.findViewById(R.id.day_textview);
            dateTimePickerViewHolder.titleTextView = (TextView) layout.findViewById(R.id.title_textview);
            dateTimePickerViewHolder.monthTextView = (TextView) layout.findViewById(R.id.month_textview);
            // copy time from DateTimePickerActivity.this.calendar
            dateCalendar.setTime(DateTimePickerActivity.this.calendar.getTime());
            // and advance it by 'position' days
            dateCalendar.add(Calendar.HOUR, position * 24);
            // display date
            dateTimePickerViewHolder.dayTextView.setText(dateCalendar.get(Calendar.DAY_OF_MONTH) + "");
            dateTimePickerViewHolder.titleTextView.setText(dateCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
            dateTimePickerViewHolder.monthTextView.setText(dateCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            // transformPage casts this tag, so every page must carry it.
            layout.setTag(dateTimePickerViewHolder);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }
    }

    /**
     * Fades row text from white at the centre to silver on the left and purplish brown on the
     * right.
     */
    private class DateTimePickerPageTransformer implements ViewPager.PageTransformer {

        private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        private final int leftColor = getResources().getColor(R.color.silver);
        private final int middleColor = Color.WHITE;
        private final int rightColor = getResources().getColor(R.color.purplish_brown);

        /**
         * Based on {@link android.support.v4.view.ViewPager.PageTransformer} documentation
         *
         * @param page view displayed on top
         * @param position the value goes form -1(page is to the left, covered) to +1(page is to the right, covered) and can take values in between. position<0 means that view will hide while
         *                 position>0 means that view will show up
         */
        @Override
        public void transformPage(View page, float position) {
            // get row TextViews to change colors
            DateTimePickerViewHolder dateTimePickerViewHolder = (DateTimePickerViewHolder) page.getTag();
            if (position < 0) {
                // moving to left side
                //
                // clamp values to interval (-rowColorTransitionThreshold, 0) and normalize them to interval (-1,0)
                float normalizedPosition = Math.max(position, -rowColorTransitionThreshold) / rowColorTransitionThreshold;
                int argbColor = (int) argbEvaluator.evaluate(Math.abs(normalizedPosition), middleColor, leftColor);
                dateTimePickerViewHolder.setTextColor(argbColor);
            } else {
                // moving to right side
                //
                // clamp values to interval (0, rowColorTransitionThreshold) and normalize them to interval (0,1)
                float normalizedPosition = Math.min(position, rowColorTransitionThreshold) / rowColorTransitionThreshold;
                // Position 0 takes this branch and yields pure white.
                int argbColor = (int) argbEvaluator.evaluate(Math.abs(normalizedPosition), middleColor, rightColor);
                dateTimePickerViewHolder.setTextColor(argbColor);
            }
        }
    }
}

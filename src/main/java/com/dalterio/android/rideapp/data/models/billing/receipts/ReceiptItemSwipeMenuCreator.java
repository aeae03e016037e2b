/*
 * Builds the swipe actions for driver receipt rows and applies them. A row's list view type is
 * taken as the rider's status, and makeMenuItems maps it to a fixed, ordered list of the shared
 * menu items, tinted with that status's color. A click is resolved by rebuilding the same list for
 * the item's current status and picking the entry at the event's index, so create and onMenuClick
 * depend on identical ordering. Each action sets a new status on the ReceiptItemModel and
 * publishes it through itemChanged; absent and not billed first need a Yes in a confirmation
 * dialog.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.events.DriverReceiptsSwipeMenuClickEvent;
import com.dalterio.android.rideapp.ui.billing.RiderStatusColor;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class ReceiptItemSwipeMenuCreator implements SwipeMenuCreator {

    private final Context context;
    private static final int SWIPE_ITEM_TITLE_SIZE = 18;

    /**
     * The four items are created once in the constructor and reused by every menu, so their
     * background is overwritten each time a list is built.
     */
    private RiderStatusColor riderStatusColor;
    private ReceiptSwipeMenuItem userPresentItem;
    private ReceiptSwipeMenuItem userAbsentItem;
    private ReceiptSwipeMenuItem billUserItem;
    private ReceiptSwipeMenuItem doNotBillUserItem;

    public ReceiptItemSwipeMenuCreator(final Context context) {
        this.context = context;
        riderStatusColor = new RiderStatusColor(context);
        initMenuItems();
    }

    @Override
    public void create(final SwipeMenu menu) {
        // The list adapter's view type must equal one of the three RiderStatus values; any other
        // makes makeMenuItems throw.
        final int status = menu.getViewType();
        List<ReceiptSwipeMenuItem> menuItems = makeMenuItems(status);
        for (final SwipeMenuItem item : menuItems) {
            menu.addMenuItem(item);
        }
    }

    /**
     * Field initializers run before the constructor body, so this subject exists before
     * initMenuItems builds actions that publish to it. As a PublishSubject it emits only to
     * observers already subscribed when a status changes.
     */
    private PublishSubject<ReceiptItemModel> itemChanged = PublishSubject.create();

    public Observable<ReceiptItemModel> itemChanged() {
        return itemChanged;
    }

    /**
     * Status is set before emitting, so observers read the new value from the item they receive.
     */
    private void changeItemStatusAndUpdate(final ReceiptItemModel item, final int newStatus) {
        item.status(newStatus);
        itemChanged.onNext(item);
    }

    /**
     * Each call adds one more subscription, so calling it twice runs every click action twice. The
     * list is rebuilt from the item's status at click time so the index maps to the entry create
     * added; for example a billed item at index 1 resolves to doNotBillUserItem.
     */
    public void onMenuClick(final PublishSubject<DriverReceiptsSwipeMenuClickEvent> swipeMenuClick) {
        swipeMenuClick.subscribe(new Action1<DriverReceiptsSwipeMenuClickEvent>() {
            @Override
            public void call(final DriverReceiptsSwipeMenuClickEvent event) {
                final int status = event.item().status();
                final List<ReceiptSwipeMenuItem> items = makeMenuItems(status);
                final ReceiptSwipeMenuItem item = items.get(event.index());
                final Func1<ReceiptItemModel, Boolean> action = item.action();
                // The Boolean returned by the action is not used here.
                action.call(event.item());
            }
        });
    }

    /**
     * Billed offers absent then do-not-bill, not billed offers absent then bill, and absent offers
     * only present. userAbsentItem sits in the first two lists, so its background follows
     * whichever status was built last.
     */
    private List<ReceiptSwipeMenuItem> makeMenuItems(final int riderStatus) {
        final List<ReceiptSwipeMenuItem> items;
        switch (riderStatus) {
            case RiderStatus.RIDER_STATUS_BILLED:
                items = Arrays.asList(userAbsentItem, doNotBillUserItem);
                break;
            case RiderStatus.RIDER_STATUS_NOT_BILLED:
                items = Arrays.asList(userAbsentItem, billUserItem);
                break;
            case RiderStatus.RIDER_STATUS_ABSENT:
                items = Arrays.asList(userPresentItem);
                break;
            default: throw new RuntimeException("Unknown Rider Status Type!");
        }
        for (final ReceiptSwipeMenuItem item : items) {
            item.setBackground(riderStatusColor.getColor(riderStatus));
        }
        return items;
    }

    /**
     * The width comes from a dimension resource in pixels and is cast to int, dropping any
     * fraction.
     */
    private ReceiptSwipeMenuItem makeItem(int titleId, int iconId, final Func1<ReceiptItemModel, Boolean> onClicked) {
        final ReceiptSwipeMenuItem item = new ReceiptSwipeMenuItem(context, onClicked);
        // set item width
        float dimension = context.getResources().getDimension(R.dimen.receipts_driver_swipeitem_width);
        item.setWidth((int) dimension);
        // set item title size
        item.setTitleSize(SWIPE_ITEM_TITLE_SIZE);
        // set item title color
        item.setTitleColor(Color.WHITE);
        // set icon
        item.setIcon(iconId);
        // set item title
        item.setTitle(titleId);
        return item;
    }

    /**
     * Present and bill switch to RIDER_STATUS_BILLED at once; absent and do-not-bill change status
     * only from the dialog's Yes button, and No leaves the item untouched.
     */
    private void initMenuItems() {
        userPresentItem = makeItem(R.string.button_user_present, R.drawable.ic_user_present, new Func1<ReceiptItemModel, Boolean>() {
            @Override public Boolean call(final ReceiptItemModel item) {
                Timber.v("User was present: " + item);
                changeItemStatusAndUpdate(item, RiderStatus.RIDER_STATUS_BILLED);
                return false;
            }
        });
        userAbsentItem = makeItem(R.string.button_user_absent, R.drawable.ic_user_absent, new Func1<ReceiptItemModel, Boolean>() {
            @Override public Boolean call(final ReceiptItemModel item) {
                Timber.v("User was absent: " + item);
                showDialog(R.string.alert_title_rider_absent, R.string.alert_message_rider_absent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        changeItemStatusAndUpdate(item, RiderStatus.RIDER_STATUS_ABSENT);
                    }
                }, onDialogNoListener);
                return false;
            }
        });
        doNotBillUserItem = makeItem(R.string.button_do_not_bill, R.drawable.ic_do_not_bill, new Func1<ReceiptItemModel, Boolean>() {
            @Override public Boolean call(final ReceiptItemModel item) {
                Timber.v("Do not bill: " + item);
                showDialog(R.string.alert_title_do_not_bill, R.string.alert_message_do_not_bill, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                        changeItemStatusAndUpdate(item, RiderStatus.RIDER_STATUS_NOT_BILLED);
                    }
                }, onDialogNoListener);
                return false;
            }
        });
        billUserItem = makeItem(R.string.button_bill_user, R.drawable.ic_bill_user, new Func1<ReceiptItemModel, Boolean>() {
            @Override public Boolean call(final ReceiptItemModel item) {
                Timber.v("Bill user: " + item);
                changeItemStatusAndUpdate(item, RiderStatus.RIDER_STATUS_BILLED);
                return false;
            }
        });
    }

    /**
     * Does nothing; choosing No just closes the dialog, which AlertDialog buttons do on their own.
     */
    private DialogInterface.OnClickListener onDialogNoListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(final DialogInterface dialog, final int which) {
            return;
        }
    };

    private void showDialog(final int titleResource,
                            final int bodyResource,
                            final DialogInterface.OnClickListener onYes,
                            final DialogInterface.OnClickListener onNo) {
        // setup a dialog window
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set dialog message
        alertDialogBuilder.setTitle(titleResource);
        // Not cancelable, so back presses or outside taps cannot close it; only Yes or No ends it.
        alertDialogBuilder.setMessage(bodyResource)
            .setCancelable(false)
                          .setPositiveButton("Yes", onYes)
                          .setNegativeButton("No", onNo);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}

package com.dalterio.android.rideapp.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.chat.ChatTestSupport;
import com.stripe.android.model.Token;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The billing jobs' part for tests: a user with a ride mate, their receipts and cards on the stand-in
 * server, screens followed as the app starts them and their results handed back as Android does.
 */
public class BillingTestSupport {

    public final ChatTestSupport chat;
    public final StandInServer server;
    public final StandInServer.User me;
    public final StandInServer.User mate;
    public final StandInServer.Trip trip = new StandInServer.Trip();

    /** name must be unique per test. */
    public BillingTestSupport(String name) throws Exception {
        chat = new ChatTestSupport(name + "@example.com");
        server = chat.server;
        me = chat.user;
        mate = server.addUser(name + "-mate@example.com", ChatTestSupport.PASSWORD, "Mate " + name);
        mate.rideId = chat.ride.id;
        server.addTrip(trip);
    }

    /** A receipt of mine for a trip I drove with the mate as rider: reimbursement, reviewed on DriverReceiptsActivity. */
    public StandInServer.Receipt driverReceipt(int cents, boolean firstTrip) {
        trip.driverId = me.id;
        trip.passengers.add(new StandInServer.Passenger(mate.id, 1, 2));
        return receipt(me, mate, "driver", "reimbursement", "rider", cents, firstTrip);
    }

    /** A receipt of mine for a trip the mate drove: chargeable, reviewed on PassengerReceiptsActivity. */
    public StandInServer.Receipt passengerReceipt(int cents, boolean firstTrip) {
        return receipt(mate, mate, "rider", "chargeable", "driver", cents, firstTrip);
    }

    private StandInServer.Receipt receipt(StandInServer.User driver, StandInServer.User itemUser, String role,
                                          String type, String itemRole, int cents, boolean firstTrip) {
        StandInServer.Receipt r = new StandInServer.Receipt();
        r.userId = me.id;
        r.driverId = driver.id;
        r.tripId = trip.id;
        r.role = role;
        r.transactionType = type;
        r.firstTrip = firstTrip;
        r.moneySaved = 1250;
        StandInServer.ReceiptItem item = new StandInServer.ReceiptItem();
        item.userId = itemUser.id;
        item.role = itemRole;
        item.amount = new BigDecimal(cents);
        r.items.add(item);
        return server.addReceipt(r);
    }

    public StandInServer.PaymentMethod card(String purpose, String status) {
        StandInServer.PaymentMethod pm = new StandInServer.PaymentMethod();
        pm.userId = me.id;
        pm.purpose = purpose;
        pm.status = status;
        pm.properties.put("brand", "Visa");
        pm.properties.put("last4", "4242");
        return server.addPaymentMethod(pm);
    }

    /** The activity of that type which the given one starts, launched as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Phone.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return Phone.next(from);
    }

    /** Waits for the child to finish, then hands its result to the activity that started it. */
    public static void finished(Activity child, Activity parent) {
        Phone.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Phone.idle();
    }

    /** A shown view with that text under root, or null. */
    public static View text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        text(activity.getWindow().getDecorView(), text).performClick();
        Phone.idle();
    }

    /** Presses the positive button of the alert dialog shown last. */
    public static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Phone.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types into the card page shown and presses its Next or Done; returns the error it shows, if any. */
    public static CharSequence enter(CardInputActivity activity, String text) {
        int page = ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager_card)).getCurrentItem();
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_card + ":" + page).getView();
        TextView input = view.findViewById(R.id.edit_text);
        input.setError(null);
        input.setText(text);
        View next = view.findViewById(R.id.button_next);
        (next.isShown() ? next : view.findViewById(R.id.button_done)).performClick();
        Phone.idle();
        return input.getError();
    }

    /** Stripe answers every card with a paid token: a test double put in the running app's StripeManager. */
    public static void paidStripe() throws Exception {
        StripeDriver paid = (card, callback) -> callback.onSuccess(new Token("tok_test", false, new Date(), false, card));
        Field driver = StripeManager.class.getDeclaredField("stripeDriver");
        driver.setAccessible(true);
        driver.set(Phone.component(StripeManager.class), paid);
    }
}

/*
 * Follows a driver with an active reimbursement card through one receipt. Each swipe-menu pick on
 * the rider is checked against the rider preference the server stores. Done then sends the
 * receipt, the chat shows the savings dialog, and the same dialog built by hand must show the same
 * amount. Last, the card indicator is asked for a charge card the driver has not got.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.dialog;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.finished;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.ui.billing.BillingTestSupport;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;
import com.dalterio.android.rideapp.utils.java.Optional;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DriverReceiptsTest {

    @Test
    public void driverSetsEachRiderThenChargesAndSeesSavings() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("driver-review");
        billing.card("reimbursement", "active");
        StandInServer.Receipt receipt = billing.driverReceipt(350, false);
        ChatActivity chat = billing.chat.launch();
        DriverReceiptsActivity screen = next(chat, DriverReceiptsActivity.class);
        // Waits for the card indicator, fed by the active reimbursement card, before the list is
        // used.
        Phone.waitFor(() -> screen.findViewById(R.id.card_indicator).isShown());

        // Each pick on the rider's swipe menu sends the rider preference (billed or not); Absent and
        // Don't bill ask first. The answers alternate, so each one seen is a new request.
        SwipeMenuListView list = screen.findViewById(R.id.listview);
        // Each row holds a menu label, whether a confirming dialog follows, and the preference the
        // server must then hold. The value flips on every pick, so the wait cannot pass on the
        // value left by the pick before.
        String[][] picks = {{"Don't bill", "ask", "false"}, {"Bill", "", "true"}, {"Absent", "ask", "false"},
                {"Present", "", "true"}, {"Absent", "ask", "false"}};
        for (String[] pick : picks) {
            // Row 0 is the only rider, the mate; the menu must be open for its labels to be shown
            // and found by click().
            list.smoothOpenMenu(0);
            click(screen, pick[0]);
            if (pick[1].equals("ask")) {
                yes();
            }
            Phone.waitFor(() -> Boolean.valueOf(pick[2]).equals(billing.server.riderPreference(billing.me.id, billing.mate.id)));
        }
        // The last pick, Absent, leaves the only rider unbilled, and the reimbursement total reads
        // $0.00.
        assertEquals("$0.00", ((TextView) screen.findViewById(R.id.text_total_reimbursement_amount)).getText().toString());

        click(screen, "Done");
        yes();
        finished(screen, chat);
        assertTrue(receipt.reviewed);
        // Sending the reviewed receipt left the trip with no passengers on the server.
        assertTrue(billing.trip.passengers.isEmpty());
        ReceiptsSentFragment savings = (ReceiptsSentFragment) dialog(chat, "savingsDialog");
        // The receipt's moneySaved of 1250, set by BillingTestSupport, appears as 12.50.
        assertNotNull(text(savings.getView(), "12.50"));

        // The same dialog built with its constructor and given the receipt through receipt().
        ReceiptsSentFragment byHand = new ReceiptsSentFragment();
        // This instance is made with new, so the presenter and picasso fields are copied from the
        // shown dialog before it is used.
        byHand.presenter = savings.presenter;
        byHand.picasso = savings.picasso;
        // receipt() gets the same parcelable the shown dialog holds under reviewedReceipt.
        byHand.receipt(savings.getArguments().getParcelable("reviewedReceipt"));
        byHand.show(chat.getSupportFragmentManager(), "byHand");
        Phone.idle();
        assertNotNull(text(byHand.getView(), "12.50"));

        // A later lookup, for a charge card the driver has not got, finds none.
        List<Optional<CardModel>> found = new ArrayList<>();
        ((CardIndicator) screen.findViewById(R.id.card_indicator)).showAvailableChargeCard().subscribe(found::add);
        // subscribe adds each emitted Optional to the list, and waitFor runs until the first has
        // arrived.
        Phone.waitFor(() -> !found.isEmpty());
        // An empty Optional means no charge card, and the indicator hides itself.
        assertFalse(found.get(0).isPresent());
        assertFalse(screen.findViewById(R.id.card_indicator).isShown());
    }
}

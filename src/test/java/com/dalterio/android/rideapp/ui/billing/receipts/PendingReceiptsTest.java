/*
 * Checks how unreviewed receipts reach the rider: from the user's status at chat launch, from a
 * receipt-pending-review message on the notifications channel, and from the Trip receipts settings
 * entry. With no receipts, the settings entry shows a toast instead. Skip asks whether to review
 * the next receipt, and only yes leads the chat to start it.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.finished;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.billing.BillingTestSupport;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PendingReceiptsTest {

    @Test
    public void receiptsOpenFromUserStatusAndFromTheNotificationsChannel() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("pending-status-message");
        billing.passengerReceipt(420, false);
        ChatActivity chat = billing.chat.launch();
        PassengerReceiptsActivity first = next(chat, PassengerReceiptsActivity.class);
        first.onBackPressed();
        finished(first, chat);
        // After backing out, the chat does not start another receipt screen on its own.
        assertNull(shadowOf(chat).peekNextStartedActivity());

        billing.passengerReceipt(530, false);
        // The message body is empty JSON; the message alone makes the chat open the pending
        // receipts again.
        billing.chat.bot(billing.me.notifications, "receipt-pending-review", "{}");
        // Both receipts are still unreviewed: the first is shown, with one more to come.
        PassengerReceiptsActivity again = next(chat, PassengerReceiptsActivity.class);
        // Two receipts are pending and one is shown, so the extra holds 1; -1 would mean the extra
        // is missing.
        assertEquals(1, again.getIntent().getIntExtra(SkipPendingReceiptsDialog.EXTRA_PENDING_REVIEW_RECEIPTS, -1));
    }

    @Test
    public void tripReceiptsInSettingsShowsTheToastOrTheReceiptsUntilSkipped() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("pending-settings");
        ChatActivity chat = billing.chat.launch();
        // With no receipts yet, the settings entry only shows a toast.
        billing.chat.settings(R.string.menu_trip_receipts);
        Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No receipts to review.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            // Three receipts, of 100, 101 and 102 cents.
            billing.passengerReceipt(100 + i, false);
        }
        billing.chat.settings(R.string.menu_trip_receipts);
        PassengerReceiptsActivity first = next(chat, PassengerReceiptsActivity.class);
        click(first, "Skip");
        // Of three pending receipts, one is on screen, which leaves 2 in the Skip dialog's
        // question.
        assertNotNull(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "You have 2 more receipts to review. Review the next one now?"));
        // Yes finishes this screen, and the chat then opens the next receipt.
        yes();
        finished(first, chat);

        PassengerReceiptsActivity second = next(chat, PassengerReceiptsActivity.class);
        click(second, "Skip");
        // No on the second Skip also finishes the screen, but the chat starts nothing more.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        finished(second, chat);
        assertNull(shadowOf(chat).peekNextStartedActivity());
    }
}

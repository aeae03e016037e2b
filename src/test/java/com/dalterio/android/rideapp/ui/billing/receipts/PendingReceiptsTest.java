package com.dalterio.android.rideapp.ui.billing.receipts;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.finished;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.sheet;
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
        assertNull(shadowOf(chat).peekNextStartedActivity());

        billing.passengerReceipt(530, false);
        billing.chat.bot(billing.me.notifications, "receipt-pending-review", "{}");
        PassengerReceiptsActivity second = next(chat, PassengerReceiptsActivity.class);
        Phone.waitFor(() -> text(second.getWindow().getDecorView(), "$5.30") != null);
    }

    @Test
    public void tripReceiptsInSettingsShowsTheToastOrTheReceiptsUntilSkipped() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("pending-settings");
        ChatActivity chat = billing.chat.launch();
        chat.findViewById(R.id.chat_settings_image_view).performClick();
        sheet("Trip receipts");
        Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No receipts to review.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            billing.passengerReceipt(100 + i, false);
        }
        chat.findViewById(R.id.chat_settings_image_view).performClick();
        sheet("Trip receipts");
        PassengerReceiptsActivity first = next(chat, PassengerReceiptsActivity.class);
        click(first, "Skip");
        assertNotNull(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "You have 2 more receipts to review. Review the next one now?"));
        yes();
        finished(first, chat);

        PassengerReceiptsActivity second = next(chat, PassengerReceiptsActivity.class);
        click(second, "Skip");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        finished(second, chat);
        assertNull(shadowOf(chat).peekNextStartedActivity());
    }
}

/*
 * Checks the rider's receipt screen in its two states. With an active charge card, its button
 * reads Accept charges, and accepting reviews the receipt and shows the savings dialog. Without
 * one, the button reads Add credit card and opens the charge card screen. Backing out of both
 * screens then leaves the receipt unreviewed while the chat moves to the next receipt.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.dialog;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.finished;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.billing.BillingTestSupport;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardSuccessFragment;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PassengerReceiptsTest {

    /**
     * The button label depends on whether a charge card exists and may change after the screen
     * opens, so tests wait for the text instead of reading it at once.
     */
    private static void waitForButton(PassengerReceiptsActivity screen, String label) {
        Phone.waitFor(() -> label.equals(((TextView) screen.findViewById(R.id.button_done)).getText().toString()));
    }

    @Test
    public void passengerWithCardAcceptsChargesAndSeesSavings() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("passenger-accept");
        billing.card("charge", "active");
        StandInServer.Receipt receipt = billing.passengerReceipt(420, false);
        ChatActivity chat = billing.chat.launch();
        PassengerReceiptsActivity screen = next(chat, PassengerReceiptsActivity.class);
        waitForButton(screen, "Accept charges");
        // The 420 cents given to passengerReceipt show as $4.20.
        assertNotNull(text(screen.getWindow().getDecorView(), "$4.20"));

        click(screen, "Accept charges");
        finished(screen, chat);
        assertTrue(receipt.reviewed);
        // The dialog under reimbursementSentDialog is a CardSuccessFragment, showing the
        // moneySaved of 1250 as 12.50.
        CardSuccessFragment success = (CardSuccessFragment) dialog(chat, "reimbursementSentDialog");
        assertNotNull(text(success.getView(), "12.50"));
    }

    @Test
    public void passengerWithoutCardIsAskedForOneAndBackLeadsToTheNextReceipt() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("passenger-nocard");
        // There are two unreviewed receipts; backing out of the one shown must lead to the one for
        // 530 cents.
        StandInServer.Receipt first = billing.passengerReceipt(420, false);
        billing.passengerReceipt(530, false);
        ChatActivity chat = billing.chat.launch();
        PassengerReceiptsActivity screen = next(chat, PassengerReceiptsActivity.class);
        waitForButton(screen, "Add credit card");

        click(screen, "Add credit card");
        CardInputActivity cardInput = next(screen, CardInputActivity.class);
        // The card screen is opened for a charge card, the purpose used on a rider's receipt.
        assertEquals("charge", cardInput.getIntent().getStringExtra("purpose"));

        // Back out of the card and then of the receipt: the chat goes on to the next receipt.
        cardInput.onBackPressed();
        // Each back press is followed by finished(), so the parent gets the result as Android
        // would deliver it.
        finished(cardInput, screen);
        screen.onBackPressed();
        finished(screen, chat);
        // Backing out does not review the receipt.
        assertFalse(first.reviewed);
        PassengerReceiptsActivity second = next(chat, PassengerReceiptsActivity.class);
        waitForButton(second, "Add credit card");
        assertNotNull(text(second.getWindow().getDecorView(), "$5.30"));
    }
}

/*
 * Checks the card error dialog in the chat from two sources: a rejected charge card in the user's
 * status at launch, and a message on the user's notifications channel. Both tests share one check.
 * It confirms the dialog shows the title and message and carries the purpose. It also confirms
 * that its button starts CardInputActivity with that purpose and removes the dialog.
 */
package com.dalterio.android.rideapp.ui.billing.card.modal;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.dialog;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.ui.billing.BillingTestSupport;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardErrorTest {

    /**
     * This is the fragment tag under which the chat adds the dialog in both tests.
     */
    private static final String TAG = "PAYMENT_METHOD_ERROR_DIALOG";

    /** Shows the error's text, and its button asks for a new card of the same purpose. */
    private static void explainsAndOffersNewCard(ChatActivity chat, String title, String message, String purpose)
            throws Exception {
        CardErrorFragment error = (CardErrorFragment) dialog(chat, TAG);
        assertNotNull(text(error.getView(), title));
        assertNotNull(text(error.getView(), message));
        assertEquals(purpose, error.getArguments().getString("purpose"));

        text(error.getView(), "Add a new card").performClick();
        Phone.idle();
        // The purpose travels from the dialog's arguments to the started card screen's intent
        // extra.
        assertEquals(purpose, next(chat, CardInputActivity.class).getIntent().getStringExtra("purpose"));
        // After the click the dialog is no longer in the chat's fragment manager.
        assertNull(chat.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void rejectedDefaultCardFromUserStatus() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("card-rejected");
        // A charge card with rejected status; the reason expired is expected to give the title
        // Your card has expired, while the message is shown as the server stores it.
        StandInServer.PaymentMethod card = billing.card("charge", "rejected");
        card.rejectionReason = "expired";
        card.rejectionMessage = "The card ending in 4242 has expired.";
        ChatActivity chat = billing.chat.launch();
        explainsAndOffersNewCard(chat, "Your card has expired", card.rejectionMessage, "charge");
    }

    @Test
    public void invalidPaymentMethodMessage() throws Exception {
        BillingTestSupport billing = new BillingTestSupport("card-message");
        ChatActivity chat = billing.chat.launch();
        // Sent after launch, so the dialog comes from the live channel rather than from the status
        // read at start; the JSON title, message and purpose are what the dialog must show.
        billing.chat.bot(billing.me.notifications, "invalid-reimbursement-payment-method",
                "{\"title\":\"Card declined\",\"message\":\"Your bank declined the card.\",\"purpose\":\"reimbursement\","
                        + "\"rejection_reason\":\"invalid\",\"payment_method_id\":\"pm1\"}");
        explainsAndOffersNewCard(chat, "Card declined", "Your bank declined the card.", "reimbursement");
    }
}

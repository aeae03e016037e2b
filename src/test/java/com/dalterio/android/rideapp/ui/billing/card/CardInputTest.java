/*
 * Drives the card entry screen that a driver with no reimbursement card reaches by confirming Done
 * on a receipt. One test walks every page with bad and good input and, with the app's own Stripe
 * driver, expects the card error dialog in the chat and nothing stored. The other swaps in a
 * Stripe driver that returns a paid token for every card. It expects the card, the date of birth
 * and a reviewed receipt on the server. Results pass back one screen at a time with finished(),
 * child first.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.dialog;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.enter;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.finished;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;

import com.dalterio.android.rideapp.ui.billing.BillingTestSupport;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardErrorFragment;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardInputTest {

    /**
     * These are set by reimbursementCardInput, which each test calls first; the later finished()
     * calls need these same activity instances.
     */
    private BillingTestSupport billing;
    private StandInServer.Receipt receipt;
    private ChatActivity chat;
    private DriverReceiptsActivity driverScreen;

    /** A driver with no reimbursement card presses Done on a receipt: the card screen comes first. */
    private CardInputActivity reimbursementCardInput(String name) throws Exception {
        billing = new BillingTestSupport(name);
        receipt = billing.driverReceipt(350, false);
        chat = billing.chat.launch();
        driverScreen = next(chat, DriverReceiptsActivity.class);
        // Done is followed by the confirming dialog's positive button; the receipt screen then
        // starts CardInputActivity, which is recognised by its heading.
        click(driverScreen, "Done");
        yes();
        CardInputActivity cardInput = next(driverScreen, CardInputActivity.class);
        assertNotNull(text(cardInput.getWindow().getDecorView(), "Debit card for your earnings"));
        return cardInput;
    }

    /** Types into the card page shown and presses the keyboard's action instead of a button. */
    private static TextView typeAndPress(CardInputActivity activity, String text, int action) {
        // The current page's fragment is found by the tag the support FragmentPagerAdapter gives
        // it, android:switcher:<pager id>:<position>, as enter() in BillingTestSupport does.
        int page = ((ViewPager) activity.findViewById(R.id.pager_card)).getCurrentItem();
        TextView input = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_card + ":" + page).getView().findViewById(R.id.edit_text);
        input.setText(text);
        // onEditorAction fires the action as the keyboard would, without touching the Next or Done
        // buttons, so the keyboard path is checked separately.
        input.onEditorAction(action);
        Phone.idle();
        return input;
    }

    @Test
    public void eachFieldIsCheckedAndWithNoRouteToStripeTheChatShowsTheCardError() throws Exception {
        CardInputActivity cardInput = reimbursementCardInput("card-unpaid");
        // The keyboard's Next is checked as the button is.
        assertEquals("Empty name not allowed.", String.valueOf(typeAndPress(cardInput, "", EditorInfo.IME_ACTION_NEXT).getError()));
        // Each row pairs an input with the expected error, where null means the page accepts it
        // and moves on. Each bad entry comes right before the good one for the same page, because
        // the loop relies on a rejected entry keeping the pager where it is.
        String[][] entries = {
                {"", "Empty name not allowed."}, {"Dee", null}, {"Driver", null},
                {"13/45/1990", "This is not a valid Date of Birth."}, {"01/02/1990", null},
                {"4242424242424241", "This is not a valid card number."}, {"4242424242424242", null},
                {"12", "This is not a valid security number."}, {"123", null},
                {"01/15", "This is not a valid date."}, {"12/40", null}};
        for (String[] entry : entries) {
            CharSequence error = enter(cardInput, entry[0]);
            // The entry is the assertion message, so a failure names the input that went wrong.
            assertEquals(entry[0], entry[1], error == null ? null : error.toString());
        }

        // Child first: the card screen's result reaches the receipt screen, whose own result then
        // reaches the chat.
        finished(cardInput, driverScreen);
        finished(driverScreen, chat);
        CardErrorFragment error = (CardErrorFragment) dialog(chat, "cardErrorDialog");
        assertNotNull(text(error.getView(), "There is a problem with your card"));
        assertEquals("reimbursement", error.getArguments().getString("purpose"));
        // Without a paid token nothing reaches the server: the receipt stays unreviewed and no
        // payment method is stored.
        assertFalse(receipt.reviewed);
        assertTrue(billing.server.paymentMethods(billing.me).isEmpty());
    }

    @Test
    public void aPaidTokenAddsTheCardAndDateOfBirthAndTheReceiptGoesThrough() throws Exception {
        CardInputActivity cardInput = reimbursementCardInput("card-paid");
        // The paid Stripe driver is put in place before any page is entered, so it is already
        // there when the card is sent.
        BillingTestSupport.paidStripe();
        for (String entry : new String[] {"Dee", "Driver", "01/02/1990", "4242424242424242", "123"}) {
            assertNull(enter(cardInput, entry));
        }
        // The last one goes in by the keyboard's Done.
        assertNull(typeAndPress(cardInput, "12/40", EditorInfo.IME_ACTION_DONE).getError());

        finished(cardInput, driverScreen);
        finished(driverScreen, chat);
        StandInServer.PaymentMethod card = billing.server.paymentMethods(billing.me).get(0);
        assertEquals("reimbursement", card.purpose);
        assertEquals("4242", card.properties.get("last4"));
        assertEquals("Dee", card.properties.get("first_name"));
        // Only the first ten characters, the yyyy-MM-dd part, are compared; the entered 01/02/1990
        // comes back as 1990-01-02, so the first number is read as the month.
        assertEquals("1990-01-02", billing.me.dateOfBirth.substring(0, 10));
        assertTrue(receipt.reviewed);
        // dialog() waits until a fragment with that tag exists, so this line is the check that the
        // savings dialog appears.
        dialog(chat, "savingsDialog");
    }
}

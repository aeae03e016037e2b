/*
 * Checks the billing tutorial that a first-trip driver receipt brings up. The chat starts
 * DriverReceiptsActivity, which then starts BillingTutorialActivity without any tap. The tutorial
 * keeps its single pager through recreation and finishes from its third slide. Afterwards the
 * receipt screen starts it only when its button is pressed.
 */
package com.dalterio.android.rideapp.ui.billing;

import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.click;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.next;
import static com.dalterio.android.rideapp.ui.billing.BillingTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTutorialTest {

    @Test
    public void firstTripReceiptShowsTheTutorialUntilFinishedThenItsButtonDoes() throws Exception {
        // The receipt is marked as a first trip, and 350 is its one item amount in cents.
        BillingTestSupport billing = new BillingTestSupport("tutorial");
        billing.driverReceipt(350, true);
        ChatActivity chat = billing.chat.launch();
        DriverReceiptsActivity screen = next(chat, DriverReceiptsActivity.class);
        BillingTutorialActivity tutorial = next(screen, BillingTutorialActivity.class);
        assertNotNull(text(tutorial.getWindow().getDecorView(), "After each trip you get a receipt for your passengers."));

        // Turned sideways, it comes back as it was: one pager with its slides.
        BillingTutorialActivity turned = Robolectric.buildActivity(BillingTutorialActivity.class, tutorial.getIntent())
                .setup().recreate().get();
        // A separate instance is built from the same intent and recreated, to check the restored
        // state; the tutorial driven below is still the one started by the receipt screen.
        Phone.idle();
        // One child in the fragment container means recreation did not add a second tutorial
        // fragment beside the restored one.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.container_fragment)).getChildCount());
        assertNotNull(text(turned.getWindow().getDecorView(), "After each trip you get a receipt for your passengers."));

        ((ViewPager) tutorial.findViewById(R.id.pager_tutorial)).setCurrentItem(2);
        // Idling after moving the pager to index 2 lets that slide and its Got it button become
        // shown, since text() only matches shown views.
        Phone.idle();
        click(tutorial, "Got it");
        assertTrue(tutorial.isFinishing());

        // The receipt screen comes back: no tutorial now, until its button asks for it.
        DriverReceiptsActivity again = Phone.launch(screen.getIntent());
        // Relaunching the same receipt intent starts nothing, so the finished tutorial is
        // remembered.
        assertNull(shadowOf(again).peekNextStartedActivity());
        click(again, "How billing works");
        next(again, BillingTutorialActivity.class);
    }
}

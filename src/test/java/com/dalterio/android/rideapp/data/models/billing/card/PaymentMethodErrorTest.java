/*
 * Checks PaymentMethodError built two ways: from a rejected card's CardModel, where the rejection
 * fields give the message and the expiry flag, and from its Builder, whose defaults and Parcel
 * round trip are compared through equals.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodErrorTest {

    @Test
    public void rejectedCardGivesItsReasonAndMessageAndOnlyExactExpiredIsExpired() {
        PaymentMethod method = new PaymentMethod();
        method.id = "pm1";
        method.rejectionReason = "expired";
        method.rejectionMessage = "Card expired in May.";
        method.properties = Collections.singletonMap("last4", "4242");
        // Built from the card, the error takes rejectionMessage as its message, an empty title and
        // the purpose given to the CardModel.
        PaymentMethodError error = new PaymentMethodError(new CardModel(method, CardNetwork.VISA, "reimbursement", 1));
        assertTrue(error.isExpired());
        assertEquals("Card expired in May.", error.message());
        assertEquals("", error.title());
        assertEquals("reimbursement", error.purpose());

        // The match is case-sensitive: "Expired" does not count as expired.
        method.rejectionReason = "Expired";
        assertFalse(new PaymentMethodError(new CardModel(method, CardNetwork.VISA, "charge", 1)).isExpired());
    }

    @Test
    public void builderDefaultsAndParcelRoundTrip() {
        PaymentMethodError defaults = new PaymentMethodError.Builder().build();
        assertEquals("charge", defaults.purpose());
        assertEquals("Known error", defaults.title());
        assertFalse(defaults.isExpired());

        PaymentMethodError error = new PaymentMethodError.Builder().withPurpose("reimbursement").withTitle("T").withMessage("M").build();
        Parcel parcel = Parcel.obtain();
        error.writeToParcel(parcel, 0);
        // Rewinding is needed because createFromParcel reads from the current position, which sits
        // at the end after writing.
        parcel.setDataPosition(0);
        assertEquals(error, PaymentMethodError.CREATOR.createFromParcel(parcel));
        // This one differs only by taking the default purpose "charge", so equality includes the
        // purpose.
        assertNotEquals(error, new PaymentMethodError.Builder().withTitle("T").withMessage("M").build());
    }
}

/*
 * Describes one stored payment method for display: its card network, shown digits, default flag,
 * review status, rejection details and purpose. Values come from a PaymentMethod plus a network
 * and status that the caller supplies. The two default-card checks combine the default flag, a
 * case-insensitive purpose match and a status other than REJECTED.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import com.dalterio.android.rideapp.data.models.billing.CardPurpose;
import com.dalterio.android.rideapp.data.models.billing.CardStatus;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;

public class CardModel {

    private CardNetwork network;
    private String shownDigits;
    private boolean isDefault;
    private int status;
    private String id;
    private String rejectionReason;
    private String rejectionMessage;
    private final String purpose;

    /**
     * status is expected to be one of the CardStatus codes, and paymentMethod.properties must be
     * non-null.
     */
    public CardModel(PaymentMethod paymentMethod, CardNetwork network, String purpose, @CardStatus int status) {
        this.id = paymentMethod.id;
        // The shown digits come from the last4 entry of the properties map rather than from a
        // dedicated field.
        this.shownDigits = paymentMethod.properties.get("last4");
        this.isDefault = paymentMethod.isDefault;
        this.rejectionReason = paymentMethod.rejectionReason;
        this.rejectionMessage = paymentMethod.rejectionMessage;
        this.purpose = purpose;
        this.network = network;
        this.status = status;
    }

    public String shownDigits() {
        return shownDigits;
    }

    public CardNetwork network() {
        return network;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Example: a default card with purpose "Reimbursement" and status UNREVIEWED counts, because
     * the purpose match ignores case and only REJECTED is excluded; the same card with status
     * REJECTED does not count.
     */
    public boolean isDefaultReimbursementCard() {
        return isDefault() && CardPurpose.REIMBURSEMENT.equalsIgnoreCase(purpose) && status != CardStatus.REJECTED;
    }

    public boolean isDefaultChargeCard() {
        return isDefault() && CardPurpose.CHARGE.equalsIgnoreCase(purpose) && status != CardStatus.REJECTED;
    }

    public int status() {
        return status;
    }

    public String id() {
        return id;
    }

    public String rejectionReason() {
        return rejectionReason;
    }

    public String rejectionMessage() {
        return rejectionMessage;
    }

    public String purpose() {
        return purpose;
    }
}

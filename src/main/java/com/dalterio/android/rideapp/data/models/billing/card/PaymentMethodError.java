/*
 * Describes a payment-method problem shown to the user. It can be built from a push notification
 * message, from a rejected CardModel, or from a purpose, title and message through the Builder. It
 * implements Parcelable so it can pass between Android components, writing and reading its seven
 * strings in one fixed order. Equality and hash code cover all seven fields through Apache Commons
 * Lang builders. isExpired checks the rejection reason against the Reason codes.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.android.rideapp.data.models.billing.CardPurpose;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PaymentMethodError implements Parcelable {

    /**
     * Used instead of null for fields a source does not supply, so those getters return an empty
     * string.
     */
    private static final String BLANK = "";

    private final String id;
    private final String message;
    private final String title;
    private final String buttonLabel;
    private final String rejectionReason;
    private final String rejectionMessage;
    private final String purpose;

    /**
     * Every field is taken from the message attributes, which must be non-null.
     */
    public PaymentMethodError(ChatMessage notificationMessage) {
        this.id = notificationMessage.attributes.payment_method_id;
        this.message = notificationMessage.attributes.message;
        this.title = notificationMessage.attributes.title;
        this.buttonLabel = notificationMessage.attributes.button;
        this.rejectionReason = notificationMessage.attributes.rejection_reason;
        this.rejectionMessage = notificationMessage.attributes.rejection_message;
        this.purpose = notificationMessage.attributes.purpose;
    }

    /**
     * id, button label and both rejection fields are set to BLANK, so isExpired is always false
     * for errors built this way.
     */
    public PaymentMethodError(String purpose, String title, String message) {
        this.id = BLANK;
        this.message = message;
        this.title = title;
        this.buttonLabel = BLANK;
        this.rejectionReason = BLANK;
        this.rejectionMessage = BLANK;
        this.purpose = purpose;

    }

    /**
     * The card's rejection message fills both message and rejectionMessage; title and button label
     * stay blank.
     */
    public PaymentMethodError(CardModel cardModel) {
        this.id = cardModel.id();
        this.message = cardModel.rejectionMessage();
        this.title = BLANK;
        this.buttonLabel = BLANK;
        this.rejectionReason = cardModel.rejectionReason();
        this.rejectionMessage = cardModel.rejectionMessage();
        this.purpose = cardModel.purpose();
    }

    public String paymentMethodId() {
        return id;
    }

    public String message() {
        return message;
    }

    public String title() {
        return title;
    }

    public String buttonLabel() {
        return buttonLabel;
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


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in one fixed order that the Parcel constructor must follow exactly; if
     * either side is reordered, fields read back into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.buttonLabel);
        dest.writeString(this.rejectionReason);
        dest.writeString(this.rejectionMessage);
        dest.writeString(this.purpose);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR calls this when Android
     * rebuilds the object from a Parcel.
     */
    protected PaymentMethodError(Parcel in) {
        this.id = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.buttonLabel = in.readString();
        this.rejectionReason = in.readString();
        this.rejectionMessage = in.readString();
        this.purpose = in.readString();
    }

    /**
     * Exact, case-sensitive match on the EXPIRED code; a null reason gives false, because the
     * constant is the receiver of equals.
     */
    public boolean isExpired(){
        return PaymentMethodError.Reason.EXPIRED.equals(rejectionReason);
    }

    /**
     * Uses all seven fields, matching equals, so equal errors share a hash code; HashCodeBuilder
     * requires the two seed numbers to be odd.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(id).
                append(message).
                append(title).
                append(buttonLabel).
                append(rejectionReason).
                append(rejectionMessage).
                append(purpose).toHashCode();
    }

    /**
     * instanceof accepts subclasses, unlike RiderModel's exact class check; EqualsBuilder compares
     * each field pair and treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof PaymentMethodError)) return false;

        PaymentMethodError error = (PaymentMethodError) o;

        return new EqualsBuilder()
                .append(this.id, error.id)
                .append(this.message, error.message)
                .append(this.title, error.title)
                .append(this.buttonLabel, error.buttonLabel)
                .append(this.rejectionReason, error.rejectionReason)
                .append(this.rejectionMessage, error.rejectionMessage)
                .append(this.purpose, error.purpose)
                .isEquals();
    }

    /**
     * Required by Parcelable; Android uses it to recreate single instances and arrays from a
     * Parcel.
     */
    public static final Creator<PaymentMethodError> CREATOR = new Creator<PaymentMethodError>() {
        @Override
        public PaymentMethodError createFromParcel(Parcel source) {
            return new PaymentMethodError(source);
        }

        @Override
        public PaymentMethodError[] newArray(int size) {
            return new PaymentMethodError[size];
        }
    };

    public interface Reason {
        String EXPIRED = "expired";
        String INVALID = "invalid";
    }

    public static class Builder {
        /**
         * Fields that no with... call sets keep these defaults, so build() with no calls yields a
         * charge error whose title and message are both "Known error".
         */
        private String purpose = CardPurpose.CHARGE;
        private String title = "Known error";
        private String message = "Known error";

        public Builder(){}

        public PaymentMethodError build() {
            return new PaymentMethodError(purpose, title, message);
        }

        public Builder withPurpose(@CardPurpose String purpose) {
            this.purpose = purpose;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }
    }
}

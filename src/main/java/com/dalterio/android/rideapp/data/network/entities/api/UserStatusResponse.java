/*
 * Wraps the user's status flags under "user_status": onboarding, a failed default payment method,
 * and receipts waiting for review.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserStatusResponse {
    @JsonProperty("user_status")
    public UserStatusEntity userStatus;

    /**
     * Static nested type so Jackson can create it without an outer instance; each flag reads false
     * when its key is missing.
     */
    public static class UserStatusEntity {
        @JsonProperty("onboarding")
        public boolean onboarding;
        @JsonProperty("has_failed_default_payment_method")
        public boolean failedDefaultPaymentMethod;
        @JsonProperty("has_receipts_pending_review")
        public boolean pendingReviewReceipts;
    }
}

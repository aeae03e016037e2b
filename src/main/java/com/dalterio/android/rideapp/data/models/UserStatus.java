/*
 * Copies three account flags from the server's user status entity into an object that cannot
 * change. The flags say whether the user is still onboarding, has receipts awaiting review, and
 * has a default payment method that failed. They are fixed at construction and only read
 * afterwards.
 */
package com.dalterio.android.rideapp.data.models;

import com.dalterio.android.rideapp.data.network.entities.api.UserStatusResponse;

public class UserStatus {

    private final boolean onboarding;
    private final boolean pendingReviewReceipts;
    private final boolean failedDefaultPaymentMethod;

    public UserStatus(UserStatusResponse.UserStatusEntity userStatusEntity){
        this.onboarding = userStatusEntity.onboarding;
        this.pendingReviewReceipts = userStatusEntity.pendingReviewReceipts;
        this.failedDefaultPaymentMethod = userStatusEntity.failedDefaultPaymentMethod;
    }

    public boolean isOnboardingProcess() {
        return onboarding;
    }

    public boolean hasPendingReviewReceipts() {
        return pendingReviewReceipts;
    }

    public boolean hasFailedDefaultPaymentMethod() {
        return failedDefaultPaymentMethod;
    }
}

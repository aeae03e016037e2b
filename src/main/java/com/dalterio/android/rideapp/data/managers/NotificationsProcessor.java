/*
 * Routes a push notification by its message type. A pending receipt review triggers a check of
 * pending receipts. Any of four invalid or expired payment-method types is wrapped as a
 * PaymentMethodError and handed to the caller's handler. Every other type is ignored.
 */
package com.dalterio.android.rideapp.data.managers;

import com.dalterio.android.rideapp.data.events.NotificationEvent;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;

public class NotificationsProcessor {

  private final PendingReviewReceipts pendingReviewReceipts;

  public NotificationsProcessor(final PendingReviewReceipts pendingReviewReceipts) {
    this.pendingReviewReceipts = pendingReviewReceipts;
  }

  public void process(final NotificationEvent notificationEvent,
      final PendingReviewReceipts.Handler handler) {
    switch (notificationEvent.message().type) {
      case "receipt-pending-review":
        pendingReviewReceipts.checkPendingReviewReceipts(handler, false);
        break;
      // These four cases fall through to one handler, so charge and reimbursement methods, invalid
      // or expired, are all treated alike.
      case "invalid-charge-payment-method":
      case "invalid-reimbursement-payment-method":
      case "expired-charge-payment-method":
      case "expired-reimbursement-payment-method":
        handlePaymentMethodError(notificationEvent, handler);
        break;
    }
  }

  private void handlePaymentMethodError(final NotificationEvent notificationEvent,
      final PendingReviewReceipts.Handler handler) {
    // The whole notification message is passed on, so PaymentMethodError decides which fields to
    // read.
    PaymentMethodError paymentMethodError = new PaymentMethodError(notificationEvent.message());
    handler.handlePaymentMethodError(paymentMethodError);
  }
}

/*
 * Asks whether to skip the pending receipts, whose count is read from the activity's launching
 * intent, then finishes the activity with RESULT_CANCELED in every case. With a count above zero a
 * non-cancelable yes/no dialog appears; yes returns SKIP_ALL false and no returns SKIP_ALL true.
 * With a missing or zero count the activity finishes at once with an empty result intent.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;

import com.dalterio.android.rideapp.R;

public class SkipPendingReceiptsDialog {

    public static final String EXTRA_PENDING_REVIEW_RECEIPTS = "EXTRA_PENDING_REVIEW_RECEIPTS";
    public static final String SKIP_ALL = "SKIP_ALL";
    private Activity activity;

    public SkipPendingReceiptsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // A missing extra defaults to 0, which takes the finish-at-once path.
        int pendingReceiptsAmount = activity.getIntent().getIntExtra(EXTRA_PENDING_REVIEW_RECEIPTS, 0);

        if (pendingReceiptsAmount > 0) {
            Resources resources = activity.getResources();
            // The count both picks the plural form and fills the title's format argument.
            String title = resources.getQuantityString(R.plurals.skip_all_billing_dialog_title, pendingReceiptsAmount,
                    pendingReceiptsAmount);

            alertDialogBuilder.setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finishActivity(false))
                    .setNegativeButton(android.R.string.no, (dialog, which) -> finishActivity(true));

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        else {
            activity.setResult(Activity.RESULT_CANCELED, new Intent());
            activity.finish();
        }
    }

    /**
     * Both dialog buttons end here, so the caller always receives the SKIP_ALL extra when a dialog
     * was shown.
     */
    private void finishActivity(boolean skipAll) {
        Intent data = new Intent();
        data.putExtra(SKIP_ALL, skipAll);
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}

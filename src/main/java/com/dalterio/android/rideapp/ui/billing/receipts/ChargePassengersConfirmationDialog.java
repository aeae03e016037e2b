/*
 * Asks the user to confirm charging passengers and passes a positive answer on to a listener.
 * PreferenceHelper keeps a counter of confirmations. Once that counter reaches COUNTER_LIMIT, show
 * adds a layout with a checkbox, and its state is saved on the next positive answer. The same
 * object listens to both buttons, which lets onClick read the checkbox field that show set.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

public class ChargePassengersConfirmationDialog implements DialogInterface.OnClickListener {

    /**
     * With counter values 0 to 4, the dialog has only its message. From 5 onward, it also shows
     * the checkbox.
     */
    private static final int COUNTER_LIMIT = 5;
    private final PreferenceHelper preferenceHelper;
    private final OnPositiveButtonListener positiveButtonListener;
    /**
     * Stays null until show inflates the custom view. onClick takes null to mean that no checkbox
     * was shown.
     */
    private CheckBox chargePassengersCheckbox;

    public ChargePassengersConfirmationDialog(PreferenceHelper preferenceHelper, OnPositiveButtonListener positiveButtonListener) {
        this.preferenceHelper = preferenceHelper;
        this.positiveButtonListener = positiveButtonListener;
    }

    public void show(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setMessage(R.string.receipt_charge_passengers_dialog_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.cancel, this);

        if (preferenceHelper.getChargeSelectedPassengersCounter() >= COUNTER_LIMIT) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_charge_passengers_confirmation, null);
            chargePassengersCheckbox = ButterKnife.findById(dialogView, R.id.charge_passengers_checkbox);
            alertDialogBuilder.setView(dialogView);
        }

        alertDialogBuilder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // Uses <= where show uses >=. A counter of 4 becomes 5, and a counter of 5 becomes
                // 6. From 6 on, it no longer changes.
                if (preferenceHelper.getChargeSelectedPassengersCounter() <= COUNTER_LIMIT) {
                    preferenceHelper.incrementChargingPassengerCounter();
                }

                if (chargePassengersCheckbox != null) {
                    preferenceHelper.setChargeSelectedPassengers(chargePassengersCheckbox.isChecked());
                }
                // The listener runs only after the preferences have been updated.
                positiveButtonListener.onClick();
                break;

            // The negative button and any other button value both cancel the dialog.
            case AlertDialog.BUTTON_NEGATIVE:
            default:
                dialog.cancel();
                break;
        }
    }

    public interface OnPositiveButtonListener {
        void onClick();
    }
}

/*
 * Lists the three kinds of savings, each with a numeric code plus the string and drawable resource
 * ids used to label it and draw its icon.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import com.dalterio.android.rideapp.R;

public enum SavingsType {
    GASOLINE(0, R.string.savings_gallons, R.drawable.ic_gas),
    CO2(1, R.string.savings_co2, R.drawable.ic_clouds),
    TOTAL(2, R.string.savings_total, R.drawable.ic_coins);

    private final int code;
    /**
     * Holds a string resource id, not text, so it must be resolved through a Context.
     */
    private final int displayName;
    private final int iconId;

    SavingsType(int code, int displayName, int iconId) {
        this.code = code;
        this.displayName = displayName;
        this.iconId = iconId;
    }

    public int code() {
        return code;
    }

    public int displayName() {
        return displayName;
    }

    public int iconId() {
        return iconId;
    }
}

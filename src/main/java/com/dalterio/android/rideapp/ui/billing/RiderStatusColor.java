/*
 * Maps the three rider billing statuses to solid colour drawables, built once from app resources,
 * so callers can look up a background by status.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.RiderStatus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RiderStatusColor {

    /**
     * Keys are the RiderStatus int constants, boxed to Integer. A status with no entry makes
     * getColor return null.
     */
    private Map<Integer, ColorDrawable> colors = new HashMap<>();

    @Inject
    public RiderStatusColor(Context context) {
        Resources resources = context.getResources();
        ColorDrawable active = new ColorDrawable(resources.getColor(R.color.light_moss_green));
        ColorDrawable inactive = new ColorDrawable(resources.getColor(R.color.faded_orange));
        ColorDrawable unknown = new ColorDrawable(resources.getColor(R.color.macaroni_and_cheese));
        colors.put(RiderStatus.RIDER_STATUS_BILLED, active);
        colors.put(RiderStatus.RIDER_STATUS_NOT_BILLED, inactive);
        colors.put(RiderStatus.RIDER_STATUS_ABSENT, unknown);
    }

    public ColorDrawable getColor(int riderStatus) {
        return colors.get(riderStatus);
    }
}

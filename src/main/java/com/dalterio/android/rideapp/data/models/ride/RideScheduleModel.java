/*
 * Converts a ride schedule entity from the API into a read-only model. The free-text inboundTo is
 * mapped to a RideDestinationType code, the ride id is taken from the links, and the travel time
 * is parsed into a calendar.
 */
package com.dalterio.android.rideapp.data.models.ride;

import com.dalterio.android.rideapp.data.network.entities.api.RideScheduleEntity;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.text.ParseException;
import java.util.GregorianCalendar;

public class RideScheduleModel {

    private String id;
    private int inboundTo;
    private String rideId;
    private GregorianCalendar travelAt;

    /**
     * Throws ParseException when travelAt is not in the server format. The entity's links and
     * inboundTo must be non-null, or construction fails.
     */
    public RideScheduleModel(final RideScheduleEntity scheduleEntity) throws ParseException {
        id = scheduleEntity.id;
        inboundTo = getDestinationType(scheduleEntity.inboundTo);
        rideId = scheduleEntity.links.ride;
        travelAt = DateUtils.fromServerFormat(scheduleEntity.travelAt);
    }

    /**
     * The match ignores case: "Work" gives WORK and "HOME" gives HOME, while any other text such
     * as "gym" gives OTHER. A null argument throws NullPointerException.
     */
    private int getDestinationType(final String inboundTo) {
        final int destinationType;
        if (inboundTo.equalsIgnoreCase("work")) {
            destinationType = RideDestinationType.WORK;
        } else if (inboundTo.equalsIgnoreCase("home")) {
            destinationType = RideDestinationType.HOME;
        } else {
            destinationType = RideDestinationType.OTHER;
        }
        return destinationType;
    }

    public String id() {
        return id;
    }

    @RideDestinationType
    public int inboundTo() {
        return inboundTo;
    }

    public String rideId() {
        return rideId;
    }

    public GregorianCalendar travelAt() {
        return travelAt;
    }
}

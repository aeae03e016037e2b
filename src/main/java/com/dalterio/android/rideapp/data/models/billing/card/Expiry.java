/*
 * Holds a card expiry month and year that cannot change, built directly or parsed from
 * "month/year" text by build.
 */
package com.dalterio.android.rideapp.data.models.billing.card;

import java.text.ParseException;

public class Expiry {

    private final int month;
    private final int year;

    public Expiry(int month, int year) {
        this.month = month;
        this.year = year;
    }

    /**
     * Splits on "/" and requires exactly two parts, else throws ParseException; "12/30" gives
     * month 12, year 30, with no range check and no century expansion. "12/" also fails, because
     * split drops the trailing empty part and leaves one part. Non-numeric parts raise
     * NumberFormatException from Integer.parseInt instead.
     */
    public static Expiry build(String expiryString) throws ParseException {
        String[] expiryParts = expiryString.split("/");

        if(expiryParts.length != 2){
            throw new ParseException("Invalid Expiry format: " + expiryString, -1);
        }

        int month = Integer.parseInt(expiryParts[0]);
        int year = Integer.parseInt(expiryParts[1]);
        return new Expiry(month, year);
    }

    public int month() {
        return month;
    }

    public int year() {
        return year;
    }
}

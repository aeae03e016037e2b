/*
 * Builds a static map image URL for a receipt item by putting the toString text of its origin and
 * destination, a fixed 1000x800 size and zoom 13 into a template.
 */
package com.dalterio.android.rideapp.data.models.geo;

import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;

public class GeoUrl {

    private final ReceiptItemModel receiptItem;

    public GeoUrl(final ReceiptItemModel receiptItem) {
        this.receiptItem = receiptItem;
    }

    /**
     * The result looks like "...origin=<origin text>&destination=<destination
     * text>&size=1000x800&zoom=13".
     */
    public String staticMapUrl() {
        final String staticMapUrlTemplate = "https://geo.example/map?origin=%s&destination=%s&size=%sx%s&zoom=13";

        final String origin = receiptItem.origin().toString();
        final String destination = receiptItem.destination().toString();
        final String width = String.valueOf(1000);
        final String height = String.valueOf(800);

        return String.format(staticMapUrlTemplate, origin, destination, width, height);
    }
}

/*
 * Declares the single blocking HTTP call ApiClient makes outside ApiDriver: removing a passenger
 * from a trip.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;

import java.io.IOException;

import okhttp3.Response;

public interface ApiHttpClient {

    Response deletePassengerFromTrip(String credentials, ReceiptItemModel receiptItem) throws IOException;

}

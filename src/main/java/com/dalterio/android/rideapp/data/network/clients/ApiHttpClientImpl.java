/*
 * Sends the passenger-removal request directly with OkHttp. It builds a DELETE with a JSON body
 * made from the receipt item and the caller's Authorization header, sends it to the configured
 * base URL plus a path holding the receipt's trip id, and executes it synchronously.
 */
package com.dalterio.android.rideapp.data.network.clients;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequestBuilder;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiHttpClientImpl implements ApiHttpClient {

    private final OkHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private final String baseUrl;

    public ApiHttpClientImpl(OkHttpClient httpClient, ObjectMapper objectMapper, String baseUrl) {
        this.httpClient = httpClient;
        this.objectMapper = objectMapper;
        this.baseUrl = baseUrl;
    }

    @Override
    public Response deletePassengerFromTrip(String credentials, ReceiptItemModel receiptItem) throws IOException {
        Request request = new Request.Builder()
                .url(urlFor(receiptItem))
                .header("Authorization", credentials)
                .delete(bodyFor(receiptItem))
                .build();
        // execute() blocks the calling thread and throws IOException only on transport failure.
        // Any HTTP status comes back as a Response, whose body the consumer must close.
        return httpClient.newCall(request).execute();
    }

    @NonNull
    private RequestBody bodyFor(ReceiptItemModel receiptItem) {
        ReceiptItemRequest receiptItemRequest = new ReceiptItemRequestBuilder().deletePassengerFromTrip(receiptItem);
        // The request object is converted into an org.json JSONObject with the ObjectMapper, then
        // serialized to the string sent as the body.
        JSONObject jsonObject = objectMapper.convertValue(receiptItemRequest, JSONObject.class);
        String bodyAsString = jsonObject.toString();
        return RequestBody.create(MediaType.parse("application/json"), bodyAsString);
    }

    @NonNull
    private String urlFor(ReceiptItemModel receiptItem) {
        // The base URL is the API setting. Only the trip id from the item's receipt varies the path.
        String deletePassengerUrl = "/trips/" + receiptItem.receipt().tripId() + "/relationships/passengers";
        // The base is joined as given, so a base of "B" and trip id "42" give
        // "B/trips/42/relationships/passengers"; a trailing slash on the base would produce a
        // double slash.
        return baseUrl + deletePassengerUrl;
    }

}

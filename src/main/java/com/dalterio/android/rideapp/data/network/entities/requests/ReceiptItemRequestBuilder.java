/*
 * Builds receipt item request bodies from a ReceiptItemModel: one lists the item's user as a
 * "users" data entry, the other sets whether the related rider is billed.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;

import java.util.Arrays;

public class ReceiptItemRequestBuilder {

    public ReceiptItemRequest deletePassengerFromTrip(ReceiptItemModel itemModel) {
        ReceiptItemRequest itemRequest = new ReceiptItemRequest();

        ReceiptItemRequest.DataItem dataItem = new ReceiptItemRequest.DataItem();
        dataItem.id = itemModel.user().id();
        dataItem.type = "users";

        // Data is sent as a one-element list even though only one user is named.
        itemRequest.data = Arrays.asList(dataItem);

        return itemRequest;
    }

    public ReceiptItemRequest buildUpdateRiderPreferencePatch(ReceiptItemModel itemModel) {
        // The model's billed flag becomes exchange_money unchanged, so a billed rider yields true
        // and an unbilled one false.
        boolean shouldBeBilled = itemModel.isBilledRider();
        return buildBillingPassengerPreferencesRequest(itemModel, shouldBeBilled);
    }

    @NonNull
    private ReceiptItemRequest buildBillingPassengerPreferencesRequest(ReceiptItemModel itemModel,
                                                                       boolean shouldBeBilled) {
        ReceiptItemRequest itemRequest = new ReceiptItemRequest();

        ReceiptItemRequest.Settings settings = new ReceiptItemRequest.Settings();
        // The settings id is the receipt's rider, not the item's related rider; the gateway passes
        // both ids to the client separately.
        settings.id = itemModel.receipt().riderId();
        settings.exchangeMoney = shouldBeBilled;

        itemRequest.riderPreferences = settings;
        return itemRequest;
    }
}

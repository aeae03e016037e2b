/*
 * Loads unreviewed receipts and sends receipt and rider updates through ApiClient. Loading maps
 * the response into ReceiptModels by indexing the linked users and receipt items by id, then
 * resolving each receipt's driver and item links against those indexes. The update methods build
 * small patch bodies with the request builders before calling the client, except passengerAbsent,
 * which passes the item model straight through.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.Receipt;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptItem;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptsResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequestBuilder;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptRequestBuilder;
import com.dalterio.android.rideapp.utils.NetworkUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class ReceiptsGateway {

    private final ApiClient apiClient;

    @Inject
    public ReceiptsGateway(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<List<ReceiptModel>> getUnReviewedReceipts() {
        return apiClient.getUnreviewedReceipts().map(new Func1<ReceiptsResponse, List<ReceiptModel>>() {
            @Override
            public List<ReceiptModel> call(ReceiptsResponse receiptsResponse) {
                return transformReceiptResponse(receiptsResponse);
            }
        });
    }

    public Observable<Object> markReceiptAsReviewed(ReceiptModel receiptModel) {
        ReceiptRequest receiptRequest = new ReceiptRequestBuilder().buildPatchReviewedRequest();
        return apiClient.updateReceipt(receiptModel, receiptRequest);
    }

    public Observable<Object> updateRiderPreferences(ReceiptItemModel itemModel) {
        ReceiptItemRequestBuilder builder = new ReceiptItemRequestBuilder();
        ReceiptItemRequest itemRequest = builder.buildUpdateRiderPreferencePatch(itemModel);

        // Two ids go to the client, the receipt owner's rider id and the rider the item refers to,
        // while the body carries only the billed flag.
        String currentRiderId = itemModel.receipt().riderId();
        String relatedRiderId = itemModel.riderId();
        return apiClient.updateRiderPreferences(currentRiderId, relatedRiderId, itemRequest);
    }

    public Observable<Object> passengerAbsent(ReceiptItemModel itemModel) {
        return apiClient.deletePassengerFromTrip(itemModel);
    }

    private List<ReceiptModel> transformReceiptResponse(ReceiptsResponse receiptsResponse) {
        List<Receipt> receipts = receiptsResponse.receipts;
        List<ReceiptModel> receiptModels = new ArrayList<>();
        // Returning before the linked section is read means a response with no receipts needs no
        // linked users or items.
        if (receipts == null || receipts.isEmpty()) {
            return receiptModels;
        }

        // Indexes the linked users and items by id, so each link lookup below is a map get instead
        // of a list scan; the key functions are defined at the end of the class.
        HashMap<String, UserEntity> userMap = NetworkUtil.createHashMap(receiptsResponse.linked.users, USER_ID_FUNCTION);
        HashMap<String, ReceiptItem> receiptItemMap = NetworkUtil.createHashMap(receiptsResponse.linked.receiptItems, RECEIPT_ID_FUNCTION);

        // A receipt that fails to parse is logged and left out, so one bad receipt does not drop
        // the rest: with three receipts where the second fails, two models are returned.
        for (Receipt receipt : receipts) {
            try {
                ReceiptModel model = buildReceipt(receipt, receiptItemMap, userMap);
                receiptModels.add(model);
            } catch (ParseException e) {
                Timber.e("Error parsing ReceiptModel: " + e.getMessage());
            }
        }
        return receiptModels;
    }

    /**
     * Items are resolved in the order of the receipt's item id list: for ids [a, b] the model
     * receives two ReceiptItemModels, a then b.
     */
    private ReceiptModel buildReceipt(Receipt receipt, HashMap<String, ReceiptItem> receiptItemMap,
                                      HashMap<String, UserEntity> userMap) throws ParseException {
        List<String> receiptItemIds = receipt.links.receiptItems;
        List<ReceiptItemModel> receiptItemModels = new ArrayList<>();

        UserEntity driver = userMap.get(receipt.links.driver.id);
        // The receipt model is created before its items because each ReceiptItemModel takes it as
        // its parent.
        ReceiptModel model = new ReceiptModel(receipt, driver);

        for (String receiptItemId : receiptItemIds) {
            ReceiptItem item = receiptItemMap.get(receiptItemId);
            UserEntity user = userMap.get(item.links.user);
            receiptItemModels.add(new ReceiptItemModel(item, user, model));
        }
        // Items are attached in a single call, after all of them are built.
        model.addItems(receiptItemModels);
        return model;
    }

    /**
     * Key extractors passed to NetworkUtil.createHashMap; they hold no state, so one static
     * instance of each serves every call.
     */
    private static final Func1<ReceiptItem, String> RECEIPT_ID_FUNCTION = new Func1<ReceiptItem, String>() {
        @Override
        public String call(ReceiptItem receiptItem) {
            return receiptItem.id;
        }
    };

    private static final Func1<UserEntity, String> USER_ID_FUNCTION = new Func1<UserEntity, String>() {
        @Override
        public String call(UserEntity userEntity) {
            return userEntity.id;
        }
    };
}

/*
 * Builds a ReceiptModel from a Receipt parsed from JSON for rider u1 and attaches
 * ReceiptItemModels made from compact "role:amount:billable" strings, then checks how transaction
 * type, item roles and item statuses drive the receipt's kind, driver item and total. Items get
 * ids i0, i1 and riders u2, u3 in order, and each keeps a link back to the receipt, which the
 * Parcel test reads.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dalterio.android.rideapp.data.network.entities.api.Receipt;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptItem;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiptModelTest {

    /**
     * Unknown JSON properties are ignored, so the entity JSON needs only the fields the tests use.
     */
    private static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static UserEntity user(String id) {
        UserEntity user = new UserEntity();
        user.id = id;
        user.name = "User " + id;
        return user;
    }

    private static ReceiptModel receipt(String transactionType, String... items) throws Exception {
        ReceiptModel model = new ReceiptModel(JSON.readValue("{\"id\":\"r1\",\"created_at\":\"2016-05-04T08:30:00.000Z\","
                + "\"transaction_type\":\"" + transactionType + "\",\"aggregated_money_saved\":1250,"
                + "\"aggregated_gallons_saved\":1.5,\"potential_yearly_gallons_saved\":80,"
                + "\"links\":{\"trip\":\"t1\",\"rider\":\"u1\"}}", Receipt.class), user("u1"));
        List<ReceiptItemModel> list = new ArrayList<>();
        for (String item : items) {
            // role:amount:billable
            String[] parts = item.split(":");
            // list.size() is read before the add, so the id and the rider agree in the JSON and
            // the UserEntity; the first item is i0 with rider u2.
            ReceiptItem entity = JSON.readValue("{\"id\":\"i" + list.size() + "\",\"role\":\"" + parts[0] + "\",\"amount\":"
                    + parts[1] + ",\"billable\":" + parts[2] + ",\"origin\":{\"lat\":1,\"lng\":2},"
                    + "\"destination\":{\"lat\":3,\"lng\":4},\"links\":{\"rider\":\"u" + (list.size() + 2) + "\"}}", ReceiptItem.class);
            list.add(new ReceiptItemModel(entity, user("u" + (list.size() + 2)), model));
        }
        // receiptItems keeps the given order, which the index-based assertions below rely on.
        model.addItems(list);
        return model;
    }

    @Test
    public void totalCountsBilledRidersAsTheSwipeMenuSetsThem() throws Exception {
        // A Reimbursement with rider items only, so there is no driver item.
        ReceiptModel receipt = receipt("Reimbursement", "rider:350:true", "rider:200:true", "rider:100:false");
        List<ReceiptItemModel> items = receipt.receiptItems();
        assertTrue(receipt.isReimbursable());
        assertNull(receipt.driverReceiptItem());
        // The non-billable item starts with status 1 and doNotBill set; the total is 350 + 200 =
        // 550, leaving out its 100.
        assertEquals(1, items.get(2).status());
        assertTrue(items.get(2).doNotBill());
        assertEquals(new BigDecimal(550), receipt.totalAmount());

        // After marking the first rider absent and billing the third, the total is 200 + 100 =
        // 300, so it follows the current statuses rather than the billable flags.
        items.get(0).status(RiderStatus.RIDER_STATUS_ABSENT);
        items.get(2).status(RiderStatus.RIDER_STATUS_BILLED);
        assertTrue(items.get(0).absent());
        assertFalse(items.get(0).isBilledRider());
        assertEquals(new BigDecimal(300), receipt.totalAmount());
    }

    @Test
    public void anyOtherTransactionTypeIsChargeableWithItsDriverItem() throws Exception {
        // The "chargeable" type makes the receipt chargeable, and the driver-role item is returned
        // as the driver item.
        ReceiptModel receipt = receipt("chargeable", "rider:100:true", "driver:420:true");
        assertTrue(receipt.isChargeable());
        assertSame(receipt.receiptItems().get(1), receipt.driverReceiptItem());
        // aggregated_money_saved is 1250 in the JSON and reads as "12.50": divided by 100 with two
        // decimals.
        assertEquals("12.50", receipt.aggregatedMoneySaved());
    }

    @Test
    public void parcelKeepsItemStatusAndAmountAndRefusesAnUnknownStatus() throws Exception {
        // The amount 12.50 must keep both decimals through the Parcel, as the string comparison
        // below needs.
        ReceiptItemModel item = receipt("chargeable", "rider:12.50:true").receiptItems().get(0);
        item.status(RiderStatus.RIDER_STATUS_ABSENT);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewound so the read starts at the first written value.
        parcel.setDataPosition(0);
        ReceiptItemModel copy = ReceiptItemModel.CREATOR.createFromParcel(parcel);
        assertTrue(copy.absent());
        assertEquals("12.50", copy.amountOwed().toString());
        assertEquals("u1", copy.receipt().riderId());

        // Status 5 is written without complaint, but reading it back throws
        // IllegalArgumentException.
        item.status(5);
        Parcel bad = Parcel.obtain();
        item.writeToParcel(bad, 0);
        bad.setDataPosition(0);
        assertThrows(IllegalArgumentException.class, () -> ReceiptItemModel.CREATOR.createFromParcel(bad));
    }
}

/*
 * Turns a ReceiptModel into three SavingsItem rows, always in the order gasoline, CO2 and total
 * money, each holding an already formatted amount.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import java.util.Arrays;
import java.util.List;

/**
 * converts the {@link ReceiptModel} to a {@link List} of {@link SavingsItem}
 */
public class SavingsItemListBuilder {

    public List<SavingsItem> build(ReceiptModel receiptModel) {
        // A first trip shows the potential yearly figures and any later trip the aggregated ones.
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove rows.
        return receiptModel.isFirstTrip() ?
                Arrays.asList(new SavingsItem(SavingsType.GASOLINE, receiptModel.potentialYearlyGallonsSaved()),
                        new SavingsItem(SavingsType.CO2, receiptModel.potentialYearlyCO2Saved()),
                        new SavingsItem(SavingsType.TOTAL, receiptModel.potentialYearlySavings())) :
                Arrays.asList(new SavingsItem(SavingsType.GASOLINE, receiptModel.aggregatedGallonsSaved()),
                        new SavingsItem(SavingsType.CO2, receiptModel.aggregatedCO2Saved()),
                        new SavingsItem(SavingsType.TOTAL, receiptModel.aggregatedMoneySaved()));
    }
}

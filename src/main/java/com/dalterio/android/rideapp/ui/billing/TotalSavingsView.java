/*
 * Compound view that shows a header and a three-row savings list (gasoline, CO2, total) for a
 * receipt. The constructor inflates its layout into itself and finds the list and the header.
 * receipt picks the header and the figures, then savingsData puts them into a new SavingsAdapter.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.SavingsItem;
import com.dalterio.android.rideapp.data.models.billing.receipts.SavingsType;

import java.util.Arrays;
import java.util.List;

public class TotalSavingsView extends RelativeLayout {

    private ListView listView;
    private TextView headerText;

    public TotalSavingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_total_savings, this);
        listView = (ListView) findViewById(R.id.listview);
        headerText = (TextView) findViewById(R.id.text_header);
    }

    public void receipt(ReceiptModel receipt) {
        // First trips show potential yearly figures under a 14 sp header; later trips show
        // aggregated totals to date.
        if (receipt.isFirstTrip()) {
            headerText.setText(R.string.total_savings_you_could_save);
            headerText.setTextSize(14F);
            // Arrays.asList gives a fixed-size list, so the adapter built on it cannot add or
            // remove rows.
            List<SavingsItem> items =
                    Arrays.asList(
                            new SavingsItem(SavingsType.GASOLINE, receipt.potentialYearlyGallonsSaved()),
                            new SavingsItem(SavingsType.CO2, receipt.potentialYearlyCO2Saved()),
                            new SavingsItem(SavingsType.TOTAL, receipt.potentialYearlySavings()));
            savingsData(items);
        } else {
            headerText.setText(R.string.total_savings_to_date);
            List<SavingsItem> items =
                    Arrays.asList(
                            new SavingsItem(SavingsType.GASOLINE, receipt.aggregatedGallonsSaved()),
                            new SavingsItem(SavingsType.CO2, receipt.aggregatedCO2Saved()),
                            new SavingsItem(SavingsType.TOTAL, receipt.aggregatedMoneySaved()));
            savingsData(items);
        }
    }

    private void savingsData(List<SavingsItem> items) {
        // Each call replaces the old adapter with a fresh one, so calling receipt again redraws
        // the whole list.
        listView.setAdapter(new SavingsAdapter(getContext(), items));
    }
}

/*
 * Hosts the billing tutorial for one receipt. createIntent packs the receipt into the intent, and
 * onCreate reads it back and adds a BillingTutorialFragment built from it. The step fragments call
 * click when the last page's button is pressed; click records in PreferenceHelper which tutorial
 * was finished and closes the screen. The receipt field is set on every onCreate, restores
 * included, so click can rely on it.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import javax.inject.Inject;

public class BillingTutorialActivity extends BaseActivity
        implements BillingTutorialStepFragment.OnDoneClickListener {

    public static final String EXTRA_RECEIPT = "EXTRA_RECEIPT";

    @Inject PreferenceHelper preferenceHelper;
    private ReceiptModel receipt;

    public static Intent createIntent(ReceiptModel receipt, Context context) {
        Intent i = new Intent(context, BillingTutorialActivity.class);
        i.putExtra(EXTRA_RECEIPT, receipt);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_billing_tutorial);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        receipt = getIntent().getParcelableExtra(EXTRA_RECEIPT);

        // Only on first creation: after a restore the fragment manager re-adds the saved fragment
        // itself, and adding another would stack a second tutorial in the same container.
        if (savedInstanceState == null) {
            BillingTutorialFragment fragment = BillingTutorialFragment.newInstance(receipt);
            transaction.add(R.id.container_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    public void click() {
        // Chargeable receipts mark the invoice tutorial as done, and any other receipt marks the
        // receipt tutorial.
        if (receipt.isChargeable()) {
            preferenceHelper.userFinishedInvoiceTutorial();
        } else {
            preferenceHelper.userFinishedReceiptTutorial();
        }
        finish();
    }
}

/*
 * Shows the billing tutorial as a swipeable pager of step pages, with an icon indicator under it.
 * newInstance stores the receipt in the arguments, and onAttach keeps the child fragment manager.
 * onCreateView then reads the receipt back and builds an adapter whose page set depends on it.
 * onAttach has to run before onCreateView, which the fragment lifecycle gives; without it
 * onCreateView throws. Each page is a BillingTutorialStepFragment made from one
 * BillingTutorialItem.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.data.models.billing.receipts.BillingTutorialItem;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.utils.java.Optional;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

public class BillingTutorialFragment extends BaseFragment {

    private Optional<FragmentManager> fragmentManager = Optional.empty();
    private ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = (FragmentActivity) context;
        // This is getChildFragmentManager(), not the activity's manager, so the pager's step
        // fragments are saved and restored with this fragment and its pager.
        fragmentManager = Optional.of(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (!fragmentManager.isPresent()) {
            throw new RuntimeException("We need a FragmentManager to run this Fragment");
        }

        View view = inflater.inflate(R.layout.fragment_billing_tutorial, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.pager_tutorial);
        // The receipt comes from this fragment's own arguments, under the same key the activity
        // uses for its intent extra.
        ReceiptModel receipt = getArguments().getParcelable(BillingTutorialActivity.EXTRA_RECEIPT);
        BillingTutorialPagerAdapter adapter =
                new BillingTutorialPagerAdapter(fragmentManager.get(), receipt);
        viewPager.setAdapter(adapter);
        IconPageIndicator iconPageIndicator =
                (IconPageIndicator) view.findViewById(R.id.pager_indicator);
        // Called after setAdapter, so the indicator can build one icon per page from the pager's
        // adapter.
        iconPageIndicator.setViewPager(viewPager);

        return view;
    }

    public static BillingTutorialFragment newInstance(ReceiptModel receipt) {
        BillingTutorialFragment fragment = new BillingTutorialFragment();
        Bundle args = new Bundle();
        args.putParcelable(BillingTutorialActivity.EXTRA_RECEIPT, receipt);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pages through one of two fixed three-item tutorials, chosen once in the constructor. As a
     * FragmentPagerAdapter, it only has getItem called for a position the manager holds no
     * fragment for yet.
     */
    private class BillingTutorialPagerAdapter extends FragmentPagerAdapter
            implements IconPagerAdapter {

        /**
         * Both arrays hold three pages, and only the third is built with true. The step fragment
         * reads that flag as the last page and shows the done button there.
         */
        private final BillingTutorialItem[] receiptTutorialItems =
                new BillingTutorialItem[]{
                        new BillingTutorialItem(R.drawable.billing_tutorial_driver_1,
                                R.string.receipt_tutorial_1),
                        new BillingTutorialItem(R.drawable.billing_tutorial_driver_2,
                                R.string.receipt_tutorial_2),
                        new BillingTutorialItem(R.drawable.billing_tutorial_driver_3,
                                R.string.receipt_tutorial_3, true)
                };

        private final BillingTutorialItem[] invoiceTutorialItems =
                new BillingTutorialItem[]{
                        new BillingTutorialItem(R.drawable.billing_tutorial_passenger_1,
                                R.string.invoice_tutorial_1),
                        new BillingTutorialItem(R.drawable.billing_tutorial_passenger_2,
                                R.string.invoice_tutorial_2),
                        new BillingTutorialItem(R.drawable.billing_tutorial_passenger_3,
                                R.string.invoice_tutorial_3, true)
                };

        private final BillingTutorialItem[] tutorialItems;

        public BillingTutorialPagerAdapter(FragmentManager supportFragmentManager, ReceiptModel receipt) {
            super(supportFragmentManager);
            // Reimbursable receipts get the driver images with receipt texts; any other receipt
            // gets the passenger images with invoice texts.
            if (receipt.isReimbursable()) {
                tutorialItems = receiptTutorialItems;
            } else {
                tutorialItems = invoiceTutorialItems;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, so with three items the positions 0, 1 and 2
            // map straight onto the array.
            BillingTutorialItem tutorialItem = tutorialItems[position];
            return BillingTutorialStepFragment.newInstance(tutorialItem);
        }

        @Override
        public int getIconResId(int index) {
            // Returns the same indicator drawable for every page; the index is not used.
            return R.drawable.intro_page_indicator;
        }

        @Override
        public int getCount() {
            return tutorialItems.length;
        }
    }
}

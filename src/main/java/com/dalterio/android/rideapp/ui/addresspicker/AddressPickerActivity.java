/*
 * A two-page picker that asks first for a home address and then for a work address, each shown by
 * an AddressPickerFragment in R.id.container. The next button reads the current page's choice and
 * either opens the work page or returns both addresses to the caller as an AddressResponse with
 * RESULT_OK. A back-stack listener keeps the title, the page indicator, the button text and step
 * in line with the top page. The incoming addresses come from the intent extras on first launch or
 * from the saved state after recreation, and both use the same key.
 */
package com.dalterio.android.rideapp.ui.addresspicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.pubnub.AddressResponse;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Addresses;
import com.dalterio.android.rideapp.ui.common.pager.RidePageIndicator;

public class AddressPickerActivity extends BaseActivity {

  /**
   * Key for the AddressResponse in the caller's extras, in the result intent and in the saved
   * state bundle.
   */
  public static final String EXTRA_ADDRESS_RESPONSE = "EXTRA_ADDRESS_RESPONSE";
  
  private static final String WORK_FRAGMENT_TAG = "work";
  private static final String HOME_FRAGMENT_TAG = "home";

  /**
   * 0 while the home page is shown and 1 on the work page; onNextClicked branches on it and the
   * back-stack listener resets it.
   */
  private int step = 0;
  
  @Bind(R.id.page_indicator) RidePageIndicator pageIndicator;
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.next_button) Button nextButton;

  private AddressPickerFragment homeAddressPickerFragment;
  private AddressPickerFragment workAddressPickerFragment;

  private AddressEntity workAddress;
  private AddressEntity homeAddress;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_picker);
    ButterKnife.bind(this);
    
    setTitle(getString(R.string.home_address));

    pageIndicator.setDrawable(R.drawable.onboarding_page_indicator);
    // Two pages: home is at position 0 and work is at position 1.
    pageIndicator.setCount(2);

    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }
    
    // Runs after each back-stack change. For example, pressing back from the work page pops it, so
    // the home title, position 0, the "next" text and step 0 come back.
    FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
      @SuppressWarnings("ConstantConditions")
      @Override
      public void onBackStackChanged() {
        if (isOnWorkFragment()) {
          setTitle(getString(R.string.work_address));
          pageIndicator.setCurrentPosition(1);
          nextButton.setText(getString(R.string.done));
          step = 1;
        } else {
          setTitle(getString(R.string.home_address));
          pageIndicator.setCurrentPosition(0);
          nextButton.setText(getString(R.string.next));
          step = 0;
        }
      }
    };
    getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    
    Bundle args = null;
    
    // On first launch read the caller's extras. After recreation read the saved bundle instead,
    // which holds the response that onSaveInstanceState stored under the same key.
    if (savedInstanceState == null) {
      args = getIntent().getExtras();
    } else {
      args = savedInstanceState;
    }
    
    if (args != null) {
      AddressResponse addressResponse = args.getParcelable(EXTRA_ADDRESS_RESPONSE);
      if (addressResponse != null) {
        workAddress = addressResponse.addresses.work;
        homeAddress = addressResponse.addresses.home;
      }
    }

    // The home page is built only on first launch; after recreation the fragment manager has
    // already restored the pages.
    if (savedInstanceState == null) {
      homeAddressPickerFragment = AddressPickerFragment.newInstance(homeAddress);
      replaceFragment(R.id.container, homeAddressPickerFragment, HOME_FRAGMENT_TAG);
    } else {
      // The pages and the back stack were restored; the UI follows the top page again.
      homeAddressPickerFragment = (AddressPickerFragment) getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
      workAddressPickerFragment = (AddressPickerFragment) getSupportFragmentManager().findFragmentByTag(WORK_FRAGMENT_TAG);
      // Brings step and the UI in line with the restored top page, e.g. step 1 and the "done" text
      // when the work page was showing.
      backStackListener.onBackStackChanged();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The fields hold the incoming addresses until Next replaces them with a page's choice;
    // onCreate reads them back under the same key.
    Addresses addresses = new Addresses();
    addresses.work = workAddress;
    addresses.home = homeAddress;

    AddressResponse addressResponse = new AddressResponse();
    addressResponse.addresses = addresses;
    outState.putParcelable(EXTRA_ADDRESS_RESPONSE, addressResponse);
  }


  /**
   * A missing choice shows only a snackbar and the same page stays on screen. At step 0 the home
   * page's address is taken and the work page opens, preset with any known work address. At step 1
   * the work address is taken and the activity finishes with both.
   */
  @OnClick(R.id.next_button) public void onNextClicked(View view) {
    if (step == 0) {
      homeAddress = homeAddressPickerFragment.getAddress();
      if (homeAddress !=  null) {
        workAddressPickerFragment = AddressPickerFragment.newInstance(workAddress);
        replaceFragmentAnimatedRightToLeft(R.id.container, workAddressPickerFragment, WORK_FRAGMENT_TAG);
        // step moves to 1 right away; the back-stack listener sets the same value when the work
        // page becomes the top entry.
        step++;
      } else {
        Snackbar.make(view, R.string.please_choose_home_address, Snackbar.LENGTH_LONG).show();
      }
    } else if (step == 1) {
      workAddress = workAddressPickerFragment.getAddress();
      if (workAddress !=  null) {
        Addresses addresses = new Addresses();
        addresses.work = workAddress;
        addresses.home = homeAddress;

        AddressResponse addressResponse = new AddressResponse();
        addressResponse.addresses = addresses;
        
        Intent data = new Intent();
        data.putExtra(EXTRA_ADDRESS_RESPONSE, addressResponse);
        // The caller gets RESULT_OK and an AddressResponse that holds both chosen addresses.
        setResult(Activity.RESULT_OK, data);
        finish();
      } else {
        Snackbar.make(view, R.string.please_choose_work_address, Snackbar.LENGTH_LONG).show();  
      }
    }
  }

  /**
   * True only when the back stack is non-empty and its top entry is named with the work tag; an
   * empty stack means the home page.
   */
  private boolean isOnWorkFragment() {
    int count = getSupportFragmentManager().getBackStackEntryCount();
    if (count > 0) {
      if (WORK_FRAGMENT_TAG.equals(getSupportFragmentManager().getBackStackEntryAt(count-1).getName())) {
        return true;
      }
    }
    return false;
  }
}

/*
 * Lets the user choose one address and shows it on a map with a marker and a line of text. The
 * address can come from a Places autocomplete child fragment or, when fine location is granted,
 * from the device's most likely current place. The choice lives in the address field: it is seeded
 * from the saved state or the arguments, replaced by updateViewWithPlace and read by the activity
 * through getAddress. setupMap runs when the map is ready, when the API client connects and after
 * a permission result, and it returns until the map exists. A country code for each picked place
 * comes from the place locale, then reverse geocoding, then the default locale.
 */
package com.dalterio.android.rideapp.ui.addresspicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.utils.ApiUtils;
import com.dalterio.android.rideapp.utils.PermissionUtils;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;
import com.dalterio.android.rideapp.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.functions.Action1;

import timber.log.Timber;

public class AddressPickerFragment extends BaseFragment {

  /**
   * Filled by the injection in onCreate, before lookupCountryCode can use it.
   */
  @Inject Geocoder geocoder;

  public static final String SUPPORT_PLACE_AUTOCOMPLETE_FRAGMENT_TAG = "SupportPlaceAutocompleteFragment";
  private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
  /**
   * Request code that ties onRequestPermissionsResult to the location request made from the map
   * view group's callback.
   */
  private static final int CODE_LOCATION_REQUEST = 100;

  @Bind(R.id.ride_map_viewgroup) RideMapViewGroup rideMapViewGroup;
  @Bind(R.id.address_text_view) TextView streetAddressTextView;
  @Bind(R.id.map_circle) View mapCircle;

  private GoogleMap googleMap;
  private GoogleApiClient googleApiClient;
  private Marker resultMarker;
  /**
   * The callback passed in by the map view group when it asks for permission; it is called with
   * whether permission was granted.
   */
  private Action1<Boolean> locationPermissionAction;
  private MapCameraListener mapCameraListener;
  /**
   * The current choice. It is null until one is given, restored or picked, and getAddress hands it
   * to the activity.
   */
  private AddressEntity address;
  
  /**
   * With a null address no arguments are set, so onCreate leaves address null and setupMap falls
   * back to the current place.
   */
  public static AddressPickerFragment newInstance(AddressEntity address) {
    AddressPickerFragment fragment = new AddressPickerFragment();
	if (address != null) {
      Bundle args = new Bundle();
      args.putParcelable(EXTRA_ADDRESS, address);
      fragment.setArguments(args);
	}
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(getContext()).getAppComponent().inject(this);
    // The saved choice after recreation, else the address given to newInstance.
    Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
    if (args != null) {
      address = args.getParcelable(EXTRA_ADDRESS);
    }
    // The client serves location services and Places detection; on connect it runs setupMap, which
    // uses the client for getCurrentPlace.
    googleApiClient = new GoogleApiClient.Builder(getContext())
        .addApi(LocationServices.API)
        .addApi(Places.PLACE_DETECTION_API)
        .addConnectionCallbacks(getApiClientConnectionCallbacks())
        .build();
    googleApiClient.connect();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_address_picker, container, false);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    SupportPlaceAutocompleteFragment placeAutocompleteFragment;
    FragmentManager fragmentManager = getChildFragmentManager();
    // Looks for the autocomplete child by tag so a restored one is reused instead of a second
    // being added; executePendingTransactions applies the add at once.
    if ((placeAutocompleteFragment = (SupportPlaceAutocompleteFragment) fragmentManager.findFragmentByTag(
            SUPPORT_PLACE_AUTOCOMPLETE_FRAGMENT_TAG)) == null) {
      placeAutocompleteFragment = new SupportPlaceAutocompleteFragment();
      FragmentTransaction autocompleteFragmentTransaction = fragmentManager.beginTransaction();
      autocompleteFragmentTransaction.add(R.id.place_autocomplete_fragment, placeAutocompleteFragment,
          SUPPORT_PLACE_AUTOCOMPLETE_FRAGMENT_TAG);
      autocompleteFragmentTransaction.commit();
      fragmentManager.executePendingTransactions();
    }
    // The listener is not restored with the child, so it is set on a restored one too.
    placeAutocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
      @Override
      public void onPlaceSelected(Place place) {
        // A picked place replaces the address and moves the camera to it.
        updateViewWithPlace(place, true);
      }

      @Override
      public void onError(Status status) {
        Timber.e("Places Autocomplete Error :: %s", status);
        ((BaseActivity)getActivity()).displayDangerMessage(status.getStatusMessage());
      }
    });

    rideMapViewGroup.setOverlayDismissible(true);
    rideMapViewGroup.setShouldShowGrantedOverlay(false);
    rideMapViewGroup.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap googleMap) {
        AddressPickerFragment.this.googleMap = googleMap;
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
          @Override
          public void onMapClick(LatLng latLng) {

          }
        });
        setupMap();
      }
    });

    rideMapViewGroup.setCallback(new RideMapViewGroup.Callback() {
      @Override
      public boolean shouldShowLocationPermissionRationale() {
        return PermissionUtils.shouldShowLocationRationale(getActivity());
      }

      @Override
      public void requestLocationPermission(Action1<Boolean> resultAction) {
        // Kept until onRequestPermissionsResult delivers the answer.
        locationPermissionAction = resultAction;
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_LOCATION_REQUEST);
      }

      @Override
      public void openEnableLocationSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
      }
    });
  }

  @Override
  public void onDestroy() {
    // Matches the connect call in onCreate.
    googleApiClient.disconnect();
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // onCreate prefers this over the arguments, so a place picked after creation survives
    // recreation; it is null when nothing has been chosen.
    outState.putParcelable(EXTRA_ADDRESS, address);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Reacts only to this fragment's request, and only while a callback is waiting; an empty
    // result array, as for a cancelled request, is ignored.
    if (requestCode == CODE_LOCATION_REQUEST && locationPermissionAction != null && grantResults.length >= 1) {
      locationPermissionAction.call(grantResults[0] == PackageManager.PERMISSION_GRANTED);
      // Runs again so a newly granted permission turns on the my-location layer and the
      // current-place lookup.
      setupMap();
    }
  }

  private GoogleApiClient.ConnectionCallbacks getApiClientConnectionCallbacks() {
    return new GoogleApiClient.ConnectionCallbacks() {
      @Override
      public void onConnected(@Nullable Bundle bundle) {
        setupMap();
      }

      @Override
      public void onConnectionSuspended(int cause) {
        googleApiClient.connect();
      }
    };
  }

  /**
   * May run several times, from map ready, client connect and permission result, so each call
   * rebuilds the view from the current state.
   */
  private void setupMap() {
    // Until the map is ready there is nothing to set up; onMapReady runs this again.
    if (googleMap == null) {
      return;
    }
    boolean haveFineLocation = PermissionUtils.haveFineLocation(getContext());
    if (haveFineLocation) {
        googleMap.setMyLocationEnabled(true);
    }

    // A known address is shown and the camera moves to it. Only without one does the picker look
    // up the device's place and watch camera moves.
    if (address != null) {
      updateViewWithAddress(address, true);
    } else {
      // The circle stays hidden unless location permission allows the current-place lookup; in
      // that case it is shown on top.
      mapCircle.setVisibility(View.INVISIBLE);
      if (haveFineLocation) {
        mapCircle.bringToFront();
        mapCircle.setVisibility(View.VISIBLE);
        Places.PlaceDetectionApi.getCurrentPlace(googleApiClient, null)
            .setResultCallback(new ResolvingResultCallbacks<PlaceLikelihoodBuffer>(getActivity(), 0) {
              @Override
              public void onSuccess(@NonNull PlaceLikelihoodBuffer placeLikelihoods) {
                // Uses the first likelihood entry; an empty buffer leaves the view as it is.
                if (placeLikelihoods.getCount() > 0) {
                  Place place = placeLikelihoods.get(0).getPlace();
                  updateViewWithPlace(place, true);
                  updateUserLocation(place.getLatLng());
                }
              }

              @Override
              public void onUnresolvableFailure(@NonNull Status status) {

              }
            });
      }
      // Hides the soft keyboard when the user moves the map. It is installed only when no address
      // was given.
      mapCameraListener = new MapCameraListener();
      googleMap.setOnCameraChangeListener(mapCameraListener);
    }
  }

  public void updateUserLocation(LatLng latLng) {
    Timber.v("found location: %s", latLng);
    // Zoom 14, the same level refreshViewAddress uses.
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
  }

  @SuppressLint("NewApi")
  private String lookupCountryCode(Place place) {
    Locale locale = place.getLocale();
    if (locale != null) {
      if (StringUtils.isNotBlank(locale.getCountry())) {
        return locale.getCountry();
      } else if (ApiUtils.isAtLeast21()) {
        // On API 21+ the locale's text is read as a language tag; an empty country from it falls
        // through to geocoding, as on older versions.
        String country = Locale.forLanguageTag(locale.toString()).getCountry();
        if (StringUtils.isNotBlank(country)) {
          return country;
        }
      }
    }

    //Place#getLocale had no country, attempt to reverse geocode the place
    if (Geocoder.isPresent()) {
      LatLng latLng = place.getLatLng();
      try {
        // Asks for at most one result. An IOException is logged and the default locale is used
        // instead.
        List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        if (addresses.size() > 0 && StringUtils.isNotBlank(addresses.get(0).getCountryCode())) {
          return addresses.get(0).getCountryCode();
        }
      } catch (IOException e) {
        Timber.e(e, "Failed to reverse geocode Place %s\n%s", place, e.getMessage());
      }
    }

    //Use default locale
    return Locale.getDefault().getCountry();
  }


  private void updateViewWithPlace(Place place, boolean moveCamera) {
    String countryCode = lookupCountryCode(place);
    LatLng latLng = place.getLatLng();
    // The new address takes the place's formatted address, its coordinates and the looked-up
    // country code.
    address = new AddressEntity(place.getAddress().toString(), latLng.latitude, latLng.longitude, countryCode);
    refreshViewAddress(moveCamera);
  }


  private void updateViewWithAddress(AddressEntity address, boolean moveCamera) {
    this.address = address;
    refreshViewAddress(moveCamera);
  }

  private void refreshViewAddress(boolean moveCamera) {
    // Before the map is ready nothing is shown; setupMap shows the address once it is.
    if (googleMap == null) {
      return;
    }
    LatLng latLng = new LatLng(address.lat, address.lng);
    if (moveCamera) {
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
      // Marks the next camera change so this programmatic move does not hide the keyboard. With an
      // address given, setupMap installs no listener.
      if (mapCameraListener != null) {
        mapCameraListener.setIgnoreNextUpdate(true);
      }
      googleMap.moveCamera(cameraUpdate);
    }
    // Only one marker is kept: the old one is removed before the new one is added.
    if (resultMarker != null) {
      resultMarker.remove();
    }
    resultMarker = googleMap.addMarker(new MarkerOptions().position(latLng));
    streetAddressTextView.setText(address.formattedAddress);
  }

  public AddressEntity getAddress() {
    return address;
  }

  /**
   * Separates the user's camera moves from the fragment's own moves. A move flagged by
   * setIgnoreNextUpdate is skipped once, and any other change hides the keyboard while the
   * fragment is attached.
   */
  class MapCameraListener implements GoogleMap.OnCameraChangeListener

  {
    private boolean ignoreNextUpdate = false;

    public void setIgnoreNextUpdate(boolean ignoreNextUpdate) {
      this.ignoreNextUpdate = ignoreNextUpdate;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
      Timber.v("onCameraChange: %s", ignoreNextUpdate ? "ignoring" : "");
      if (ignoreNextUpdate) {
        ignoreNextUpdate = false;
      } else if (!isDetached() && isAdded()) {
        SoftKeyboardUtil.hideKeyboard(getContext(), getActivity().getWindow().getDecorView());
      }
    }
  }
}

// Stand-in for Google Play services' SupportPlaceAutocompleteFragment: a search box whose text,
// on the keyboard's action, is looked up with the platform Geocoder; the first hit is the
// selected place.
package com.google.android.gms.location.places.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SupportPlaceAutocompleteFragment extends Fragment {
    private static final int STATUS_ERROR = 13;

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText searchInput = new EditText(inflater.getContext());
        searchInput.setSingleLine(true);
        searchInput.setHint("Search");
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The search runs when the keyboard action is pressed, whereas Google's fragment opens its
        // own autocomplete screen on a tap and reports the place picked there.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return searchInput;
    }

    /**
     * Geocoder answers on another thread; the listener hears on the main looper.
     */
    private void search(String query) {
        Handler main = new Handler(Looper.getMainLooper());
        Places.getGeocoder(getContext()).getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                main.post(() -> select(query, addresses));
            }

            @Override
            public void onError(String errorMessage) {
                main.post(() -> listener.onError(new Status(STATUS_ERROR, errorMessage)));
            }
        });
    }

    private void select(String query, List<Address> addresses) {
        if (!addresses.isEmpty() && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
            Address address = addresses.get(0);
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            listener.onPlaceSelected(new Place(latLng, address));
        } else {
            listener.onError(new Status(STATUS_ERROR, "No place found for \"" + query + "\""));
        }
    }
}

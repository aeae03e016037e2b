/*
 * Wraps a Google MapView together with an overlay panel that reports the state of location
 * permission and location services. Each attach resumes the map and checks permission first, then
 * whether GPS or network location is on, showing an overlay for the first failed check. The host
 * handles permission requests, the rationale decision and opening settings through Callback, and
 * the permission result can move the overlay to a granted state. Every show path clears the
 * overlay views before filling in one state, so fields from an earlier state never remain.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.utils.PermissionUtils;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import javax.inject.Inject;

import rx.functions.Action1;

public class RideMapViewGroup extends FrameLayout {
    @Bind(R.id.mapview)
    MapView mapView;

    @Bind(R.id.overlay_layout)
    View overlayLayout;

    @Bind(R.id.overlay_message_text)
    TextView overlayMessage;

    @Bind(R.id.overlay_button)
    Button overlayButton;

    @Bind(R.id.overlay_title_text)
    TextView overlayTitle;

    @Bind(R.id.overlay_image)
    ImageView overlayImage;

    @Inject
    public LocationManager locationManager;

    @Inject
    public PreferenceHelper preferenceHelper;

    /**
     * Defaults to a no-op so checks can run before a host sets one; in that case no rationale is
     * shown and no permission result ever arrives.
     */
    private Callback callback = Callback.NO_OP;


    /**
     * While false, both the overlay button handler and the granted-state dismissal leave the
     * overlay showing.
     */
    private boolean overlayDismissible = false;
    /**
     * Allows the "access granted" overlay after a successful check; the preference read in
     * validateLocationServicesAndPermission also gates it.
     */
    private boolean shouldShowGrantedOverlay = true;

    public RideMapViewGroup(Context context) {
        super(context);
        init(context);
    }

    public RideMapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RideMapViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Injection comes first so locationManager and preferenceHelper are set, and inflation must
     * come before ButterKnife.bind, whose required lookups fail on a missing view; the map gets an
     * empty Bundle, so no saved map state is restored.
     */
    private void init(Context context) {
        RideApp.getRideApp(context).getAppComponent().inject(this);
        LayoutInflater.from(context).inflate(R.layout.view_ride_map_group, this, true);
        ButterKnife.bind(this);

        mapView.onCreate(new Bundle());
        hideOverlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paused while detached, for example a chat row scrolled away; resumed on every attach.
        mapView.onResume();
        // Runs on every attach, so the overlay reflects permission or settings changes made while
        // the view was detached.
        validateLocationServicesAndPermission();
    }

    @Override
    protected void onDetachedFromWindow() {
        mapView.onPause();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.overlay_button)
    public void onOverlayButtonClicked() {
        dismissOverlay();
    }

    @NonNull
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void setOverlayDismissible(boolean dismissable) {
        this.overlayDismissible = dismissable;
    }

    /**
     * Turning the flag off hides whatever overlay is showing; turning it on shows nothing until
     * the next check.
     */
    public void setShouldShowGrantedOverlay(boolean shouldShowGrantedOverlay) {
        this.shouldShowGrantedOverlay = shouldShowGrantedOverlay;
        if (!shouldShowGrantedOverlay) {
            hideOverlay();
        }
    }

    public void getMapAsync(OnMapReadyCallback asyncMapCallback) {
        mapView.getMapAsync(asyncMapCallback);
    }


    /**
     * Shows no button, so only hideOverlay or another state removes this overlay.
     */
    public void showNoDriverLocationOverlay() {
        resetOverlayViews();
        overlayTitle.setText(R.string.overlay_title_no_driver_location);
        overlayMessage.setText(R.string.overlay_message_no_driver_location);
        overlayButton.setVisibility(View.GONE);
        doShowOverlay();
    }

    public void hideOverlay() {
        // INVISIBLE keeps the overlay in layout, unlike GONE.
        overlayLayout.setVisibility(View.INVISIBLE);
    }

    private boolean validateLocationServicesAndPermission() {
        // Short-circuit order means services are checked only once permission is held, so each
        // call shows at most one rationale; when the check fails, the overlay keeps the state set
        // by the failing check.
        boolean valid = validatePermissions() && validateLocationServicesEnabled();
        if (valid) {
            // User has granted access from appropriate location screens
            if (shouldShowGrantedOverlay && !preferenceHelper.getLocationEnabledAtTripStart()) {
                showPermissionGranted();
            } else {
                hideOverlay();
            }
        }
        return valid;
    }

    private boolean validatePermissions() {
        boolean hasPermissions = PermissionUtils.haveLocationPermissions(getContext());

        if (!hasPermissions) {
            // The host decides; with NO_OP this is false, so the permission request runs at once.
            if (callback.shouldShowLocationPermissionRationale()) {
                // Need to show the user why we need location permission
                showLocationPermissionRationale();
            } else {
                requestFinePermission();
            }
            // Both branches return false; a later grant is handled asynchronously by the result
            // action in requestFinePermission.
            return false;
        }
        return true;
    }

    private boolean validateLocationServicesEnabled() {
        // Either provider being enabled counts as enabled.
        boolean servicesEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!servicesEnabled) {
            showLocationServicesRationale();
        }
        return servicesEnabled;
    }

    private void dismissOverlay() {
        if (overlayDismissible) {
            hideOverlay();
        }
    }

    private void showLocationPermissionRationale() {
        resetOverlayViews();
        overlayTitle.setText(R.string.rationale_title_location_permission);
        overlayMessage.setText(R.string.rationale_message_location_permission);
        overlayButton.setText(R.string.rationale_button_allow_location_permission);
        // The button asks again, so the same result handling runs once more.
        overlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFinePermission();
            }
        });
        overlayButton.setVisibility(View.VISIBLE);
        doShowOverlay();
    }

    private void showLocationServicesRationale() {
        resetOverlayViews();
        overlayTitle.setText(R.string.overlay_title_location_services);
        overlayMessage.setText(R.string.overlay_message_location_services);
        overlayButton.setText(R.string.overlay_button_allow_location_services);
        // The settings result is not observed here; the next attach checks again.
        overlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openEnableLocationSystemSettings();
            }
        });
        overlayButton.setVisibility(View.VISIBLE);
        doShowOverlay();
    }

    private void showPermissionGranted() {
        if (!shouldShowGrantedOverlay) {
            dismissOverlay();
        } else {
            resetOverlayViews();
            overlayImage.setImageResource(R.drawable.bg_circle_outline);
            overlayImage.setVisibility(View.VISIBLE);
            overlayTitle.setText(R.string.overlay_title_access_granted);
            overlayMessage.setText(R.string.overlay_message_access_granted);
            overlayButton.setVisibility(View.GONE);
            doShowOverlay();
        }
    }

    private void resetOverlayViews() {
        // Clears every field that any show method sets, so each new state starts from blank.
        overlayImage.setImageDrawable(null);
        overlayImage.setVisibility(View.GONE);
        overlayTitle.setText("");
        overlayMessage.setText("");
        overlayButton.setText("");
        // This also drops the ButterKnife listener that called onOverlayButtonClicked, so the
        // button acts only through listeners set later.
        overlayButton.setOnClickListener(null);
        overlayButton.setVisibility(View.GONE);
    }

    private void doShowOverlay() {
        // bringToFront draws the overlay above the MapView among the FrameLayout's children.
        overlayLayout.bringToFront();
        overlayLayout.setVisibility(View.VISIBLE);
    }

    private void requestFinePermission() {
        // A denial shows the rationale again, with its allow button; a grant does not check
        // location services, which happens on the next attach.
        callback.requestLocationPermission(new Action1<Boolean>() {
            @Override
            public void call(final Boolean locationPermissionGranted) {
                if (locationPermissionGranted) {
                    if (shouldShowGrantedOverlay) {
                        showPermissionGranted();
                    } else {
                        dismissOverlay();
                    }
                } else {
                    showLocationPermissionRationale();
                }
            }
        });
    }


    /**
     * Host-side hooks the view calls to decide on a rationale, to request location permission and
     * to open location settings.
     */
    public interface Callback {
        Callback NO_OP = new Callback() {
            @Override
            public boolean shouldShowLocationPermissionRationale() {
                return false;
            }

            @Override
            public void requestLocationPermission(Action1<Boolean> resultAction) {

            }

            @Override
            public void openEnableLocationSystemSettings() {

            }
        };

        /**
         * The view expects resultAction to receive the outcome: true moves toward the granted
         * state, false shows the permission rationale again.
         */
        void requestLocationPermission(Action1<Boolean> resultAction);

        boolean shouldShowLocationPermissionRationale();

        void openEnableLocationSystemSettings();
    }
}

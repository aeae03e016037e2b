/*
 * Drives the chat screen. Messages from the presenter are shown in a RecyclerView, with option
 * buttons for the last message, a connection-status banner, rider avatars with an invite button,
 * and a mini-map badge that opens a fullscreen map. Lifecycle callbacks feed the presenter:
 * onCreate injects dependencies from the session component, onStart attaches the view, registers a
 * connectivity receiver and connects channels, and onStop detaches and unregisters. Presenter
 * callbacks may arrive off the main thread, so several of them repost their UI work to it. Trip
 * map updates go through a BehaviorSubject taken from the visible inline map row, and are also
 * forwarded to the host's fullscreen map fragment when the host returns one.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.SessionComponent;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.data.broadcastreceivers.ChatNetworkBroadcastReceiver;
import com.dalterio.android.rideapp.data.di.modules.ChatModule;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.RiderModel;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.chat.ChannelType;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.clients.ChatClient.ChannelStatus;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Option;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.addresspicker.AddressPickerActivity;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardErrorFragment;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardSuccessFragment;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptsActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.ReceiptsSentFragment;
import com.dalterio.android.rideapp.ui.chat.trip.ChangeOriginMarkerPositionAction;
import com.dalterio.android.rideapp.ui.chat.trip.PickupPassengerAction;
import com.dalterio.android.rideapp.ui.chat.trip.TripMapHandler;
import com.dalterio.android.rideapp.ui.chat.trip.UpdateEtaAction;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.ui.event.EventService;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;
import com.dalterio.android.rideapp.utils.DateUtils;
import com.dalterio.android.rideapp.utils.PermissionUtils;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;
import com.dalterio.android.rideapp.utils.StringUtils;
import com.dalterio.android.rideapp.utils.TimeUtils;
import com.dalterio.android.rideapp.utils.ViewUtil;
import com.dalterio.android.rideapp.utils.rx.operators.NullFilter;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.FragmentEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * One object answers four callers: the connectivity receiver, ChatManager users, the presenter's
 * view contract and the options view.
 */
public class ChatFragment extends BaseFragment implements
        ChatNetworkBroadcastReceiver.ChatNetworkBroadcastReceiverListener, ChatManager, ChatContract.View,
        ChatOptionsView.ChatOptionsViewListener {

    /**
     * Request codes given to startActivityForResult; onActivityResult and
     * handleResultCancelledResult switch on them to route each returning screen.
     */
    private static final int CODE_ADDRESS_PICKER = 1;
    private static final int CODE_DATE_TIME_PICKER = 2;
    private static final int CODE_DRIVER_RECEIPT = 3;
    private static final int CODE_PASSENGER_INVOICE = 4;

    /**
     * Recipient array for the support email intent, because EXTRA_EMAIL expects a String array.
     */
    private static final String[] SUPPORT_EMAIL = {"help@support.example"};
    /**
     * Tags passed to DialogFragment.show so the fragment manager can tell the dialogs apart.
     */
    private static final String SAVINGS_DIALOG = "savingsDialog";
    private static final String REIMBURSEMENT_SENT_DIALOG = "reimbursementSentDialog";
    private static final String CARD_ERROR_DIALOG = "cardErrorDialog";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String KEY_CURRENT_RECEIPT = "currentReceipt";
    private static final String KEY_LATEST_TRIP_ID = "keyLatestTripId";

    private static final String PAYMENT_METHOD_ERROR_DIALOG = "PAYMENT_METHOD_ERROR_DIALOG";

    /**
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int CODE_LOCATION_REQUEST = 100;

    /**
     * loadActivityListener casts the host activity to this interface and throws when the activity
     * does not implement it.
     */
    public interface OnFragmentInteractionListener extends BaseFragment.BaseFragmentListener {
        void displayFullscreenMapScreen(Trip latestTrip, Set<String> currentPickedPassengers);

        @Nullable
        ChatFullscreenMapFragment getFullscreenMapFragment();

        void handleLocationConnectionFailed(ConnectionResult connectionResult);

        // @formatter:off
        OnFragmentInteractionListener NO_OP = new OnFragmentInteractionListener() {
            @Override public void displayFullscreenMapScreen(Trip latestTrip, Set<String> currentPickedPassengers) {}
            // Returning null here makes the four trip-update methods skip the fullscreen map while
            // no host is attached.
            @Nullable @Override public ChatFullscreenMapFragment getFullscreenMapFragment() { return null; }
            // Zero adds no status-bar offset to the banner's top padding.
            @Override public int getStatusBarHeight() { return 0; }
            @Override public void displayDangerMessage(String errorMessage) { }
            @Override public void displayDangerMessage() { }
            @Override public void displaySuccessMessage(String successMessage) { }
            @Override public void removeBannerMessage() { }
            @Override public void handleLocationConnectionFailed(ConnectionResult connectionResult) { }
        };
        // @formatter:on
    }

    /**
     * Filled by the generated binder after inflation; its unbind sets them back to null.
     */
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.chat_bottom_view) View bottomView;
    @Bind(R.id.chat_options_view) ChatOptionsView optionsView;
    @Bind(R.id.chat_avatars_linear_layout) RelativeLayout avatarsRelativeLayout;
    @Bind(R.id.chat_input_box) ChatInputBox inputBox;
    @Bind(R.id.chat_mini_map_view) TextView miniMap;

    /**
     * Background colours for the status banner: azure for loading, the cheese tone for connecting,
     * moss green for connected, grey for the failure states.
     */
    @BindColor(R.color.azure) @ColorInt int colorAzure;
    @BindColor(R.color.greyish) @ColorInt int colorGreyish;
    @BindColor(R.color.macaroni_and_cheese) @ColorInt int colorMacAndCheese;
    @BindColor(R.color.light_moss_green)  @ColorInt int colorLightMossGreen;

    /**
     * Supplied by chatComponent.inject in onCreate, so they are null before that call.
     */
    @Inject AnalyticsManager analytics;
    @Inject InvitationManager invitationManager;
    @Inject RideManager rideManager;
    @Inject SessionManager sessionManager;
    @Inject ChatNetworkBroadcastReceiver chatNetworkBroadcastReceiver;
    @Inject RoundedImageDrawable avatarPlaceholder;
    @Inject Picasso picasso;
    @Inject MessageViewHolderFactory messageViewHolderFactory;
    @Inject ChatContract.Presenter presenter;

    /**
     * Starts as NO_OP, is replaced by the host in onAttach and onStart, and is reset to NO_OP in
     * onStop.
     */
    private OnFragmentInteractionListener listener = OnFragmentInteractionListener.NO_OP;
    /**
     * Kept after onCreate so the receipt dialogs created later can be injected from it.
     */
    private ChatComponent chatComponent;

    /**
     * refresh replaces this reference with the presenter's list rather than editing it in place.
     */
    private List<ChatMessage> chatMessages = new LinkedList<>();
    private ChatAdapter chatAdapter;
    /**
     * Both values are captured in onCreateView for the keyboard check in
     * setupChatBottomFrameLayout.
     */
    private int keyboardDetectionThreshold;
    private int windowHeight;

    /**
     * Rebuilt on every doDisplayChannelStatusBanner call. If it is still empty after the switch,
     * the banner's text, colour and visibility are not updated.
     */
    private String statusMessage;
    @ColorInt private int statusColor;
    /**
     * Inflated once and reused. It is added to the activity's content view rather than to this
     * fragment's layout.
     */
    private ViewGroup statusView;
    /**
     * Null when no trip is shown or after clearCurrentTrip. Only its id survives recreation.
     */
    private Trip latestTrip;

    /**
     * Stored by performLocationPermissionRequest and called from onRequestPermissionsResult with
     * whether the permission was granted.
     */
    private Action1<Boolean> permissionResultAction;

    /**
     * Inline map row for latestTrip, cached by isChatMapVisible while it scans the visible rows.
     * Trip map updates and mini-map clicks need it to be set.
     */
    private MapTripMessageChatViewHolder currentMapTripViewHolder;
    /**
     * Cache of the row's subject; see getTripMapHandlerBehaviorSubject.
     */
    private BehaviorSubject<TripMapHandler> tripMapHandlerBehaviorSubject;
    /**
     * Non-null only between bindEventService and unbindEventService.
     */
    private ServiceConnection chatServiceConnection;

    /**
     * Receipt last handed to a receipts screen. The confirmation dialogs shown on return read it,
     * and it is saved in the instance state.
     */
    private ReceiptModel currentReceipt;
    /**
     * Created lazily by getCurrentLocationProvider.
     */
    private CurrentLocationProvider locationProvider;

    /**
     * Filled asynchronously by createInviteLink's success callback. shareInvitationLink uses
     * whatever it holds at the time of the tap.
     */
    @Nullable
    private String inviteLinkUrl;

    /**
     * Set once the connectivity receiver is registered; onStop tries to unregister only when it is
     * non-null.
     */
    @Nullable
    private BroadcastReceiver registeredReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binds the host as early as possible; onStart repeats this because onStop swaps it for
        // NO_OP.
        loadActivityListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionComponent sessionComponent = RideApp.getRideApp(getContext()).getSessionComponent();
        // The ChatModule receives this fragment, so the subcomponent can supply objects that need
        // it. The @Inject fields are filled right after.
        chatComponent = sessionComponent.with(new ChatModule(this));
        chatComponent.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The layout listener treats a root height at or below this height minus the threshold as
        // the keyboard being open.
        windowHeight = displayMetrics.heightPixels;
        keyboardDetectionThreshold = getResources()
                .getDimensionPixelSize(R.dimen.keyboard_detection_threshold_height);

        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View setup comes before the restore, because setTrip reaches the adapter through
        // recyclerView.
        setupOptionsView();
        setupMiniMap();
        setRecyclerViewAdapter();
        setupChatInputBox();
        setupChatBottomFrameLayout(view);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_LATEST_TRIP_ID)) {
                String tripId = savedInstanceState.getString(KEY_LATEST_TRIP_ID);
                // Only the trip id was saved, so the trip is reloaded through the presenter and
                // set when its callback fires.
                presenter.loadTrip(tripId, trip -> setTrip(trip));
            }

            // May be null when no receipt was saved.
            currentReceipt = savedInstanceState.getParcelable(KEY_CURRENT_RECEIPT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Acquires the host again because onStop reset listener to NO_OP.
        loadActivityListener();

        createInviteLink();
        setupBroadcastReceiver();

        // The view is attached before channels are connected.
        presenter.attachView(this);
        presenter.connectToChannels(this);

        // An invalid session triggers sign-out only after the presenter is attached.
        if (!sessionManager.isSessionValid()) {
            presenter.signOut();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides any keyboard left open from a previous screen before the presenter resumes.
        SoftKeyboardUtil.hideKeyboard(getContext(), getActivity().getWindow().getDecorView());
        presenter.onViewResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onViewPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (latestTrip != null) {
            // Only the id is stored; onViewCreated reloads the full trip from it.
            outState.putString(KEY_LATEST_TRIP_ID, latestTrip.id());
        }

        // Written even when null; getParcelable then returns null on restore.
        outState.putParcelable(KEY_CURRENT_RECEIPT, currentReceipt);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Callbacks that arrive after stop go to the no-op listener instead of a host that may be
        // gone.
        listener = OnFragmentInteractionListener.NO_OP;
        presenter.detachView();

        if (registeredReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here that case is logged and not rethrown.
            try {
                getActivity().unregisterReceiver(chatNetworkBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Crashlytics.getInstance().core.log("Chat Network BroadcastReceiver was not registered");
                Timber.e(e, "Chat Network BroadcastReceiver was not registered");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android delivers empty result arrays when a request is cancelled, hence the length
        // check. Only the first result is read because a single permission is requested.
        if (requestCode == CODE_LOCATION_REQUEST && permissionResultAction != null && grantResults.length >= 1) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            permissionResultAction.call(granted);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can be delivered before onStart, while the presenter is still detached from
        // onStop, so the presenter is attached again here.
        presenter.attachView(this);
        SoftKeyboardUtil.hideKeyboard(getActivity());

        // Any other result code, including RESULT_OK and custom codes, takes the success branch.
        if (resultCode == Activity.RESULT_CANCELED) {
            handleResultCancelledResult(requestCode, data);
        } else {
            Option option = new Option();
            switch (requestCode) {
                case CODE_ADDRESS_PICKER: {
                    // The address picker's result is sent as the option payload with value "yes".
                    // This branch requires a non-null data intent.
                    Parcelable value =
                            data.getParcelableExtra("EXTRA_ADDRESS_RESPONSE");
                    option.value = "yes";
                    presenter.sendChatClientOption(option, value);
                    break;
                }
                case CODE_DATE_TIME_PICKER: {
                    // Requires a data intent whose extras hold a Date under EXTRA_DATE. This
                    // option keeps its default value and carries the date as a server-format
                    // string.
                    Date dateSelected = (Date) data.getExtras().get("EXTRA_DATE");
                    String value = DateUtils.toServerFormat(dateSelected);
                    presenter.sendChatClientOption(option, value);
                    break;
                }
                // A receipt screen that returns without cancelling shows a confirmation dialog
                // built from currentReceipt.
                case CODE_DRIVER_RECEIPT:
                    showSavingsDialog();
                    break;
                case CODE_PASSENGER_INVOICE:
                    showReimbursementSentDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A cancelled picker is reported to the chat as a "cancel" option. A cancelled receipt screen
     * either shows an error or moves on to the next pending receipt.
     */
    private void handleResultCancelledResult(int requestCode, Intent data) {
        switch (requestCode) {
            case CODE_ADDRESS_PICKER:
            case CODE_DATE_TIME_PICKER:
                Option option = new Option();
                option.value = "cancel";
                presenter.sendChatClientOption(option);
                break;
            case CODE_DRIVER_RECEIPT:
                handleErrorsFromDriverReceipt(data);
                break;
            case CODE_PASSENGER_INVOICE:
                presenter.showingNextPendingReceipt(data);
                break;
            default:
                break;
        }
    }

    private void handleErrorsFromDriverReceipt(Intent data) {
        if (data != null) {
            // A missing extra yields NO_CARD_ERROR. That value, and any code other than the
            // generic error, moves on to the next pending receipt; with null data nothing happens.
            int errorNumber = data.getIntExtra("cardInputErrorDialog", CardInputActivity.NO_CARD_ERROR);
            if (errorNumber == CardInputActivity.CARD_ERROR_GENERIC) {
                PaymentMethodError paymentMethodError = new PaymentMethodError.Builder()
                        .withPurpose(data.getStringExtra("purpose"))
                        .withTitle(getString(R.string.card_error_generic_title))
                        .withMessage(getString(R.string.card_error_generic_description))
                        .build();
                DialogFragment dialogFragment = CardErrorFragment.newInstance(paymentMethodError);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // The dialog is shown only if newInstance returned one.
                if (dialogFragment != null) {
                    dialogFragment.show(fragmentTransaction, CARD_ERROR_DIALOG);
                }
            } else {
                presenter.showingNextPendingReceipt(data);
            }
        }
    }

    private void showReimbursementSentDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        CardSuccessFragment reimbursementSentFragment =
                CardSuccessFragment.newInstance(currentReceipt);
        // The dialog is created by newInstance, not by the graph, so its fields are injected from
        // the chat component before it is shown.
        chatComponent.inject(reimbursementSentFragment);
        reimbursementSentFragment.show(ft, REIMBURSEMENT_SENT_DIALOG);
    }

    private void showSavingsDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        ReceiptsSentFragment savingsFragment = ReceiptsSentFragment.newInstance(currentReceipt);
        // Injected the same way as the reimbursement dialog, with the receipt the driver just
        // reviewed.
        chatComponent.inject(savingsFragment);
        savingsFragment.show(ft, SAVINGS_DIALOG);
    }

    private void loadActivityListener() {
        // A null activity also fails the instanceof test, so calling this while detached throws
        // too.
        if (!(getActivity() instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(getActivity() + " must implement OnFragmentInteractionListener");
        }

        listener = (OnFragmentInteractionListener) getActivity();
    }

    public void setTrip(Trip latestTrip) {
        this.latestTrip = latestTrip;
        // Needs the view to exist, because the adapter is fetched from recyclerView.
        getChatAdapter().updateCurrentTrip(latestTrip);
    }

    private void createInviteLink() {
        try {
            // The message includes the current user's name.
            String message = getString(R.string.invitation_link_copy, sessionManager.getCurrentUserName());
            // The URL arrives asynchronously; a callback error shows a generic danger banner.
            invitationManager.createInviteLink(message, new RideCallback<String>() {
                @Override
                public void onSuccess(String inviteUrl) {
                    inviteLinkUrl = inviteUrl;
                }

                @Override
                public void onError(RideError error) {
                    listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                    Timber.e(error, "ChatFragment#createInviteLink");
                }
            });
        } catch (IOException | JSONException e) {
            // Synchronous IOException or JSONException get the same banner, and are also sent to
            // Crashlytics.
            Crashlytics.getInstance().core.logException(e);
            listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
            Timber.e(e, "ChatFragment#createInviteLink : %s", e.getMessage());
        }
    }

    private void setupChatBottomFrameLayout(View view) {
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                oldBottom) -> {
            int prevHeight = oldBottom - oldTop;
            int currHeight = bottom - top;

            // The bottom view is hidden while the keyboard shrinks the layout
            bottomView.setVisibility((currHeight <= windowHeight - keyboardDetectionThreshold)
                    ? View.GONE : View.VISIBLE);

            // Any height change, such as the keyboard opening, scrolls to the last message.
            if (prevHeight != currHeight) {
                scrollToBottom();
            }
        });
    }

    private void setupBroadcastReceiver() {
        // The receiver reports connectivity changes back through isNetworkAvailable.
        chatNetworkBroadcastReceiver.setListener(this);

        IntentFilter connectivityIntentFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, so onStop unregisters it from the same activity.
        getActivity().registerReceiver(chatNetworkBroadcastReceiver, connectivityIntentFilter);
        registeredReceiver = chatNetworkBroadcastReceiver;
    }

    public void doDisplayChannelStatusBanner(int channelStatus) {
        // A detached fragment has no activity to draw into, so the call is dropped.
        if (isDetached()) {
            return;
        }

        if (!ViewUtil.isUIThread()) {
            // Calls from other threads re-enter this method on the UI thread with the same status.
            getActivity().runOnUiThread(() -> doDisplayChannelStatusBanner(channelStatus));

            return;
        }

        // Each call clears the host's banner and disables input; of the switch cases, only
        // SUCCEEDED enables input again.
        listener.removeBannerMessage();
        disableControls();
        // Reset so that statuses without text (SUCCEEDED and unknown codes) skip the show-banner
        // block.
        statusMessage = "";
        statusColor = colorGreyish;
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        // The first call inflates the banner and adds the status bar height to its top padding, so
        // it sits below the status bar. Later calls reuse it, so the offset is added only once.
        if (statusView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            statusView = (ViewGroup) inflater.inflate(R.layout.chat_status, rootView, false);

            int paddingLeft = statusView.getPaddingLeft();
            int paddingTop = statusView.getPaddingTop() + listener.getStatusBarHeight();
            int paddingRight = statusView.getPaddingRight();
            int paddingBottom = statusView.getPaddingBottom();
            statusView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // The spinner shows by default; the cases below decide between spinner and icon.
        ProgressBar loadingView = (ProgressBar) statusView.findViewById(R.id.chat_status_progress);
        loadingView.setVisibility(View.VISIBLE);

        ImageView iconView = (ImageView) statusView.findViewById(R.id.chat_status_icon);
        switch (channelStatus) {
            case ChannelStatus.LOADING:
                statusColor = colorAzure;
                statusMessage = getString(R.string.chat_status_loading);
                loadingView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.INVISIBLE);
                break;
            case ChannelStatus.CONNECTING:
                statusColor = colorMacAndCheese;
                statusMessage = getString(R.string.chat_status_connecting);
                loadingView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.INVISIBLE);
                break;
            case ChannelStatus.CONNECTED:
                statusColor = colorLightMossGreen;
                statusMessage = getString(R.string.chat_status_connected);
                loadingView.setVisibility(View.INVISIBLE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.chat_connected_check);
                break;
            case ChannelStatus.DISCONNECTED:
                greyishStatusBanner(getString(R.string.chat_status_disconnected), loadingView, iconView);
                break;
            case ChannelStatus.NO_NETWORK:
                greyishStatusBanner(getString(R.string.chat_status_no_network), loadingView, iconView);
                break;
            case ChannelStatus.ERROR:
                greyishStatusBanner(getString(R.string.friendly_unknown_error_message), loadingView, iconView);
                break;
            // Success hides the banner at once, with no fade.
            case ChannelStatus.SUCCEEDED:
                enableControls();
                statusView.setVisibility(View.INVISIBLE);
                break;
            default:
                // Unknown status codes hide the banner but leave input disabled.
                statusView.setVisibility(View.INVISIBLE);
                break;
        }

        Timber.d("ChatFragment#doDisplayChannelStatusBanner, channelStatus: %s", channelStatus);

        if (!statusMessage.isEmpty()) {
            TextView messageView = (TextView) statusView.findViewById(R.id.chat_status_message);
            messageView.setText(statusMessage);

            statusView.setBackgroundColor(statusColor);
            statusView.setVisibility(View.VISIBLE);
            // Starting from alpha 0 lets each new status fade in over 200 ms, even if an earlier
            // fade-out left the view transparent.
            statusView.setAlpha(0);

            // Added to the content view only when not already attached, so repeated calls do not
            // add it twice.
            if (statusView.getParent() == null) {
                rootView.addView(statusView);
            }

            statusView.animate().alpha(1).setDuration(200).start();
        }
    }

    /**
     * Shared by the disconnected, no-network and error states: grey background, spinner hidden,
     * refresh icon shown.
     */
    private void greyishStatusBanner(String message, ProgressBar loadingView, ImageView iconView) {
        statusColor = colorGreyish;
        statusMessage = message;
        loadingView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_refresh_white_18dp);
    }

    public void removeChannelStatusBanner() {
        if (!ViewUtil.isUIThread()) {
            getActivity().runOnUiThread(this::removeChannelStatusBanner);

            return;
        }

        // Only fades to transparent; the view stays attached and VISIBLE until the next banner
        // call resets its alpha.
        if (statusView != null) {
            statusView.animate()
                    .alpha(0)
                    .setDuration(200)
                    .start();
        }
    }

    @OnClick(R.id.chat_settings_image_view)
    public void onSettingsClicked() {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is the id of the chosen item from menu_chat_settings. Actions that need the
            // fragment are skipped once it is no longer added.
            switch (which) {
                case R.id.trip_receipts_menu_entry:
                    presenter.checkPendingReceipts();
                    break;
                case R.id.schedule:
                    if (isAdded()) {
                        // Scheduling is refused while a trip exists that has not finished.
                        onClickSchedule(latestTrip != null && !latestTrip.hasFinished());
                    }
                    break;
                case R.id.support:
                    if (isAdded()) {
                        startSupportActivity();
                    }
                    break;
                case R.id.signout:
                    if (isAdded()) {
                        presenter.signOut();
                    }
                    break;
            }
        };

        new BottomSheet.Builder(getActivity())
                .sheet(R.menu.menu_chat_settings)
                .listener(listener)
                .show();
    }

    private void startSupportActivity() {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, SUPPORT_EMAIL);
        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.send_email_using)));
    }

    private void onClickSchedule(boolean isTripInProgress) {
        if (isTripInProgress) {
            listener.displayDangerMessage(getResources().getString(R.string.settings_schedule_during_trip));
        } else {
            Intent intent = new Intent(getContext(), DateTimePickerActivity.class);
            // Started without a request code, so its result never reaches onActivityResult.
            intent.putExtra("EXTRA_CHAT_TYPE", false);
            startActivity(intent);
        }
    }

    private void setupChatInputBox() {
        inputBox.setListener(new ChatInputBox.Listener() {
            @Override
            public void onMessageChanged(CharSequence message) {
                // A double negative: the keyboard hides when the message becomes blank.
                if (!StringUtils.isNotBlank(message)) {
                    SoftKeyboardUtil.hideKeyboard(getContext(), inputBox);
                }
            }

            @Override
            public void onMessageSubmitted(CharSequence message) {
                // Blank messages are neither sent nor cause the keyboard to hide.
                if (!StringUtils.isBlank(message)) {
                    presenter.sendChatClientMessage(message.toString());
                    SoftKeyboardUtil.hideKeyboard(getContext(), inputBox);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    SoftKeyboardUtil.hideKeyboard(getContext(), inputBox);
                }
            }
        });
    }

    private void setupOptionsView() {
        optionsView.setListener(this);
    }

    private void setRecyclerViewAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        chatAdapter = new ChatAdapter(messageViewHolderFactory, createMapChatViewHolderCallback());
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged.
        chatAdapter.setHasStableIds(true);
        chatAdapter.setChatMessages(chatMessages);
        // onChanged fires on notifyDataSetChanged, which refresh calls, so each refresh re-checks
        // the mini map and scrolls down.
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateMiniMapVisibility();
                scrollToBottom();
                super.onChanged();
            }
        });

        recyclerView.setAdapter(chatAdapter);

        // Scrolling can bring the trip's map row into or out of view, so the badge is
        // re-evaluated.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateMiniMapVisibility();
            }
        });
    }

    @NonNull
    private RideMapViewGroup.Callback createMapChatViewHolderCallback() {
        // Gives the inline map rows access to permission checks and system settings, which need
        // the fragment and its activity.
        return new RideMapViewGroup.Callback() {
            @Override
            public boolean shouldShowLocationPermissionRationale() {
                return PermissionUtils.shouldShowLocationRationale(getActivity());
            }

            @Override
            public void requestLocationPermission(Action1<Boolean> resultAction) {
                performLocationPermissionRequest(resultAction);
            }

            @Override
            public void openEnableLocationSystemSettings() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        };
    }

    public void performLocationPermissionRequest(Action1<Boolean> action) {
        // Only one pending action is kept; a second request before the result replaces the first.
        permissionResultAction = action;
        requestPermissions(new String[] {ACCESS_FINE_LOCATION}, CODE_LOCATION_REQUEST);
    }

    public ChatAdapter getChatAdapter() {
        return (ChatAdapter) recyclerView.getAdapter();
    }

    private void updateMiniMapVisibility() {
        // Without a trip that has both a duration and a route, the badge is left as it is.
        if (latestTrip == null) {
            return;
        }

        Integer tripDuration = latestTrip.duration();
        if (tripDuration == null || latestTrip.route() == null) {
            return;
        }

        int duration = TimeUtils.getTripDurationInMinutes(tripDuration);
        // The text puts the minutes above "min" on two lines.
        miniMap.setText(String.format(Locale.getDefault(), "%d\nmin", duration));

        boolean isMapVisible = isChatMapVisible(latestTrip.id());
        // The badge shows only while the trip's own inline map row is off screen.
        boolean shouldShowMiniMap = !isMapVisible;

        if (shouldShowMiniMap) {
            miniMap.setVisibility(View.VISIBLE);
        } else {
            miniMap.setVisibility(View.GONE);
        }
    }

    /**
     * Only attached child views are scanned, so rows scrolled away are not found. Ids are compared
     * ignoring case. A match caches the row; a miss keeps any row cached earlier.
     */
    private boolean isChatMapVisible(@NonNull String latestTripId) {
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);

            if (childViewHolder instanceof MapTripMessageChatViewHolder) {
                MapTripMessageChatViewHolder holder = (MapTripMessageChatViewHolder) childViewHolder;

                if (latestTripId.equalsIgnoreCase(holder.getTripId())) {
                    currentMapTripViewHolder = holder;
                    return true;
                }
            }
        }

        return false;
    }

    private void scrollToBottom() {
        scrollToBottom(true);
    }

    private void scrollToBottom(boolean smooth) {
        // An empty adapter means no scroll. Otherwise it scrolls to the last index, for example
        // position 11 for 12 items.
        if (chatAdapter.getItemCount() > 0) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    public void drawMessageOptions(ChatMessage chatMessage) {
        // A null message or an empty option list hides the panel. Otherwise the panel is cleared,
        // refilled in list order and shown.
        if (chatMessage == null || chatMessage.attributes.options.isEmpty()) {
            optionsView.hide();
            return;
        }

        optionsView.clearOptions();
        for (Option o : chatMessage.attributes.options) {
            optionsView.addOption(o);
        }
        optionsView.show();
    }

    final void drawRideAvatars() {
        BaseActivity activity = ((BaseActivity) getActivity());
        // Null once detached, so drawing is skipped.
        if (activity == null) {
            return;
        }

        if (!ViewUtil.isUIThread()) {
            // Reposts itself to the UI thread, since it rebuilds views.
            activity.runOnUiThread(this::drawRideAvatars);
            return;
        }

        final int avatarSize = getContext().getResources()
                .getDimensionPixelSize(R.dimen.avatar_size);
        // The row is rebuilt from scratch on every call.
        avatarsRelativeLayout.removeAllViews();
        View previousChildView = null;
        // Views get ids index + 1 so RIGHT_OF can reference the previous one; with two riders the
        // ids are 1, 2 and the invite button 3.
        int index = 0;

        List<View> views = new ArrayList<>();
        for (RiderModel rider : rideManager.riders()) {

            String avatarUrl = rider.avatarUrl();
            // Riders with a non-empty URL get a loaded image; others get the shared placeholder
            // drawable.
            View avatarView = (avatarUrl != null && !avatarUrl.isEmpty())
                    ? getAvatarImageView(avatarUrl, index + 1)
                    : getAvatarImageView(index + 1);

            RelativeLayout.LayoutParams relParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (previousChildView == null) {
                relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                relParams.addRule(RelativeLayout.RIGHT_OF, previousChildView.getId());
                // A negative left margin of a quarter of the avatar size overlaps neighbours; with
                // an avatarSize of 48 the margin is -12.
                relParams.setMargins(-avatarSize / 4, 0, 0, 0);
            }

            avatarsRelativeLayout.addView(avatarView, relParams);
            previousChildView = avatarView;

            views.add(avatarView);
            index++;
        }

        // Invite button
        View inviteButton = getInviteImageView(index + 1);
        // The invite button has a fixed square size, while rider avatars wrap their content.
        RelativeLayout.LayoutParams relParams =
                new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        if (previousChildView == null) {
            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            relParams.addRule(RelativeLayout.RIGHT_OF, previousChildView.getId());
            relParams.setMargins(-avatarSize / 4, 0, 0, 0);
        }

        avatarsRelativeLayout.addView(inviteButton, relParams);
        views.add(inviteButton);

        // Bringing views to the front in reverse order leaves the first rider on top. Each avatar
        // then covers the edge of the one to its right, with the invite button at the bottom.
        Collections.reverse(views);

        for (View view : views) {
            avatarsRelativeLayout.bringChildToFront(view);
        }
    }

    private View getAvatarImageView(String avatarUrl, int index) {
        ViewGroup view =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.chat_footer_avatar, null);
        view.setId(index);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        // Loaded asynchronously and cropped to a circle.
        picasso.load(avatarUrl)
                .transform(new CircleTransform())
                .into(imageView);

        return view;
    }

    private View getInviteImageView(int index) {
        ViewGroup view =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.chat_footer_invite, null);
        view.setId(index);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        picasso.load(R.drawable.ic_invite)
                .transform(new CircleTransform())
                .into(imageView);

        // The click goes to the inner image, not to the inflated container.
        imageView.setOnClickListener(v -> shareInvitationLink());

        return view;
    }

    private View getAvatarImageView(int index) {
        ViewGroup view =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.chat_footer_avatar, null);
        view.setId(index);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // A null or empty URL falls back to the injected placeholder.
        imageView.setImageDrawable(avatarPlaceholder);

        return view;
    }


    public void enableControls() {
        enableControls(true);
    }

    private void enableControls(boolean enable) {
        // A no-op without an activity. Otherwise it toggles the option buttons and each direct
        // child of the input box.
        if (getActivity() == null) {
            return;
        }

        optionsView.toggleControls(enable);

        for (int i = 0, len = inputBox.getChildCount(); i < len; ++i) {
            View view = inputBox.getChildAt(i);
            view.setEnabled(enable);
        }
    }

    public void disableControls() {
        enableControls(false);
    }

    private void setupMiniMap() {
        // A tap waits for the first non-null TripMapHandler, then opens the fullscreen map with
        // the trip and the passengers picked so far. Errors are logged and shown as a banner.
        miniMap.setOnClickListener(v -> {
            if (!canClickOnMiniMap()) {
                return;
            }

            BehaviorSubject<TripMapHandler> mapHandlerBehaviorSubject = getTripMapHandlerBehaviorSubject();

            if (mapHandlerBehaviorSubject == null) {
                return;
            }

            mapHandlerBehaviorSubject
                    .filter(new NullFilter())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tripMapHandler -> {
                                listener.displayFullscreenMapScreen(latestTrip, tripMapHandler.getCurrentPickedPassengers());
                            },
                            throwable -> {
                                Crashlytics.getInstance().core.logException(throwable);
                                listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                            });
        });
    }

    private boolean canClickOnMiniMap() {
        // A tap does nothing until the trip, its map row and the row's subject are all known.
        return currentMapTripViewHolder != null
                && latestTrip != null
                && getTripMapHandlerBehaviorSubject() != null;
    }

    public void hideMiniMap() {
        miniMap.setVisibility(View.GONE);
    }

    public void doUpdateTripDriverLocation(ChatMessage chatMessage) {
        // Each trip update is skipped until a map row has supplied its subject. Null handlers are
        // dropped, and the action is applied on the main thread.
        if (getTripMapHandlerBehaviorSubject() == null) {
            return;
        }

        final AddressEntity location = chatMessage.attributes.location;
        getTripMapHandlerBehaviorSubject()
                .filter(new NullFilter())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangeOriginMarkerPositionAction(location),
                        throwable -> {
                            Crashlytics.getInstance().core.logException(throwable);
                            listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                        });
    }

    public void doPickupTripPassenger(ChatMessage chatMessage) {
        if (getTripMapHandlerBehaviorSubject() == null) {
            return;
        }

        // The passenger's user id is handed to PickupPassengerAction.
        final String userId = chatMessage.attributes.passenger;
        getTripMapHandlerBehaviorSubject()
                .filter(new NullFilter())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PickupPassengerAction(userId),
                        throwable -> {
                            Crashlytics.getInstance().core.logException(throwable);
                            listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                        });
    }

    public void doUpdateTripEta(ChatMessage chatMessage) {
        if (getTripMapHandlerBehaviorSubject() == null) {
            return;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric eta, before any
        // subscription is made.
        final int eta = Integer.valueOf(chatMessage.attributes.eta);
        getTripMapHandlerBehaviorSubject()
                .filter(new NullFilter())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateEtaAction(eta),
                        throwable -> {
                                    Crashlytics.getInstance().core.logException(throwable);
                                    listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                                }
                );
    }

    /**
     * Returns null until an inline map row for the current trip has been seen. After that the
     * first subject found is cached until the trip is cleared.
     */
    private BehaviorSubject<TripMapHandler> getTripMapHandlerBehaviorSubject() {
        if (currentMapTripViewHolder == null) {
            return null;
        }

        // clearCurrentTrip nulls both this cache and the row together, so the next trip's row
        // supplies a fresh subject.
        if (tripMapHandlerBehaviorSubject == null) {
            tripMapHandlerBehaviorSubject =
                    currentMapTripViewHolder.getTripMapHandlerBehaviorSubject();
        }

        return tripMapHandlerBehaviorSubject;
    }

    public void doEndTrip() {
        if (latestTrip != null) {
            // The trip is marked complete even when no map subject exists yet.
            latestTrip.complete();
        }
        if (getTripMapHandlerBehaviorSubject() == null) {
            return;
        }

        getTripMapHandlerBehaviorSubject()
                .filter(new NullFilter())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::endTrip,
                        throwable -> {
                            Crashlytics.getInstance().core.logException(throwable);
                            listener.displayDangerMessage(getString(R.string.friendly_unknown_error_message));
                        });
    }

    private void endTrip(TripMapHandler mapHandler) {
        // Order matters: clearCurrentTrip nulls currentMapTripViewHolder, so the ended layer must
        // be shown before that call.
        mapHandler.setTripEndedMarker();
        currentMapTripViewHolder.showTripEndedLayer();
        hideMiniMap();
        clearCurrentTrip();
    }

    @Override
    public void displayChannelStatusBanner(int channelStatus) {
        doDisplayChannelStatusBanner(channelStatus);
    }

    @Override
    public void displayChannelStatusBannerBriefly(int channelStatus) {
        // Shows the status, then fades it out after 2000 ms through a Handler on the main looper.
        // Each call schedules its own removal, so a status shown within two seconds of another is
        // faded by the earlier timer.
        getActivity().runOnUiThread(() -> {
            doDisplayChannelStatusBanner(channelStatus);
            Handler handler = new Handler();
            handler.postDelayed(this::removeChannelStatusBanner, 2000L);
        });
    }

    @Override
    public void refresh(List<ChatMessage> chatMessages, ChatMessage lastMessage) {
        // With no activity the update is dropped.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            // The reference swap, the adapter update and the notify all run together on the UI
            // thread.
            this.chatMessages = chatMessages;
            chatAdapter.setChatMessages(this.chatMessages);
            chatAdapter.notifyDataSetChanged();
            // Options follow the last message, so they are redrawn on every refresh.
            drawMessageOptions(lastMessage);
            scrollToBottom();
        });
    }

    @Override
    public void gotoAddressPickerActivity(ChatMessage lastMessage) {
        Intent intent = new Intent(getContext(), AddressPickerActivity.class);
        // The result returns to onActivityResult under CODE_ADDRESS_PICKER.
        startActivityForResult(intent, CODE_ADDRESS_PICKER);
    }

    @Override
    public void gotoDateTimePickerActivity(ChatMessage chatMessage) {
        // The picker opens only when the message's userId equals the current user's id; otherwise
        // nothing happens.
        boolean shouldShowDatePicker = chatMessage
                .attributes.userId.equals(sessionManager.getCurrentUserId());

        if (shouldShowDatePicker) {
            Intent intent = new Intent(getContext(), DateTimePickerActivity.class);
            startActivityForResult(intent, CODE_DATE_TIME_PICKER);
        }
    }

    @Override
    public void displayError(RideError e) {
        displayErrorMessage(e.getMessage());
    }

    @Override
    public void showTripMap(ChatMessage chatMessage, Trip trip) {
        // Stores the trip and passes it to the adapter.
        setTrip(trip);
    }

    @Override
    public void updateTripDriverLocation(ChatMessage driverLocationMessage) {
        // Updates the inline map first, then the fullscreen map if the host currently returns one.
        doUpdateTripDriverLocation(driverLocationMessage);

        ChatFullscreenMapFragment fullscreenMapFrag = listener.getFullscreenMapFragment();
        if (fullscreenMapFrag != null) {
            fullscreenMapFrag.updateTripDriverLocation(driverLocationMessage);
        }
    }

    @Override
    public void endTrip(ChatMessage chatMessage) {
        // Same pattern as the other trip updates: inline map first, then the fullscreen map.
        doEndTrip();

        ChatFullscreenMapFragment fullscreenMapFrag = listener.getFullscreenMapFragment();
        if (fullscreenMapFrag != null) {
            fullscreenMapFrag.endTrip(chatMessage);
        }
    }

    @Override
    public void pickupTripPassenger(ChatMessage chatMessage) {
        // Inline map first, then the fullscreen map when present.
        doPickupTripPassenger(chatMessage);

        ChatFullscreenMapFragment fullscreenMapFrag = listener.getFullscreenMapFragment();
        if (fullscreenMapFrag != null) {
            fullscreenMapFrag.pickupTripPassenger(chatMessage);
        }

    }

    @Override
    public void updateTripEta(ChatMessage chatMessage) {
        // Inline map first, then the fullscreen map when present.
        doUpdateTripEta(chatMessage);

        ChatFullscreenMapFragment fullscreenMapFrag = listener.getFullscreenMapFragment();
        if (fullscreenMapFrag != null) {
            fullscreenMapFrag.updateTripEta(chatMessage);
        }

    }

    @Override
    public void hideMessageOptionButtons() {
        // Skipped without an activity, since the panel belongs to this fragment's view.
        if (getActivity() != null) {
            optionsView.hide();
        }
    }

    @Override
    public void finishOnboarding() {
        hideMessageOptionButtons();
        // After onboarding, the ride channel is listened to on the UI thread.
        getActivity().runOnUiThread(this::listenRideChannel);
    }

    @Override
    public void isNetworkAvailable(boolean isNetworkAvailable) {
        // A lost network shows NO_NETWORK and a regained one CONNECTING, each for about two
        // seconds.
        if (!isNetworkAvailable) {
            displayChannelStatusBannerBriefly(ChannelStatus.NO_NETWORK);
        } else {
            displayChannelStatusBannerBriefly(ChannelStatus.CONNECTING);
        }
    }

    @Override
    public void checkUserStatus() {
        presenter.checkUserStatus();
    }

    @Override
    public void showReviewReceiptScreen(ReceiptModel receipt, int pendingRidesSize) {
        // Kept so the dialog shown when this screen returns can display it.
        currentReceipt = receipt;
        Intent intent = new Intent(getContext(), DriverReceiptsActivity.class);
        intent.putExtra("EXTRA_PENDING_REVIEW_RECEIPTS", pendingRidesSize);
        intent.putExtra("receiptToBeReviewed", receipt);

        // The raw cast requires receiptItems to be an ArrayList at runtime; any other List type
        // throws ClassCastException.
        ArrayList<? extends Parcelable> receiptItems = (ArrayList) receipt.receiptItems();

        intent.putParcelableArrayListExtra("receiptItemsToBeReviewed", receiptItems);
        startActivityForResult(intent, CODE_DRIVER_RECEIPT);
    }

    @Override
    public void showInvoiceScreen(ReceiptModel receipt, int pendingRidesSize) {
        currentReceipt = receipt;
        Intent intent = new Intent(getContext(), PassengerReceiptsActivity.class);
        intent.putExtra("EXTRA_PENDING_REVIEW_RECEIPTS", pendingRidesSize);
        intent.putExtra("LAST_RECEIPT", receipt);
        // Only the driver's receipt item is passed, under LAST_RECEIPT_ITEMS.
        ReceiptItemModel receiptItem = receipt.driverReceiptItem();
        intent.putExtra("LAST_RECEIPT_ITEMS", receiptItem);
        startActivityForResult(intent, CODE_PASSENGER_INVOICE);
    }

    @Override
    public void handlePaymentMethodError(PaymentMethodError paymentMethodError) {
        // Shown only while attached to a host that is not finishing.
        if (!isDetached() && !getActivity().isFinishing()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            DialogFragment dialogFragment = CardErrorFragment.newInstance(paymentMethodError);
            dialogFragment.show(fragmentTransaction, PAYMENT_METHOD_ERROR_DIALOG);
        }
    }

    @Override
    public void onOptionSelected(Option option) {
        presenter.sendChatClientOption(option);
        // Scrolls so that the reply to the chosen option can be seen.
        scrollToBottom();
    }

    @Override
    public void onChatOptionsSizeChanged(int height) {
        final int paddingLeft = recyclerView.getPaddingLeft();
        final int paddingRight = recyclerView.getPaddingRight();
        final int paddingTop = recyclerView.getPaddingTop();

        // The bottom padding matches the options panel height, so the last message stays above it.
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, height);

        // Example: a panel of 240 px jumps straight to the bottom, while a collapsed panel (0)
        // scrolls smoothly.
        scrollToBottom(height == 0);
    }

    @Override
    public void bindEventService() {
        // The connection hands the bound EventService to the presenter and reports the disconnect.
        chatServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                EventService.ChatServiceBinder chatServiceBinder =
                        (EventService.ChatServiceBinder) service;
                EventService eventService = chatServiceBinder.getService();
                presenter.onEventServiceConnected(eventService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                presenter.onEventServiceDisconnected();
            }
        };

        final Intent intent = new Intent(getContext(), EventService.class);
        // Starting the service as well as binding it keeps it running after the unbind on stop.
        getActivity().startService(intent);

        // The stream emits bindService's result and then never completes, so it stays subscribed
        // until STOP. Unsubscribing then runs unbindEventService.
        Observable
                .fromCallable(() -> getActivity()
                        .bindService(intent, chatServiceConnection, Context.BIND_ABOVE_CLIENT))
                .concatWith(Observable.never())
                .doOnUnsubscribe(this::unbindEventService)
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .subscribe();
    }

    @Override
    public void unbindEventService() {
        // Nulling the connection makes a second call a no-op.
        if (chatServiceConnection != null) {
            getActivity().unbindService(chatServiceConnection);
            chatServiceConnection = null;
        }
    }

    @Override
    public void launchIntroActivity() {
        startActivity(IntroActivity.newIntroIntent(getContext()));
    }

    @Override
    public void shareInvitationLink() {
        String title = getString(R.string.invitation_link_copy, sessionManager.getCurrentUserName());
        Intent share = new Intent(Intent.ACTION_SEND);
        String text = getString(R.string.invitation_intent_text, inviteLinkUrl);
        share.setType("text/plain");

        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Launch share menu in a new task (new document mode)
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, title));
        SoftKeyboardUtil.hideKeyboard(getActivity());
        // The attempt is tracked with the current link value.
        analytics.trackInvitationAttempted(inviteLinkUrl);
    }

    @Override
    public void displayErrorMessage(@StringRes int resId) {
        listener.displayDangerMessage(getString(resId));
    }

    @Override
    public void displayErrorMessage(String errorMessage) {
        listener.displayDangerMessage(errorMessage);
    }

    @Override
    public void refreshRiders() {
        drawRideAvatars();
    }

    @Override
    public void updateCurrentTrip(Trip trip) {
        setTrip(trip);
    }

    @Override
    public void clearCurrentTrip() {
        // Resets the trip and both map caches together, so the next trip finds its own row and
        // subject.
        latestTrip = null;
        currentMapTripViewHolder = null;
        tripMapHandlerBehaviorSubject = null;
        getChatAdapter().clearCurrentTrip();
    }

    @Override
    public void listenBotChannel() {
        // Shows LOADING briefly while the presenter starts listening on the bot channel.
        displayChannelStatusBannerBriefly(ChannelStatus.LOADING);
        presenter.listenChannel(ChannelType.BOT, this);
    }

    @Override
    public void listenRideChannel() {
        // Same as listenBotChannel, but for the ride channel.
        displayChannelStatusBannerBriefly(ChannelStatus.LOADING);
        presenter.listenChannel(ChannelType.RIDE, this);
    }

    @Override
    public CurrentLocationProvider getCurrentLocationProvider(PreferenceHelper preferenceHelper,
            LocationManager locationManager) {
        // Created once; later calls return the same provider and ignore their arguments.
        if (locationProvider == null) {
            locationProvider = new CurrentLocationProvider(getActivity(), preferenceHelper,
                    locationManager);
        }

        return locationProvider;
    }

    @Override
    public void handleLocationConnectionFailed(ConnectionResult connectionResult) {
        // Location failures are handed to the host activity.
        listener.handleLocationConnectionFailed(connectionResult);
    }

    @Override
    public void showNoPendingReceiptsToast() {
        // Shown after the receipts menu entry finds nothing pending.
        Toast.makeText(getActivity(), R.string.no_pending_receipts_toast, Toast.LENGTH_SHORT).show();
    }
}

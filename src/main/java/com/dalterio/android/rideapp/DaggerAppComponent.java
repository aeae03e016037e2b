/*
 * Assembles the app's object graph. Builder collects module instances, the constructor wires one
 * Provider per dependency in initialize, and the inject methods fill the fields of activities,
 * fragments, services and views from those providers. Most providers are wrapped in DoubleCheck,
 * so the first get() builds the object and each later get() on that provider returns the same
 * object; the unwrapped ones call their module method again on every request. No object is built
 * while wiring: each comes into being the first time an inject call or sessionManager() asks for
 * it. with(SessionModule) returns a nested component, which creates chat and event-service
 * components that reuse these providers and add a few of their own.
 */
package com.dalterio.android.rideapp;

import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.broadcastreceivers.ChatNetworkBroadcastReceiver;
import com.dalterio.android.rideapp.data.di.modules.ApiGatewayModule;
import com.dalterio.android.rideapp.data.di.modules.ApiGatewayModule_ProvidesAccountGatewayFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiGatewayModule_ProvidesInvitationGatewayFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiGatewayModule_ProvidesTokenGatewayFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesApiClientFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesApiDriverFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesApiHttpClientFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesCrashReporteClientFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesJackson2ObjectMapperFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesOkHttpCacheFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesOkHttpClientFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesOkHttpLoggingInterceptorFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesOkHttpUserAgentInterceptorFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesRetrofitDefaultBuilderFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesRetrofitFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesTwitterClientFactory;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule_ProvidesTwitterDriverFactory;
import com.dalterio.android.rideapp.data.di.modules.BuildTypeServiceModule;
import com.dalterio.android.rideapp.data.di.modules.BuildTypeServiceModule_ProvidesAppControllerFactory;
import com.dalterio.android.rideapp.data.di.modules.BuildTypeServiceModule_ProvidesSessionManagerFactory;
import com.dalterio.android.rideapp.data.di.modules.ChatModule;
import com.dalterio.android.rideapp.data.di.modules.ChatModule_ProvidesChatNetworkReceiverFactory;
import com.dalterio.android.rideapp.data.di.modules.ChatModule_ProvidesChatPresenterFactory;
import com.dalterio.android.rideapp.data.di.modules.ChatServiceModule;
import com.dalterio.android.rideapp.data.di.modules.ManagersModule;
import com.dalterio.android.rideapp.data.di.modules.ManagersModule_ProvidesInvitationManagerFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesAccountServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesCardInputPresenterFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesChatModelFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesPaymentMethodServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesPendingReviewReceiptsFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesReceiptServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesRideModelFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesStripeServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesTemplatedMessageGeneratorFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesTripServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule_ProvidesUserStatusServiceFactory;
import com.dalterio.android.rideapp.data.di.modules.PresentersModule;
import com.dalterio.android.rideapp.data.di.modules.PresentersModule_ProvidesDriverReceiptPresenterFactory;
import com.dalterio.android.rideapp.data.di.modules.PresentersModule_ProvidesPassengerReceiptPresenterFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesAvatarPlaceholderFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesCurrentLocationProviderFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesGeocoderFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesLocationManagerFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesPreferenceHelperFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesPubNubProxyFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesPubnubPublishKeyFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesPubnubSubscribeKeyFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesRideAppFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesRideManagerFactory;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule_ProvidesSharedPreferencesFactory;
import com.dalterio.android.rideapp.data.di.modules.SessionModule;
import com.dalterio.android.rideapp.data.di.modules.ThirdPartyModule;
import com.dalterio.android.rideapp.data.di.modules.ThirdPartyModule_ProvidesAnalyticsFactory;
import com.dalterio.android.rideapp.data.di.modules.ThirdPartyModule_ProvidesPicassoFactory;
import com.dalterio.android.rideapp.data.di.modules.ThirdPartyModule_ProvidesStripeFactory;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.clients.ApiHttpClient;
import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;
import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.dalterio.android.rideapp.data.network.drivers.TwitterDriver;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.data.network.gateway.TwitterGateway;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;
import com.dalterio.android.rideapp.data.network.interceptors.UserAgentInterceptor;
import com.dalterio.android.rideapp.data.services.GcmMessageListenerService;
import com.dalterio.android.rideapp.data.services.GcmMessageListenerService_MembersInjector;
import com.dalterio.android.rideapp.data.services.GcmRegistrationIntentService;
import com.dalterio.android.rideapp.data.services.GcmRegistrationIntentService_MembersInjector;
import com.dalterio.android.rideapp.ui.addresspicker.AddressPickerFragment;
import com.dalterio.android.rideapp.ui.addresspicker.AddressPickerFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.BillingTutorialActivity;
import com.dalterio.android.rideapp.ui.billing.BillingTutorialActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.card.CardInputFragment;
import com.dalterio.android.rideapp.ui.billing.card.CardInputFragment_Factory;
import com.dalterio.android.rideapp.ui.billing.card.CardInputPresenter;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardSuccessFragment;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardSuccessFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptContract;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptContract;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptsActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptsActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.billing.receipts.ReceiptsSentFragment;
import com.dalterio.android.rideapp.ui.billing.receipts.ReceiptsSentFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.chat.ChatComponent;
import com.dalterio.android.rideapp.ui.chat.ChatContract;
import com.dalterio.android.rideapp.ui.chat.ChatFragment;
import com.dalterio.android.rideapp.ui.chat.ChatFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.chat.ChatFullscreenMapFragment;
import com.dalterio.android.rideapp.ui.chat.ChatFullscreenMapFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.chat.DateTimePickerActivity;
import com.dalterio.android.rideapp.ui.chat.DateTimePickerActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.chat.MessageViewHolderFactory;
import com.dalterio.android.rideapp.ui.chat.MessageViewHolderFactory_Factory;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup_MembersInjector;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.ui.event.EventService;
import com.dalterio.android.rideapp.ui.event.EventServiceComponent;
import com.dalterio.android.rideapp.ui.event.EventService_MembersInjector;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;
import com.dalterio.android.rideapp.ui.intro.IntroActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.intro.SplashActivity;
import com.dalterio.android.rideapp.ui.intro.SplashActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.migration.MigrationTutorialActivity;
import com.dalterio.android.rideapp.ui.migration.MigrationTutorialActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationActivity;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationActivity_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationWelcomeFragment;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationWelcomeFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarFragment;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarImageFragment;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarImageFragment_MembersInjector;
import com.dalterio.android.rideapp.ui.resetpassword.ResetPasswordActivity;
import com.dalterio.android.rideapp.ui.resetpassword.ResetPasswordActivity_MembersInjector;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implements AppComponent. Instances come only from Builder.build(), because the constructor is
 * private and needs a filled Builder.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph. Memoized, so the RideAppModule method runs at most once per component, and
   * every provider that takes the app as input shares that one RideApp.
   */
  private Provider<RideApp> providesRideAppProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the BuildTypeServiceModule method again.
   * RideApp injection is its only consumer here.
   */
  private Provider<AppController> providesAppControllerProvider;

  /**
   * One SharedPreferences per component, obtained from the RideApp. PreferenceHelper below reads
   * through this provider.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Shared by the SessionManager, InvitationManager, GCM listener service, billing and receipts
   * screens, map view group, migration tutorial, chat presenter and current location provider.
   */
  private Provider<PreferenceHelper> providesPreferenceHelperProvider;

  /**
   * Needed only as an input to the SessionManager in this component.
   */
  private Provider<CrashReporterClient> providesCrashReporteClientProvider;

  /**
   * HTTP cache built from the RideApp; it is one of three inputs to the OkHttpClient.
   */
  private Provider<Cache> providesOkHttpCacheProvider;

  /**
   * One ObjectMapper shared by the Retrofit default builder, the ApiHttpClient and the ChatModel.
   */
  private Provider<ObjectMapper> providesJackson2ObjectMapperProvider;

  private Provider<UserAgentInterceptor> providesOkHttpUserAgentInterceptorProvider;

  private Provider<HttpLoggingInterceptor> providesOkHttpLoggingInterceptorProvider;

  /**
   * Single OkHttpClient combining the cache and both interceptors. Both the Retrofit path and
   * ApiHttpClient use it, so a change to its setup reaches both request paths.
   */
  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * Feeds two consumers: the API Retrofit below and the Twitter driver. Both receive the same
   * memoized builder object.
   */
  private Provider<Retrofit.Builder> providesRetrofitDefaultBuilderProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * API driver built on the memoized Retrofit. TokenGateway, ApiClient and three injected
   * activities depend on it.
   */
  private Provider<ApiDriver> providesApiDriverProvider;

  /**
   * Depends only on ApiDriver, not on ApiClient. This matters because ApiClient itself takes the
   * SessionManager.
   */
  private Provider<TokenGateway> providesTokenGatewayProvider;

  /**
   * Built from PreferenceHelper, the crash reporter client and TokenGateway. Its first get()
   * therefore builds the whole HTTP chain down to the cache and the interceptors.
   */
  private Provider<SessionManager> providesSessionManagerProvider;

  /**
   * Sets RideApp's injected members from the AppController and SessionManager providers.
   */
  private MembersInjector<RideApp> rideAppMembersInjector;

  private Provider<Picasso> providesPicassoProvider;

  /**
   * Second HTTP client. It shares the OkHttpClient and ObjectMapper with the Retrofit path.
   */
  private Provider<ApiHttpClient> providesApiHttpClientProvider;

  /**
   * Combines SessionManager, ApiDriver and ApiHttpClient. Every gateway that takes ApiClient, and
   * the AccountManager, go through this one instance.
   */
  private Provider<ApiClient> providesApiClientProvider;

  private Provider<AccountGateway> providesAccountGatewayProvider;

  /**
   * Supplies the AccountManager, built from five providers: SessionManager, Picasso, ApiClient,
   * AccountGateway and TokenGateway.
   */
  private Provider<AccountManager> providesAccountServiceProvider;

  private MembersInjector<GcmRegistrationIntentService> gcmRegistrationIntentServiceMembersInjector;

  private MembersInjector<GcmMessageListenerService> gcmMessageListenerServiceMembersInjector;

  private Provider<AnalyticsManager> providesAnalyticsProvider;

  private MembersInjector<IntroActivity> introActivityMembersInjector;

  private Provider<InvitationGateway> providesInvitationGatewayProvider;

  /**
   * Built from RideApp, SessionManager, PreferenceHelper, InvitationGateway and AccountManager. It
   * must be assigned after all five.
   */
  private Provider<InvitationManager> providesInvitationManagerProvider;

  private MembersInjector<BaseOnboardingActivity> baseOnboardingActivityMembersInjector;

  private Provider<Geocoder> providesGeocoderProvider;

  private MembersInjector<AddressPickerFragment> addressPickerFragmentMembersInjector;

  private Provider<RideManager> providesRideManagerProvider;

  /**
   * Supplies a RideGateway built from ApiClient and SessionManager. DateTimePickerActivity and the
   * chat presenter use it.
   */
  private Provider<RideGateway> providesRideModelProvider;

  private MembersInjector<DateTimePickerActivity> dateTimePickerActivityMembersInjector;

  private MembersInjector<InvitationActivity> invitationActivityMembersInjector;

  private MembersInjector<ResetPasswordActivity> resetPasswordActivityMembersInjector;

  /**
   * Not memoized, and built with a no-op members injector. Each get() yields a newly constructed
   * CardInputFragment, and no fields are set on it after construction.
   */
  private Provider<CardInputFragment> cardInputFragmentProvider;

  private Provider<StripeDriver> providesStripeProvider;

  /**
   * Supplies the StripeManager, built on top of the memoized StripeDriver.
   */
  private Provider<StripeManager> providesStripeServiceProvider;

  private Provider<PaymentMethodGateway> providesPaymentMethodServiceProvider;

  /**
   * App-wide presenter. Every CardInputActivity injected by this component receives the same
   * CardInputPresenter object, so any state it keeps survives from one activity instance to the
   * next.
   */
  private Provider<CardInputPresenter> providesCardInputPresenterProvider;

  private MembersInjector<CardInputActivity> cardInputActivityMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<BillingTutorialActivity> billingTutorialActivityMembersInjector;

  private Provider<ReceiptsGateway> providesReceiptServiceProvider;

  /**
   * Memoized at app level. Successive PassengerReceiptsActivity instances injected here share one
   * presenter.
   */
  private Provider<PassengerReceiptContract.Presenter> providesPassengerReceiptPresenterProvider;

  private MembersInjector<PassengerReceiptsActivity> passengerReceiptsActivityMembersInjector;

  /**
   * One RoundedImageDrawable shared by both invitation fragments, ChatFragment and
   * MessageViewHolderFactory.
   */
  private Provider<RoundedImageDrawable> providesAvatarPlaceholderProvider;

  private MembersInjector<InvitationConfirmationFragment> invitationConfirmationFragmentMembersInjector;

  private MembersInjector<InvitationWelcomeFragment> invitationWelcomeFragmentMembersInjector;

  private MembersInjector<AvatarImageFragment> avatarImageFragmentMembersInjector;

  private Provider<TwitterDriver> providesTwitterDriverProvider;

  /**
   * Supplies the TwitterGateway, built on the Twitter driver rather than on ApiClient.
   */
  private Provider<TwitterGateway> providesTwitterClientProvider;

  private MembersInjector<AvatarFragment> avatarFragmentMembersInjector;

  private Provider<TripGateway> providesTripServiceProvider;

  private MembersInjector<ChatFullscreenMapFragment> chatFullscreenMapFragmentMembersInjector;

  /**
   * App-level presenter, built like the passenger one from ReceiptsGateway and analytics, and
   * shared by successive DriverReceiptsActivity instances.
   */
  private Provider<DriverReceiptContract.Presenter> providesDriverReceiptPresenterProvider;

  private MembersInjector<DriverReceiptsActivity> driverReceiptsActivityMembersInjector;

  /**
   * One LocationManager shared by RideMapViewGroup, EventService, the chat presenter and the
   * current location provider.
   */
  private Provider<LocationManager> providesLocationManagerProvider;

  private MembersInjector<RideMapViewGroup> rideMapViewGroupMembersInjector;

  private MembersInjector<CardIndicator> cardIndicatorMembersInjector;

  private MembersInjector<MigrationTutorialActivity> migrationTutorialActivityMembersInjector;

  /**
   * Unscoped String provider. Its only consumer, the memoized PubNubProxy, reads it once, on first
   * build.
   */
  private Provider<String> providesPubnubPublishKeyProvider;

  private Provider<String> providesPubnubSubscribeKeyProvider;

  /**
   * Memoized, so the two key providers are consulted only on the first get().
   */
  private Provider<PubNubProxy> providesPubNubProxyProvider;

  private Provider<ChatModel> providesChatModelProvider;

  /**
   * Built from ReceiptsGateway and PaymentMethodGateway. The chat presenter takes it as an input.
   */
  private Provider<PendingReviewReceipts> providesPendingReviewReceiptsProvider;

  private Provider<UserStatusGateway> providesUserStatusServiceProvider;

  private Provider<TemplatedMessageGenerator> providesTemplatedMessageGeneratorProvider;

  /**
   * Unscoped, so each request runs the RideAppModule method again with the RideApp,
   * PreferenceHelper and LocationManager providers. EventService injection is its only consumer
   * here.
   */
  private Provider<CurrentLocationProvider> providesCurrentLocationProvider;

  /**
   * Reached only through Builder.build(), which has already checked or defaulted every module.
   */
  private DaggerAppComponent(Builder builder) {
    // The assert runs only when Java assertions are enabled. Otherwise a null builder fails in
    // initialize on its first field read, with a NullPointerException.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder. rideAppModule and apiServiceModule must be set on it before build(),
   * or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every provider and members injector in dependency order. Each factory receives the
   * current value of the fields it names, so a field read before it is assigned would hand a null
   * provider to that factory. When reordering, keep each assignment below everything it uses; for
   * example, SessionManager must follow PreferenceHelper, the crash reporter and TokenGateway. No
   * module method runs here; they run only when a get() happens later.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because most later providers take it as input. DoubleCheck holds the instance
    // once built, and its locking makes concurrent first calls still share one instance.
    this.providesRideAppProvider =
        DoubleCheck.provider(RideAppModule_ProvidesRideAppFactory.create(builder.rideAppModule));

    // Example: if RideApp is injected twice, this module method runs twice, while
    // providesRideAppProvider hands it the same RideApp both times.
    this.providesAppControllerProvider =
        BuildTypeServiceModule_ProvidesAppControllerFactory.create(
            builder.buildTypeServiceModule, providesRideAppProvider);

    // Must precede PreferenceHelper, which wraps this provider.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesSharedPreferencesFactory.create(
                builder.rideAppModule, providesRideAppProvider));

    this.providesPreferenceHelperProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesPreferenceHelperFactory.create(
                builder.rideAppModule, providesSharedPreferencesProvider));

    // Takes no input but the module. It is wired before the SessionManager, which needs it.
    this.providesCrashReporteClientProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesCrashReporteClientFactory.create(builder.apiServiceModule));

    // Assigned before both the Retrofit builder and ApiHttpClient, which read this field.
    this.providesJackson2ObjectMapperProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesJackson2ObjectMapperFactory.create(builder.apiServiceModule));

    // Needs the RideApp provider assigned above.
    this.providesOkHttpCacheProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesOkHttpCacheFactory.create(
                builder.apiServiceModule, providesRideAppProvider));

    // Both interceptor providers must exist before the OkHttpClient factory captures them.
    this.providesOkHttpUserAgentInterceptorProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesOkHttpUserAgentInterceptorFactory.create(
                builder.apiServiceModule));

    this.providesOkHttpLoggingInterceptorProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesOkHttpLoggingInterceptorFactory.create(
                builder.apiServiceModule));

    // The three provider arguments are captured now but called only on the first get() of the
    // client.
    this.providesOkHttpClientProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesOkHttpClientFactory.create(
                builder.apiServiceModule,
                providesOkHttpCacheProvider,
                providesOkHttpUserAgentInterceptorProvider,
                providesOkHttpLoggingInterceptorProvider));

    // Joins the ObjectMapper and the OkHttpClient. Assigned before both the Retrofit provider and
    // the Twitter driver, which read it.
    this.providesRetrofitDefaultBuilderProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesRetrofitDefaultBuilderFactory.create(
                builder.apiServiceModule,
                providesJackson2ObjectMapperProvider,
                providesOkHttpClientProvider));

    // Chain: default builder, then Retrofit, then ApiDriver, then TokenGateway, then
    // SessionManager. Each step is memoized, so the chain is walked once.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesRetrofitFactory.create(
                builder.apiServiceModule, providesRetrofitDefaultBuilderProvider));

    this.providesApiDriverProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesApiDriverFactory.create(
                builder.apiServiceModule, providesRetrofitProvider));

    // The SessionManager's inputs stop at ApiDriver. Because ApiClient below takes the
    // SessionManager, no provider in this chain waits on itself.
    this.providesTokenGatewayProvider =
        DoubleCheck.provider(
            ApiGatewayModule_ProvidesTokenGatewayFactory.create(
                builder.apiGatewayModule, providesApiDriverProvider));

    // Memoized: sessionManager() and every injector that names this provider get the same
    // instance.
    this.providesSessionManagerProvider =
        DoubleCheck.provider(
            BuildTypeServiceModule_ProvidesSessionManagerFactory.create(
                builder.buildTypeServiceModule,
                providesPreferenceHelperProvider,
                providesCrashReporteClientProvider,
                providesTokenGatewayProvider));

    // Combines one unscoped provider, AppController, with one memoized provider, SessionManager.
    this.rideAppMembersInjector =
        RideApp_MembersInjector.create(providesAppControllerProvider, providesSessionManagerProvider);

    // One Picasso per component, shared by screens, fragments, the chat view holder factory and
    // AccountManager.
    this.providesPicassoProvider =
        DoubleCheck.provider(
            ThirdPartyModule_ProvidesPicassoFactory.create(
                builder.thirdPartyModule, providesRideAppProvider));

    // Reuses the OkHttpClient and ObjectMapper above rather than creating new ones.
    this.providesApiHttpClientProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesApiHttpClientFactory.create(
                builder.apiServiceModule,
                providesOkHttpClientProvider,
                providesJackson2ObjectMapperProvider));

    // Needs the SessionManager, ApiDriver and ApiHttpClient fields, which are all assigned by now.
    this.providesApiClientProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesApiClientFactory.create(
                builder.apiServiceModule,
                providesSessionManagerProvider,
                providesApiDriverProvider,
                providesApiHttpClientProvider));

    // Depends on ApiClient, so it must come after it. AccountManager below takes it.
    this.providesAccountGatewayProvider =
        DoubleCheck.provider(
            ApiGatewayModule_ProvidesAccountGatewayFactory.create(
                builder.apiGatewayModule, providesApiClientProvider));

    // First use triggers the chain through the SessionManager, Picasso, ApiClient and both
    // gateways. Its five inputs must all be assigned above.
    this.providesAccountServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesAccountServiceFactory.create(
                builder.modelServiceModule,
                providesSessionManagerProvider,
                providesPicassoProvider,
                providesApiClientProvider,
                providesAccountGatewayProvider,
                providesTokenGatewayProvider));

    // The registration service receives the RideApp and the AccountManager.
    this.gcmRegistrationIntentServiceMembersInjector =
        GcmRegistrationIntentService_MembersInjector.create(
            providesRideAppProvider, providesAccountServiceProvider);

    // The listener service gets only the SessionManager and PreferenceHelper, so injecting it does
    // not touch AccountManager.
    this.gcmMessageListenerServiceMembersInjector =
        GcmMessageListenerService_MembersInjector.create(
            providesSessionManagerProvider, providesPreferenceHelperProvider);

    // Analytics object built once from the RideApp. It is shared by intro, onboarding, invitation,
    // receipts, avatar and chat screens.
    this.providesAnalyticsProvider =
        DoubleCheck.provider(
            ThirdPartyModule_ProvidesAnalyticsFactory.create(
                builder.thirdPartyModule, providesRideAppProvider));

    // Intro screen needs only analytics and Picasso.
    this.introActivityMembersInjector =
        IntroActivity_MembersInjector.create(providesAnalyticsProvider, providesPicassoProvider);

    // Invitation gateway on ApiClient. It must precede InvitationManager.
    this.providesInvitationGatewayProvider =
        DoubleCheck.provider(
            ApiGatewayModule_ProvidesInvitationGatewayFactory.create(
                builder.apiGatewayModule, providesApiClientProvider));

    // Placed after AccountManager because it is one of its five inputs.
    this.providesInvitationManagerProvider =
        DoubleCheck.provider(
            ManagersModule_ProvidesInvitationManagerFactory.create(
                builder.managersModule,
                providesRideAppProvider,
                providesSessionManagerProvider,
                providesPreferenceHelperProvider,
                providesInvitationGatewayProvider,
                providesAccountServiceProvider));

    // BaseOnboardingActivity and InvitationActivity are given the same five providers in the same
    // order, so both see the same AccountManager, analytics, driver, session and invitation
    // objects.
    this.baseOnboardingActivityMembersInjector =
        BaseOnboardingActivity_MembersInjector.create(
            providesAccountServiceProvider,
            providesAnalyticsProvider,
            providesApiDriverProvider,
            providesSessionManagerProvider,
            providesInvitationManagerProvider);

    // One Geocoder per component, built from the RideApp. AddressPickerFragment is its only
    // consumer here.
    this.providesGeocoderProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesGeocoderFactory.create(
                builder.rideAppModule, providesRideAppProvider));

    this.addressPickerFragmentMembersInjector =
        AddressPickerFragment_MembersInjector.create(providesGeocoderProvider);

    // RideManager depends only on the SessionManager. DateTimePickerActivity, the view holder
    // factory, ChatFragment and the chat presenter share it.
    this.providesRideManagerProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesRideManagerFactory.create(
                builder.rideAppModule, providesSessionManagerProvider));

    // Builds the RideGateway from ApiClient and SessionManager.
    this.providesRideModelProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesRideModelFactory.create(
                builder.modelServiceModule, providesApiClientProvider, providesSessionManagerProvider));

    // The date-time picker receives both the RideManager and the RideGateway.
    this.dateTimePickerActivityMembersInjector =
        DateTimePickerActivity_MembersInjector.create(
            providesRideManagerProvider, providesRideModelProvider);

    this.invitationActivityMembersInjector =
        InvitationActivity_MembersInjector.create(
            providesAccountServiceProvider,
            providesAnalyticsProvider,
            providesApiDriverProvider,
            providesSessionManagerProvider,
            providesInvitationManagerProvider);

    // The reset password screen needs only the AccountManager.
    this.resetPasswordActivityMembersInjector =
        ResetPasswordActivity_MembersInjector.create(providesAccountServiceProvider);

    // The no-op injector means the fragment's constructor does all its setup. Leaving this
    // provider unwrapped means CardInputActivity gets a new fragment on each request.
    this.cardInputFragmentProvider = CardInputFragment_Factory.create(MembersInjectors.<CardInputFragment>noOp());

    // Stripe driver created from the RideApp via ThirdPartyModule.
    this.providesStripeProvider =
        DoubleCheck.provider(
            ThirdPartyModule_ProvidesStripeFactory.create(
                builder.thirdPartyModule, providesRideAppProvider));

    // StripeManager sits on the Stripe driver above.
    this.providesStripeServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesStripeServiceFactory.create(
                builder.modelServiceModule, providesStripeProvider));

    // PaymentMethodGateway on ApiClient, shared by the card presenter, CardIndicator and
    // PendingReviewReceipts.
    this.providesPaymentMethodServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesPaymentMethodServiceFactory.create(
                builder.modelServiceModule, providesApiClientProvider));

    // Needs the StripeManager, PaymentMethodGateway and AccountManager, all assigned earlier.
    this.providesCardInputPresenterProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesCardInputPresenterFactory.create(
                builder.modelServiceModule,
                providesStripeServiceProvider,
                providesPaymentMethodServiceProvider,
                providesAccountServiceProvider));

    // CardInputActivity gets the unscoped fragment provider and the memoized presenter. A fresh
    // fragment can therefore meet a presenter that earlier activity instances already used.
    this.cardInputActivityMembersInjector =
        CardInputActivity_MembersInjector.create(
            cardInputFragmentProvider, providesCardInputPresenterProvider);

    // The splash screen receives the session, account, driver and invitation providers. Injecting
    // it can cause the whole network chain to be built.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            providesSessionManagerProvider,
            providesAccountServiceProvider,
            providesApiDriverProvider,
            providesInvitationManagerProvider);

    // Billing tutorial needs only PreferenceHelper.
    this.billingTutorialActivityMembersInjector =
        BillingTutorialActivity_MembersInjector.create(providesPreferenceHelperProvider);

    // ReceiptsGateway on ApiClient, shared by both receipt presenters and PendingReviewReceipts.
    this.providesReceiptServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesReceiptServiceFactory.create(
                builder.modelServiceModule, providesApiClientProvider));

    // Passenger and driver presenters are built from the same two inputs but are separate memoized
    // providers, so each has its own instance.
    this.providesPassengerReceiptPresenterProvider =
        DoubleCheck.provider(
            PresentersModule_ProvidesPassengerReceiptPresenterFactory.create(
                builder.presentersModule, providesReceiptServiceProvider, providesAnalyticsProvider));

    // Passenger receipts receive analytics, Picasso, PreferenceHelper and the app-level presenter.
    this.passengerReceiptsActivityMembersInjector =
        PassengerReceiptsActivity_MembersInjector.create(
            providesAnalyticsProvider,
            providesPicassoProvider,
            providesPreferenceHelperProvider,
            providesPassengerReceiptPresenterProvider);

    // The placeholder drawable is created once from the RideApp, so all its users share the same
    // drawable object.
    this.providesAvatarPlaceholderProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesAvatarPlaceholderFactory.create(
                builder.rideAppModule, providesRideAppProvider));

    // The two invitation fragments get identical providers, the placeholder and Picasso.
    this.invitationConfirmationFragmentMembersInjector =
        InvitationConfirmationFragment_MembersInjector.create(
            providesAvatarPlaceholderProvider, providesPicassoProvider);

    this.invitationWelcomeFragmentMembersInjector =
        InvitationWelcomeFragment_MembersInjector.create(
            providesAvatarPlaceholderProvider, providesPicassoProvider);

    // Avatar image fragment needs only Picasso.
    this.avatarImageFragmentMembersInjector =
        AvatarImageFragment_MembersInjector.create(providesPicassoProvider);

    // The Twitter driver starts from the same memoized default Retrofit builder as the API
    // Retrofit, not from the API Retrofit itself.
    this.providesTwitterDriverProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesTwitterDriverFactory.create(
                builder.apiServiceModule, providesRetrofitDefaultBuilderProvider));

    // The Twitter gateway wraps the Twitter driver. AvatarFragment is its only consumer here.
    this.providesTwitterClientProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidesTwitterClientFactory.create(
                builder.apiServiceModule, providesTwitterDriverProvider));

    // AvatarFragment receives analytics, AccountManager, Picasso and TwitterGateway.
    this.avatarFragmentMembersInjector =
        AvatarFragment_MembersInjector.create(
            providesAnalyticsProvider,
            providesAccountServiceProvider,
            providesPicassoProvider,
            providesTwitterClientProvider);

    // TripGateway on ApiClient, used by the fullscreen map fragment and the chat presenter.
    this.providesTripServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesTripServiceFactory.create(
                builder.modelServiceModule, providesApiClientProvider));

    // The map fragment gets Picasso and the TripGateway.
    this.chatFullscreenMapFragmentMembersInjector =
        ChatFullscreenMapFragment_MembersInjector.create(providesPicassoProvider, providesTripServiceProvider);

    // Same inputs as the passenger presenter but a separate memoized instance.
    this.providesDriverReceiptPresenterProvider =
        DoubleCheck.provider(
            PresentersModule_ProvidesDriverReceiptPresenterFactory.create(
                builder.presentersModule, providesReceiptServiceProvider, providesAnalyticsProvider));

    // The driver receipts screen receives PreferenceHelper and the driver presenter.
    this.driverReceiptsActivityMembersInjector =
        DriverReceiptsActivity_MembersInjector.create(
            providesPreferenceHelperProvider, providesDriverReceiptPresenterProvider);

    // LocationManager from the RideApp. It must precede the map view group, the current location
    // provider and the nested components.
    this.providesLocationManagerProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesLocationManagerFactory.create(
                builder.rideAppModule, providesRideAppProvider));

    // The map view group gets the LocationManager and PreferenceHelper.
    this.rideMapViewGroupMembersInjector =
        RideMapViewGroup_MembersInjector.create(
            providesLocationManagerProvider, providesPreferenceHelperProvider);

    // CardIndicator gets only the PaymentMethodGateway.
    this.cardIndicatorMembersInjector =
        CardIndicator_MembersInjector.create(providesPaymentMethodServiceProvider);

    // The migration tutorial gets AccountManager and PreferenceHelper.
    this.migrationTutorialActivityMembersInjector =
        MigrationTutorialActivity_MembersInjector.create(
            providesAccountServiceProvider, providesPreferenceHelperProvider);

    // Left unwrapped. Its only consumer, PubNubProxy, is memoized, so this module method runs once
    // per component in practice.
    this.providesPubnubPublishKeyProvider =
        RideAppModule_ProvidesPubnubPublishKeyFactory.create(builder.rideAppModule);

    this.providesPubnubSubscribeKeyProvider =
        RideAppModule_ProvidesPubnubSubscribeKeyFactory.create(builder.rideAppModule);

    // PubNubProxy combines the publish and subscribe key providers. Only the chat presenter uses
    // it.
    this.providesPubNubProxyProvider =
        DoubleCheck.provider(
            RideAppModule_ProvidesPubNubProxyFactory.create(
                builder.rideAppModule,
                providesPubnubPublishKeyProvider,
                providesPubnubSubscribeKeyProvider));

    // ChatModel is built from the SessionManager and ObjectMapper. The chat presenter is its only
    // consumer here.
    this.providesChatModelProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesChatModelFactory.create(
                builder.modelServiceModule,
                providesSessionManagerProvider,
                providesJackson2ObjectMapperProvider));

    // Requires both the receipts and payment method gateways to be assigned before it.
    this.providesPendingReviewReceiptsProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesPendingReviewReceiptsFactory.create(
                builder.modelServiceModule,
                providesReceiptServiceProvider,
                providesPaymentMethodServiceProvider));

    // UserStatusGateway on ApiClient, consumed by the chat presenter.
    this.providesUserStatusServiceProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesUserStatusServiceFactory.create(
                builder.modelServiceModule, providesApiClientProvider));

    // The message generator takes no inputs besides the module. It is consumed by
    // MessageViewHolderFactory.
    this.providesTemplatedMessageGeneratorProvider =
        DoubleCheck.provider(
            ModelServiceModule_ProvidesTemplatedMessageGeneratorFactory.create(
                builder.modelServiceModule));

    // Unwrapped, so each EventService injection runs the module method again with the RideApp,
    // PreferenceHelper and LocationManager providers.
    this.providesCurrentLocationProvider =
        RideAppModule_ProvidesCurrentLocationProviderFactory.create(
            builder.rideAppModule,
            providesRideAppProvider,
            providesPreferenceHelperProvider,
            providesLocationManagerProvider);
  }

  /**
   * Gives the app its AppController and SessionManager. The AppController comes from an unscoped
   * provider, so a second call runs its module method again.
   */
  @Override
  public void inject(RideApp app) {
    rideAppMembersInjector.injectMembers(app);
  }

  /**
   * Gives the registration service the RideApp and AccountManager. If nothing built the
   * AccountManager earlier, its whole input chain may be built now.
   */
  @Override
  public void inject(GcmRegistrationIntentService gcmRegistrationIntentService) {
    gcmRegistrationIntentServiceMembersInjector.injectMembers(gcmRegistrationIntentService);
  }

  @Override
  public void inject(GcmMessageListenerService gcmMessageListenerService) {
    gcmMessageListenerServiceMembersInjector.injectMembers(gcmMessageListenerService);
  }

  @Override
  public void inject(IntroActivity introActivity) {
    introActivityMembersInjector.injectMembers(introActivity);
  }

  /**
   * Uses a no-op injector, so the activity is left unchanged. Java picks this overload by static
   * type, so a subclass passed as a BaseActivity variable gets none of its own fields set.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  /**
   * Also serves any call whose static type is BaseOnboardingActivity. A call with the static type
   * InvitationActivity resolves to the InvitationActivity overload instead.
   */
  @Override
  public void inject(BaseOnboardingActivity baseOnboardingActivity) {
    baseOnboardingActivityMembersInjector.injectMembers(baseOnboardingActivity);
  }

  @Override
  public void inject(AddressPickerFragment addressPickerFragment) {
    addressPickerFragmentMembersInjector.injectMembers(addressPickerFragment);
  }

  @Override
  public void inject(DateTimePickerActivity dateTimePickerActivity) {
    dateTimePickerActivityMembersInjector.injectMembers(dateTimePickerActivity);
  }

  @Override
  public void inject(InvitationActivity invitationActivity) {
    invitationActivityMembersInjector.injectMembers(invitationActivity);
  }

  @Override
  public void inject(ResetPasswordActivity resetPasswordActivity) {
    resetPasswordActivityMembersInjector.injectMembers(resetPasswordActivity);
  }

  /**
   * The activity draws its fragment from the unscoped provider and its presenter from the app-wide
   * memoized one.
   */
  @Override
  public void inject(CardInputActivity cardInputActivity) {
    cardInputActivityMembersInjector.injectMembers(cardInputActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(BillingTutorialActivity billingTutorialActivity) {
    billingTutorialActivityMembersInjector.injectMembers(billingTutorialActivity);
  }

  @Override
  public void inject(PassengerReceiptsActivity passengerReceiptsActivity) {
    passengerReceiptsActivityMembersInjector.injectMembers(passengerReceiptsActivity);
  }

  @Override
  public void inject(InvitationConfirmationFragment invitationConfirmationFragment) {
    invitationConfirmationFragmentMembersInjector.injectMembers(invitationConfirmationFragment);
  }

  @Override
  public void inject(InvitationWelcomeFragment invitationWelcomeFragment) {
    invitationWelcomeFragmentMembersInjector.injectMembers(invitationWelcomeFragment);
  }

  @Override
  public void inject(AvatarImageFragment avatarImageFragment) {
    avatarImageFragmentMembersInjector.injectMembers(avatarImageFragment);
  }

  @Override
  public void inject(AvatarFragment avatarFragment) {
    avatarFragmentMembersInjector.injectMembers(avatarFragment);
  }

  @Override
  public void inject(ChatFullscreenMapFragment chatFullscreenMapFragment) {
    chatFullscreenMapFragmentMembersInjector.injectMembers(chatFullscreenMapFragment);
  }

  @Override
  public void inject(DriverReceiptsActivity driverReceiptsActivity) {
    driverReceiptsActivityMembersInjector.injectMembers(driverReceiptsActivity);
  }

  @Override
  public void inject(RideMapViewGroup rideMapViewGroup) {
    rideMapViewGroupMembersInjector.injectMembers(rideMapViewGroup);
  }

  @Override
  public void inject(CardIndicator cardIndicator) {
    cardIndicatorMembersInjector.injectMembers(cardIndicator);
  }

  @Override
  public void inject(MigrationTutorialActivity migrationTutorialActivity) {
    migrationTutorialActivityMembersInjector.injectMembers(migrationTutorialActivity);
  }

  /**
   * Returns the memoized SessionManager. The first call builds the preferences, crash reporter and
   * HTTP chain behind it; later calls return the same object.
   */
  @Override
  public SessionManager sessionManager() {
    return providesSessionManagerProvider.get();
  }

  /**
   * Each call creates a new SessionComponentImpl. It holds no providers of its own, and all shared
   * objects still come from this component.
   */
  @Override
  public SessionComponent with(SessionModule sessionModule) {
    return new SessionComponentImpl(sessionModule);
  }

  /**
   * Nested session-level component. The inner classes reach the outer providers through
   * DaggerAppComponent.this, so all its children share the app-level instances.
   */
  private final class SessionComponentImpl implements SessionComponent {
    private final SessionModule sessionModule;

    private SessionComponentImpl(SessionModule sessionModule) {
      // A null module fails here with a NullPointerException, before any child component can be
      // made.
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
    }

    /**
     * Each call builds a new ChatComponentImpl, and with it a new memoized chat presenter and
     * network receiver. Two calls yield two presenters.
     */
    @Override
    public ChatComponent with(ChatModule chatModule) {
      return new ChatComponentImpl(chatModule);
    }

    /**
     * Each call creates a fresh event-service component. It has only one injector and no cached
     * objects of its own.
     */
    @Override
    public EventServiceComponent with(ChatServiceModule chatServiceModule) {
      return new EventServiceComponentImpl(chatServiceModule);
    }

    /**
     * Child component that only injects EventService.
     */
    private final class EventServiceComponentImpl implements EventServiceComponent {
      private final ChatServiceModule chatServiceModule;

      private MembersInjector<EventService> eventServiceMembersInjector;

      private EventServiceComponentImpl(ChatServiceModule chatServiceModule) {
        this.chatServiceModule = Preconditions.checkNotNull(chatServiceModule);
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {

        // Both inputs are outer providers. The LocationManager is memoized, while the current
        // location provider runs its module method on each injection.
        this.eventServiceMembersInjector =
            EventService_MembersInjector.create(
                DaggerAppComponent.this.providesLocationManagerProvider,
                DaggerAppComponent.this.providesCurrentLocationProvider);
      }

      @Override
      public void inject(EventService eventService) {
        eventServiceMembersInjector.injectMembers(eventService);
      }
    }

    /**
     * Child component for the chat screens. Its memoized providers live as long as this object, so
     * fragments injected through one instance share them and another instance starts fresh.
     */
    private final class ChatComponentImpl implements ChatComponent {
      private final ChatModule chatModule;

      private Provider<ChatContract.Presenter> providesChatPresenterProvider;

      private Provider<MessageViewHolderFactory> messageViewHolderFactoryProvider;

      private Provider<ChatNetworkBroadcastReceiver> providesChatNetworkReceiverProvider;

      private MembersInjector<ChatFragment> chatFragmentMembersInjector;

      private MembersInjector<CardSuccessFragment> cardSuccessFragmentMembersInjector;

      private MembersInjector<ReceiptsSentFragment> receiptsSentFragmentMembersInjector;

      private ChatComponentImpl(ChatModule chatModule) {
        this.chatModule = Preconditions.checkNotNull(chatModule);
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {

        // Memoized per chat component. ChatFragment, CardSuccessFragment and ReceiptsSentFragment
        // injected through the same instance all receive one presenter. Besides chatModule it
        // takes twelve app-level providers, so its first get() can build much of the app graph.
        this.providesChatPresenterProvider =
            DoubleCheck.provider(
                ChatModule_ProvidesChatPresenterFactory.create(
                    chatModule,
                    DaggerAppComponent.this.providesRideAppProvider,
                    DaggerAppComponent.this.providesSessionManagerProvider,
                    DaggerAppComponent.this.providesPubNubProxyProvider,
                    DaggerAppComponent.this.providesChatModelProvider,
                    DaggerAppComponent.this.providesTripServiceProvider,
                    DaggerAppComponent.this.providesRideManagerProvider,
                    DaggerAppComponent.this.providesRideModelProvider,
                    DaggerAppComponent.this.providesPreferenceHelperProvider,
                    DaggerAppComponent.this.providesPendingReviewReceiptsProvider,
                    DaggerAppComponent.this.providesUserStatusServiceProvider,
                    DaggerAppComponent.this.providesLocationManagerProvider,
                    DaggerAppComponent.this.providesInvitationManagerProvider));

        // Not memoized. Each ChatFragment injection constructs a new MessageViewHolderFactory from
        // the message generator, the placeholder, Picasso and the RideManager.
        this.messageViewHolderFactoryProvider =
            MessageViewHolderFactory_Factory.create(
                DaggerAppComponent.this.providesTemplatedMessageGeneratorProvider,
                DaggerAppComponent.this.providesAvatarPlaceholderProvider,
                DaggerAppComponent.this.providesPicassoProvider,
                DaggerAppComponent.this.providesRideManagerProvider);

        // Network receiver built from chatModule alone and held for the life of this chat
        // component.
        this.providesChatNetworkReceiverProvider =
            DoubleCheck.provider(ChatModule_ProvidesChatNetworkReceiverFactory.create(chatModule));

        // Must follow the presenter, view holder factory and receiver assignments above, since it
        // captures those three fields.
        this.chatFragmentMembersInjector =
            ChatFragment_MembersInjector.create(
                providesChatPresenterProvider,
                DaggerAppComponent.this.providesAvatarPlaceholderProvider,
                messageViewHolderFactoryProvider,
                DaggerAppComponent.this.providesPicassoProvider,
                DaggerAppComponent.this.providesRideManagerProvider,
                DaggerAppComponent.this.providesAnalyticsProvider,
                providesChatNetworkReceiverProvider,
                DaggerAppComponent.this.providesSessionManagerProvider,
                DaggerAppComponent.this.providesInvitationManagerProvider);

        // CardSuccessFragment needs only the chat presenter, which links it to the ChatFragment of
        // the same component.
        this.cardSuccessFragmentMembersInjector =
            CardSuccessFragment_MembersInjector.create(providesChatPresenterProvider);

        // ReceiptsSentFragment takes Picasso from the app level and the presenter from this chat
        // component.
        this.receiptsSentFragmentMembersInjector =
            ReceiptsSentFragment_MembersInjector.create(
                DaggerAppComponent.this.providesPicassoProvider, providesChatPresenterProvider);
      }

      @Override
      public void inject(ChatFragment view) {
        chatFragmentMembersInjector.injectMembers(view);
      }

      @Override
      public void inject(CardSuccessFragment cardSuccessFragment) {
        cardSuccessFragmentMembersInjector.injectMembers(cardSuccessFragment);
      }

      @Override
      public void inject(ReceiptsSentFragment receiptsSentFragment) {
        receiptsSentFragmentMembersInjector.injectMembers(receiptsSentFragment);
      }
    }
  }

  /**
   * Collects the module instances that the component's factories call into. Two modules are
   * required; the other six are optional.
   */
  public static final class Builder {
    private BuildTypeServiceModule buildTypeServiceModule;

    private RideAppModule rideAppModule;

    private ApiServiceModule apiServiceModule;

    private ModelServiceModule modelServiceModule;

    private ThirdPartyModule thirdPartyModule;

    private ApiGatewayModule apiGatewayModule;

    private PresentersModule presentersModule;

    private ManagersModule managersModule;

    private Builder() {}

    /**
     * Requires rideAppModule and apiServiceModule and throws IllegalStateException naming the
     * first missing one. The other six are created with no-arg constructors when absent. Those
     * defaults are stored back on the builder, so a second build() reuses the same module objects
     * but returns a separate component with its own memoized instances.
     */
    public AppComponent build() {
      if (rideAppModule == null) {
        throw new IllegalStateException(RideAppModule.class.getCanonicalName() + " must be set");
      }
      if (buildTypeServiceModule == null) {
        this.buildTypeServiceModule = new BuildTypeServiceModule();
      }
      if (apiServiceModule == null) {
        throw new IllegalStateException(ApiServiceModule.class.getCanonicalName() + " must be set");
      }
      if (apiGatewayModule == null) {
        this.apiGatewayModule = new ApiGatewayModule();
      }
      if (thirdPartyModule == null) {
        this.thirdPartyModule = new ThirdPartyModule();
      }
      if (modelServiceModule == null) {
        this.modelServiceModule = new ModelServiceModule();
      }
      if (managersModule == null) {
        this.managersModule = new ManagersModule();
      }
      if (presentersModule == null) {
        this.presentersModule = new PresentersModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null with Preconditions.checkNotNull and returns the builder for
     * chaining. Calling one twice keeps the later module.
     */
    public Builder buildTypeServiceModule(BuildTypeServiceModule buildTypeServiceModule) {
      this.buildTypeServiceModule = Preconditions.checkNotNull(buildTypeServiceModule);
      return this;
    }

    /**
     * Required module. build() throws IllegalStateException if this setter was never called.
     */
    public Builder rideAppModule(RideAppModule rideAppModule) {
      this.rideAppModule = Preconditions.checkNotNull(rideAppModule);
      return this;
    }

    /**
     * Required module. It feeds the cache, interceptors, OkHttp, Retrofit, ApiClient and Twitter
     * providers.
     */
    public Builder apiServiceModule(ApiServiceModule apiServiceModule) {
      this.apiServiceModule = Preconditions.checkNotNull(apiServiceModule);
      return this;
    }

    public Builder modelServiceModule(ModelServiceModule modelServiceModule) {
      this.modelServiceModule = Preconditions.checkNotNull(modelServiceModule);
      return this;
    }

    public Builder thirdPartyModule(ThirdPartyModule thirdPartyModule) {
      this.thirdPartyModule = Preconditions.checkNotNull(thirdPartyModule);
      return this;
    }

    public Builder apiGatewayModule(ApiGatewayModule apiGatewayModule) {
      this.apiGatewayModule = Preconditions.checkNotNull(apiGatewayModule);
      return this;
    }

    public Builder presentersModule(PresentersModule presentersModule) {
      this.presentersModule = Preconditions.checkNotNull(presentersModule);
      return this;
    }

    public Builder managersModule(ManagersModule managersModule) {
      this.managersModule = Preconditions.checkNotNull(managersModule);
      return this;
    }
  }
}

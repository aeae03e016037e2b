/*
 * Declares the application-wide Dagger graph, scoped @Singleton, whose bindings come from eight
 * modules. RideApp builds it in onCreate and calls inject(RideApp) on itself right away. Each
 * inject method fills the @Inject fields of one concrete type: an activity, fragment, service or
 * view. The SessionManager provision method returns a binding without going through member
 * injection. The with(SessionModule) factory creates the per-user SessionComponent, which can use
 * every binding of this graph, and RideApp keeps the SessionComponent that was built last.
 */
package com.dalterio.android.rideapp;

import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.di.modules.ApiGatewayModule;
import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule;
import com.dalterio.android.rideapp.data.di.modules.BuildTypeServiceModule;
import com.dalterio.android.rideapp.data.di.modules.ManagersModule;
import com.dalterio.android.rideapp.data.di.modules.ModelServiceModule;
import com.dalterio.android.rideapp.data.di.modules.PresentersModule;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule;
import com.dalterio.android.rideapp.data.di.modules.SessionModule;
import com.dalterio.android.rideapp.data.di.modules.ThirdPartyModule;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.services.GcmMessageListenerService;
import com.dalterio.android.rideapp.data.services.GcmRegistrationIntentService;
import com.dalterio.android.rideapp.ui.addresspicker.AddressPickerFragment;
import com.dalterio.android.rideapp.ui.billing.BillingTutorialActivity;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptsActivity;
import com.dalterio.android.rideapp.ui.chat.ChatFullscreenMapFragment;
import com.dalterio.android.rideapp.ui.chat.DateTimePickerActivity;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;
import com.dalterio.android.rideapp.ui.intro.SplashActivity;
import com.dalterio.android.rideapp.ui.migration.MigrationTutorialActivity;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationActivity;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationWelcomeFragment;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarFragment;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarImageFragment;
import com.dalterio.android.rideapp.ui.resetpassword.ResetPasswordActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide graph; DaggerAppComponent is its checked-in implementation.
 */
@Singleton
@Component(modules = {RideAppModule.class, BuildTypeServiceModule.class, ApiServiceModule.class,
        ApiGatewayModule.class, ModelServiceModule.class, ThirdPartyModule.class,
        PresentersModule.class, ManagersModule.class})
public interface AppComponent {

    // Called by RideApp.onCreate right after build(); it sets the appController and sessionManager
    // fields through RideApp_MembersInjector, so both stay null until this returns.
    void inject(RideApp app);

    void inject(GcmRegistrationIntentService gcmRegistrationIntentService);

    void inject(GcmMessageListenerService gcmMessageListenerService);

    void inject(IntroActivity introActivity);

    // Dagger injects members of the declared parameter type. A subclass passed here therefore gets
    // only the @Inject fields declared on BaseActivity and its supertypes. Fields a subclass
    // declares itself stay null unless that subclass has its own inject method, as IntroActivity
    // and the other activities listed here do.
    void inject(BaseActivity baseActivity);

    // Same rule as for BaseActivity: only fields visible on BaseOnboardingActivity are set when a
    // subclass is passed here.
    void inject(BaseOnboardingActivity baseOnboardingActivity);

    void inject(AddressPickerFragment addressPickerFragment);

    void inject(DateTimePickerActivity dateTimePickerActivity);

    void inject(InvitationActivity invitationActivity);

    void inject(ResetPasswordActivity resetPasswordActivity);

    void inject(CardInputActivity cardInputActivity);

    void inject(SplashActivity splashActivity);

    void inject(BillingTutorialActivity billingTutorialActivity);

    void inject(PassengerReceiptsActivity passengerReceiptsActivity);

    void inject(InvitationConfirmationFragment invitationConfirmationFragment);

    void inject(InvitationWelcomeFragment invitationWelcomeFragment);

    void inject(AvatarImageFragment avatarImageFragment);

    void inject(AvatarFragment avatarFragment);

    void inject(ChatFullscreenMapFragment chatFullscreenMapFragment);

    void inject(DriverReceiptsActivity driverReceiptsActivity);

    // Views take part in injection as well. A RideMapViewGroup or CardIndicator has to call this
    // on the app component itself before using its injected fields.
    void inject(RideMapViewGroup rideMapViewGroup);

    void inject(CardIndicator cardIndicator);

    void inject(MigrationTutorialActivity migrationTutorialActivity);

    // Provision method: hands out the SessionManager binding to code that holds the component but
    // is not itself injected.
    SessionManager sessionManager();

    // Each call builds a new per-user subcomponent around the given SessionModule. Its per-user
    // bindings are not shared with any SessionComponent built earlier.
    SessionComponent with(SessionModule sessionModule);
}

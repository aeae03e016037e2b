/*
 * Tests the sign-in screen's two steps, email then password, against users added to the test
 * server. The public signIn helper types and taps through both steps and is reused by other tests.
 * One test checks that a good sign-in starts the chat on the user's ride, and that no Robolectric
 * log entry holds the password or the access token. Another walks the validation banners and
 * checks that a failed sign-in builds no session component. The last recreates the activity on the
 * password step and finishes signing in from the new instance.
 */
package com.dalterio.android.rideapp.ui.onboarding.signin;

import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.PASSWORD;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.awaitBanner;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.click;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** Email, then password; returns where the app goes next. */
    public static SignInActivity signIn(SignInActivity activity, String email, String password) {
        // Each type and click first waits for its view to be shown, so the password field is only
        // used once the email step has moved on.
        type(activity, R.id.signin_email_edittext, email);
        click(activity, R.id.signin_email_next_button);
        type(activity, R.id.password_edittext, password);
        click(activity, R.id.signin_password_done_button);
        // Both steps run inside the same activity, so it is returned as is and the caller decides
        // what to wait for next.
        return activity;
    }

    @Test
    public void signInEndsInChat() throws Exception {
        StandInServer server = Phone.server();
        StandInServer.Ride ride = server.addRide("Commute", server.addUser("signin@example.com", PASSWORD, "Sig"));
        SignInActivity activity = signIn(Phone.launch(new Intent(Phone.app(), SignInActivity.class)),
                "signin@example.com", PASSWORD);
        Onboarding.awaitChat(activity);
        // The user was added with a ride, so after sign-in the session must hold that ride's
        // channel.
        assertEquals(ride.channel, Phone.component(SessionManager.class).getCurrentUserRideChannel());
        // The password and the tokens stay out of the device log.
        String token = Phone.component(SessionManager.class).getUserToken().accessToken;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The entry's own message is the failure text, so a leaking line is shown when the
            // check fails.
            assertFalse(item.msg, item.msg.contains(PASSWORD) || item.msg.contains(token));
        }
    }

    @Test
    public void badEmailEmptyPasswordAndWrongCredentialsShow() throws Exception {
        Phone.server().addUser("signin-check@example.com", PASSWORD, "Check");
        SignInActivity activity = Phone.launch(new Intent(Phone.app(), SignInActivity.class));
        // The address has no dot after the @, and the email step must refuse it.
        type(activity, R.id.signin_email_edittext, "signin-check@example");
        click(activity, R.id.signin_email_next_button);
        // awaitBanner also lets the banner's 2 s run out, so the next banner is not hidden behind
        // this one.
        awaitBanner(activity, R.string.email_validation_error);

        // The helper retypes the email correctly and moves on this time, then submits an empty
        // password.
        signIn(activity, "signin-check@example.com", "");
        awaitBanner(activity, R.string.password_empty_error);

        // The password is off by one trailing character, so the credentials are wrong and the
        // banner must be the validation error.
        type(activity, R.id.password_edittext, PASSWORD + "x");
        click(activity, R.id.signin_password_done_button);
        awaitBanner(activity, R.string.password_validation_error);
        // After the refusal the screen stays on the password step, and no session component
        // exists.
        assertTrue(activity.findViewById(R.id.signin_password_done_button).isShown());
        assertNull(((RideApp) Phone.app()).getSessionComponent());
    }

    @Test
    public void turningOnThePasswordStepKeepsItAndTheEmail() throws Exception {
        StandInServer server = Phone.server();
        server.addRide("Commute", server.addUser("turned-in@example.com", PASSWORD, "Turned"));
        SignInActivity activity = Phone.launch(new Intent(Phone.app(), SignInActivity.class));
        type(activity, R.id.signin_email_edittext, "turned-in@example.com");
        click(activity, R.id.signin_email_next_button);

        // Recreation happens on the password step; the new instance must still hold the email,
        // since finishing from it must start the chat.
        SignInActivity turned = Onboarding.turn(activity);
        type(turned, R.id.password_edittext, PASSWORD);
        click(turned, R.id.signin_password_done_button);
        Onboarding.awaitChat(turned);
    }
}

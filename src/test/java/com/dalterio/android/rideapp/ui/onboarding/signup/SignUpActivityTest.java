/*
 * Tests the sign-up screen's steps in order: user agreement, email, password, password
 * confirmation, then the avatar step. The shared signUp helper walks those steps with PASSWORD and
 * returns once the avatar step's use button exists; other tests build on it. One test picks a
 * Twitter photo and uses it, then checks that the server stored an avatar and that the session
 * holds the server's avatar URL. Another walks each refused input and the taken-email answer in
 * turn. The last recreates the activity on the confirmation step and finishes from the new
 * instance.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.PASSWORD;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.awaitBanner;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.click;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /** Agreement, email, password, confirmation; returns on the avatar step. */
    public static SignUpActivity signUp(SignUpActivity activity, String email) {
        click(activity, R.id.user_agreement_next_button);
        type(activity, R.id.signup_email_edittext, email);
        click(activity, R.id.signup_email_next_button);
        // The confirmation step reuses the password_edittext id, so the same id is typed twice,
        // once on each step.
        type(activity, R.id.password_edittext, PASSWORD);
        click(activity, R.id.signup_password_next_button);
        type(activity, R.id.password_edittext, PASSWORD);
        click(activity, R.id.signup_password_confirmation_done_button);
        // By the time this returns the account exists on the server, because the test below reads
        // it straight away.
        Phone.waitFor(() -> activity.findViewById(R.id.avatar_use_button) != null);
        return activity;
    }

    @Test
    public void signUpWithTwitterPhotoEndsInChat() throws Exception {
        StandInServer server = Phone.server();
        SignUpActivity activity = signUp(Phone.launch(new Intent(Phone.app(), SignUpActivity.class)), "signup@example.com");
        StandInServer.User user = server.user("signup@example.com");
        // The server keeps the password as it was sent; no avatar is set until the use button is
        // tapped.
        assertEquals(PASSWORD, user.password);
        assertNull(user.avatarUrl);

        Uri photo = Onboarding.twitterPhoto(activity, "signup_jack");
        // The picked picture's address is built from the server base and the typed name: for
        // "signup_jack" it is baseUrl() + "/twitter/img/signup_jack.png".
        assertEquals(server.baseUrl() + "/twitter/img/signup_jack.png", photo.toString());
        click(activity, R.id.avatar_use_button);
        Onboarding.awaitChat(activity);
        assertNotNull(user.avatar);
        // The session must hold the same avatar URL that the server recorded.
        assertEquals(user.avatarUrl, Phone.component(SessionManager.class).getCurrentUserAvatarUrl());
    }

    @Test
    public void badEmailShortPasswordOtherConfirmationAndTakenEmailShow() throws Exception {
        Phone.server().addUser("taken@example.com", PASSWORD, "Taken");
        SignUpActivity activity = Phone.launch(new Intent(Phone.app(), SignUpActivity.class));
        click(activity, R.id.user_agreement_next_button);
        // The address has no dot after the @, so the email step refuses it before moving on.
        type(activity, R.id.signup_email_edittext, "taken@example");
        click(activity, R.id.signup_email_next_button);
        awaitBanner(activity, R.string.email_validation_error);

        type(activity, R.id.signup_email_edittext, "taken@example.com");
        click(activity, R.id.signup_email_next_button);
        // "seven77" has 7 characters and must get the length error, while the 9-character PASSWORD
        // passes on the next try.
        type(activity, R.id.password_edittext, "seven77");
        click(activity, R.id.signup_password_next_button);
        awaitBanner(activity, R.string.password_length_error);

        type(activity, R.id.password_edittext, PASSWORD);
        click(activity, R.id.signup_password_next_button);
        // The confirmation differs from the password by one trailing character.
        type(activity, R.id.password_edittext, PASSWORD + "x");
        click(activity, R.id.signup_password_confirmation_done_button);
        awaitBanner(activity, R.string.password_not_equal_validation_error);

        // Only a matching confirmation submits the sign-up. The taken email is refused at that
        // point, and the existing user keeps the name "Taken", so nothing was overwritten.
        type(activity, R.id.password_edittext, PASSWORD);
        click(activity, R.id.signup_password_confirmation_done_button);
        awaitBanner(activity, R.string.signup_email_uniq_error);
        assertEquals("Taken", Phone.server().user("taken@example.com").name);
        // After the refusal the flow stays on the confirmation step, where the user can try again.
        assertTrue(activity.findViewById(R.id.signup_password_confirmation_done_button).isShown());
    }

    @Test
    public void turningOnTheConfirmationStepKeepsItAndWhatWasTyped() throws Exception {
        StandInServer server = Phone.server();
        SignUpActivity activity = Phone.launch(new Intent(Phone.app(), SignUpActivity.class));
        click(activity, R.id.user_agreement_next_button);
        type(activity, R.id.signup_email_edittext, "turned-up@example.com");
        click(activity, R.id.signup_email_next_button);
        type(activity, R.id.password_edittext, PASSWORD);
        click(activity, R.id.signup_password_next_button);

        // Recreation happens on the confirmation step, so the typed email and first password must
        // survive it. The server ending up with PASSWORD for this email proves that they did.
        SignUpActivity turned = Onboarding.turn(activity);
        type(turned, R.id.password_edittext, PASSWORD);
        click(turned, R.id.signup_password_confirmation_done_button);
        Phone.waitFor(() -> turned.findViewById(R.id.avatar_use_button) != null);
        assertEquals(PASSWORD, server.user("turned-up@example.com").password);
    }
}

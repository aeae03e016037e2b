/*
 * Tests the reset-password screen in both of its modes. Asking from sign-in carries the typed
 * email over; sending it must show a success banner, make the server hold a reset token, and
 * finish the screen. A malformed address must show the validation banner and create no token.
 * Opening the reset link with the token in its JSON params lets a new password be set on the
 * server. The last test recreates the screen while each request runs, and checks that only the new
 * instance shows a banner and that the old one is not finishing.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.PASSWORD;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.awaitBanner;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.click;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void resetEmailAskedFromSignIn() throws Exception {
        StandInServer server = Phone.server();
        server.addUser("forgot@example.com", PASSWORD, "Forgot");
        SignInActivity signIn = Phone.launch(new Intent(Phone.app(), SignInActivity.class));
        type(signIn, R.id.signin_email_edittext, "forgot@example.com");
        click(signIn, R.id.signin_email_next_button);
        // The reset link is offered on the password step, so the email step has to be passed
        // first.
        click(signIn, R.id.signin_reset_password_textview);

        ResetPasswordActivity reset = Phone.next(signIn);
        // The email typed on sign-in must be carried over to the reset screen.
        assertTrue(Phone.screen(reset).contains("forgot@example.com"));
        click(reset, R.id.reset_password_email_next_button);
        awaitBanner(reset, R.string.reset_password_success);
        // A non-null token means the server took the reset request for this email.
        assertTrue(server.resetToken("forgot@example.com") != null);
        // The screen finishes after the success banner, so the test waits for isFinishing rather
        // than asserting it at once.
        Phone.waitFor(reset::isFinishing);
    }

    @Test
    public void badEmailSendsNothing() throws Exception {
        StandInServer server = Phone.server();
        // The server does have a user at this address, so a missing token shows that the app
        // refused the address itself and sent nothing.
        server.addUser("forgot@localhost", PASSWORD, "Local");
        ResetPasswordActivity reset = Phone.launch(new Intent(Phone.app(), ResetPasswordActivity.class));
        type(reset, R.id.reset_password_email_edittext, "forgot@localhost");
        click(reset, R.id.reset_password_email_next_button);
        awaitBanner(reset, R.string.email_validation_error);
        assertNull(server.resetToken("forgot@localhost"));
    }

    @Test
    public void linkSetsNewPassword() throws Exception {
        StandInServer server = Phone.server();
        server.addUser("relink@example.com", PASSWORD, "Relink");
        ResetPasswordActivity ask = Phone.launch(new Intent(Phone.app(), ResetPasswordActivity.class));
        type(ask, R.id.reset_password_email_edittext, "relink@example.com");
        click(ask, R.id.reset_password_email_next_button);
        // The token only exists once the request has reached the server, so the test waits for it
        // before building the link.
        Phone.waitFor(() -> server.resetToken("relink@example.com") != null);

        // The token goes into the link's JSON params; openLink returns the screen the link opens,
        // here the new-password step.
        ResetPasswordActivity reset = Onboarding.openLink("password-reset",
                "{\"token\":\"" + server.resetToken("relink@example.com") + "\"}");
        type(reset, R.id.password_edittext, "new-password");
        click(reset, R.id.reset_password_password_done_button);
        awaitBanner(reset, R.string.done);
        // The server must now hold the new password for the user.
        assertEquals("new-password", server.user("relink@example.com").password);
        Phone.waitFor(reset::isFinishing);
    }

    /** Turning the phone while a request runs drops its answer; the new screen sends again. */
    @Test
    public void turningWhileARequestRunsDropsItsAnswer() throws Exception {
        StandInServer server = Phone.server();
        server.addUser("turned-reset@example.com", PASSWORD, "Turned");
        // First the email step, then the new-password step from the link. The link needs the
        // token, which exists because the first call waits for a banner on its recreated screen.
        turnWhileSending(Phone.launch(new Intent(Phone.app(), ResetPasswordActivity.class)),
                R.id.reset_password_email_edittext, "turned-reset@example.com", R.id.reset_password_email_next_button);
        turnWhileSending(Onboarding.openLink("password-reset", "{\"token\":\"" + server.resetToken("turned-reset@example.com") + "\"}"),
                R.id.password_edittext, "new-password", R.id.reset_password_password_done_button);
    }

    private static void turnWhileSending(Activity activity, int field, String text, int button) {
        type(activity, field, text);
        // performClick is used instead of click so that no idle runs before the turn, and the
        // request is still pending when the activity is recreated.
        activity.findViewById(button).performClick();
        Activity turned = Onboarding.turn(activity);
        // The field is typed again on the new instance, so the test does not depend on whether the
        // text survived.
        type(turned, field, text);
        click(turned, button);
        // A banner on the new screen shows that its own request came back.
        Phone.waitFor(() -> Onboarding.banner(turned) != null);
        // The old instance shows no banner and is not finishing, so the answer to its request
        // changed nothing on it.
        assertNull(Onboarding.banner(activity));
        assertFalse(activity.isFinishing());
    }
}

/*
 * Opens the app through an invitation link that carries a ride's invite code. It then signs up a
 * new user from the welcome screen, picks a Twitter photo and confirms joining. The inviter's name
 * must appear on the welcome screen and on the confirmation step, and the decline button must stay
 * hidden there. Joining must start the chat, put the new user on the ride on the server, and set
 * the session's ride channel to that ride's channel.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;
import com.dalterio.android.rideapp.ui.onboarding.signup.SignUpActivity;
import com.dalterio.android.rideapp.ui.onboarding.signup.SignUpActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    @Test
    public void invitationLinkThenSignUpJoinsTheInvitedRide() throws Exception {
        StandInServer server = Phone.server();
        StandInServer.Ride ride = server.addRide("Commute", server.addUser("inviter@example.com", "password1", "Ines Inviter"));

        // The params are a JSON object holding the invite code; openLink URL-encodes them, plays
        // the splash and returns the screen the link leads to.
        InvitationActivity invitation = Onboarding.openLink("invitation", "{\"invite_code\":\"" + ride.inviteCode + "\"}");
        // The welcome button may not exist right after launch, so the test waits for it before
        // checking the screen text.
        Phone.waitFor(() -> invitation.findViewById(R.id.invitation_welcome_signup_button) != null);
        assertTrue(Phone.screen(invitation).contains("Ines Inviter"));
        click(invitation, R.id.invitation_welcome_signup_button);

        SignUpActivity signUp = SignUpActivityTest.signUp(Phone.next(invitation), "invited@example.com");
        // The sign-up helper returns on the avatar step, which the Twitter pick needs.
        Onboarding.twitterPhoto(signUp, "invited");
        click(signUp, R.id.avatar_use_button);
        Phone.waitFor(() -> signUp.findViewById(R.id.invitation_confirmation_join_button) != null);
        assertTrue(Phone.screen(signUp).contains("Ines Inviter"));
        // The no-thanks button must be in the layout, or this line throws, but must not be shown
        // to a user who arrived by invitation.
        assertFalse(signUp.findViewById(R.id.invitation_confirmation_no_thanks_button).isShown());

        click(signUp, R.id.invitation_confirmation_join_button);
        Onboarding.awaitChat(signUp);
        // Joining is checked on both sides: the server's record of the user and the local
        // session's channel.
        assertEquals(ride.id, server.user("invited@example.com").rideId);
        assertEquals(ride.channel, Phone.component(SessionManager.class).getCurrentUserRideChannel());
    }
}

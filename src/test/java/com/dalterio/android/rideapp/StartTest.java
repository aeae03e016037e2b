/*
 * Checks where the app goes after launch. Each test starts the launcher activity through Phone,
 * which grants the manifest's permissions and binds services. The test then plays or triggers the
 * splash video and reads the next activity the splash started. setUp ensures the server from
 * Phone.server() is running; that server is created once and shared. The tests cover the case with
 * no session, a stored sign-in surviving a re-created app, links handled by Onboarding.openLink,
 * and a splash video that cannot be opened.
 */
package com.dalterio.android.rideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.dalterio.android.rideapp.ui.chat.ChatActivity;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.server();
    }

    /**
     * Returns the intent the splash started after its video ends, or null if it started none.
     * getNextStartedActivity also removes that intent from the queue.
     */
    private Intent splashThrough() throws Exception {
        Activity splash = Phone.launch(Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName()));
        Phone.playSplashVideo(splash);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashWithoutSessionGoesToIntro() throws Exception {
        // Precondition: nothing in this test has signed in, so the session component is absent.
        assertNull(((RideApp) Phone.app()).getSessionComponent());
        assertEquals(IntroActivity.class.getName(), splashThrough().getComponent().getClassName());
    }

    @Test
    public void storedValidSessionGoesToChatWithSessionComponent() throws Exception {
        // Adds a user with one ride on the server. signIn then waits until login succeeds and
        // builds the session component.
        server.addRide("Commute", server.addUser("stored@example.com", "password1", "Stored"));
        Phone.signIn("stored@example.com", "password1");

        // A cold start: the app is created again over what the sign-in stored.
        RideApp app = (RideApp) Phone.app();
        // Releasing first means the assertNotNull below proves that onCreate rebuilt the session
        // component, rather than finding the one signIn built.
        app.releaseSessionComponent();
        app.onCreate();

        assertNotNull(app.getSessionComponent());
        assertEquals(ChatActivity.class.getName(), splashThrough().getComponent().getClassName());
    }

    @Test
    public void linkToAnotherPathOrWithUnreadableInvitationGoesToIntro() throws Exception {
        // Both a path other than invitation and an invitation with an empty payload yield
        // IntroActivity.
        assertEquals(IntroActivity.class, Onboarding.openLink("receipts", "{}").getClass());
        assertEquals(IntroActivity.class, Onboarding.openLink("invitation", "").getClass());
    }

    @Test
    public void splashVideoThatCannotBeOpenedGoesOnToIntro() throws Exception {
        // Unlike playSplashVideo, this registers no media info, so the player cannot open the
        // video; the splash must still move on.
        Activity splash = Phone.launch(Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName()));
        ((TextureView) splash.findViewById(R.id.videoTextureView)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // waitFor throws an AssertionError after about 15 seconds of real time if no activity is
        // started.
        Phone.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

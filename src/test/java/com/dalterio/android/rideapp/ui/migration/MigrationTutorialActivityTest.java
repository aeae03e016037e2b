/*
 * Signs in as a user whom the server marks as migrated and who already has a ride. Sign-in must
 * show the user agreement with the migration copy, then the migration tutorial. Finishing the
 * tutorial must record in PreferenceHelper that it was viewed. The tutorial then offers the avatar
 * step, where a gallery photo is picked and used. After that the app must start the chat, and the
 * server must hold an avatar URL for the user.
 */
package com.dalterio.android.rideapp.ui.migration;

import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.PASSWORD;
import static com.dalterio.android.rideapp.ui.onboarding.Onboarding.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivity;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivityTest;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MigrationTutorialActivityTest {

    @Test
    public void migratedUserAgreesSeesTutorialAndAddsGalleryPhoto() throws Exception {
        StandInServer server = Phone.server();
        StandInServer.User user = server.addUser("migrated@example.com", PASSWORD, "Mig");
        // The flag is set on the server's user before sign-in, which is what routes this user
        // through the agreement and tutorial below.
        user.migrated = true;
        server.addRide("Commute", user);

        SignInActivity signIn = SignInActivityTest.signIn(Phone.launch(new Intent(Phone.app(), SignInActivity.class)),
                user.email, PASSWORD);
        // The agreement step appears only after sign-in has gone through, so the test waits for
        // its button before reading the screen.
        Phone.waitFor(() -> signIn.findViewById(R.id.user_agreement_next_button) != null);
        // The copy string holds HTML markup; Html.fromHtml turns it into the plain text the screen
        // shows, so both sides of contains are plain text.
        assertTrue(Phone.screen(signIn).contains(Html.fromHtml(signIn.getString(R.string.user_agreement_migration_copy)).toString()));
        click(signIn, R.id.user_agreement_next_button);

        MigrationTutorialActivity tutorial = Phone.next(signIn);
        assertTrue(Phone.screen(tutorial).contains(tutorial.getString(R.string.migration_tutorial_copy_01)));
        click(tutorial, R.id.migration_tutorial_done_textview);
        assertTrue(Phone.component(PreferenceHelper.class).wasMigrationTutorialViewed());

        // A gallery pick comes back as a content URI, and the preview must keep that content
        // scheme.
        assertEquals("content", Onboarding.galleryPhoto(tutorial).getScheme());
        click(tutorial, R.id.avatar_use_button);
        Onboarding.awaitChat(tutorial);
        // A non-null avatarUrl on the server's user shows that the chosen photo reached the
        // server, and not just the preview.
        assertNotNull(user.avatarUrl);
    }
}

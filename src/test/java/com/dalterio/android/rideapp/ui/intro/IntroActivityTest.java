/*
 * Launches the intro twice. The first launch must open on the first page's copy with the sign-up
 * button hidden. Skipping must reveal that button, and tapping it must start SignUpActivity. The
 * second launch must offer the sign-in button, whose tap must start SignInActivity.
 */
package com.dalterio.android.rideapp.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.onboarding.Onboarding;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivity;
import com.dalterio.android.rideapp.ui.onboarding.signup.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void pagesThenSignInAndSignUpButtons() throws Exception {
        IntroActivity intro = Phone.launch(new Intent(Phone.app(), IntroActivity.class));
        assertTrue(Phone.screen(intro).contains(intro.getString(R.string.intro_copy_1)));
        // The sign-up button exists in the layout but is not shown on the first page, so isShown,
        // not a null check, proves the intro opened at its start.
        assertFalse(intro.findViewById(R.id.btn_signup).isShown());

        Onboarding.click(intro, R.id.text_skip);
        Onboarding.click(intro, R.id.btn_signup);
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        assertEquals(SignUpActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // From the second start on, the intro opens on its last page.
        intro = Phone.launch(new Intent(Phone.app(), IntroActivity.class));
        Onboarding.click(intro, R.id.btn_signin);
        assertEquals(SignInActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.dalterio.android.rideapp.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;
import com.dalterio.android.rideapp.ui.intro.SplashActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The user's part of the onboarding screens for tests: typing, tapping, links, photos. */
public class Onboarding {

    public static final String PASSWORD = "password1";

    /** Waits for the view to show, then taps it. */
    public static void click(Activity activity, int id) {
        Phone.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
        Phone.idle();
    }

    public static void type(Activity activity, int id, String text) {
        Phone.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        ((EditText) activity.findViewById(id)).setText(text);
        Phone.idle();
    }

    /** The banner message showing now, or null. */
    public static String banner(Activity activity) {
        TextView banner = (TextView) activity.findViewById(R.id.banner_message);
        return banner == null ? null : banner.getText().toString();
    }

    /** Waits until the banner shows this string resource, then lets its 2 s run out (it would take the next one down). */
    public static void awaitBanner(Activity activity, int message) {
        Phone.waitFor(() -> activity.getString(message).equals(banner(activity)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Turns the phone: the activity is recreated from its saved state; returns the new one. */
    public static <T extends Activity> T turn(T activity) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        T turned = controller.recreate().get();
        Phone.idle();
        return turned;
    }

    /** Opens the app from a link as Branch makes them, plays the splash and returns the next screen. */
    public static <T extends Activity> T openLink(String path, String params) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rideapp://open?path=" + path + "&params=" + Uri.encode(params)))
                .setClass(Phone.app(), SplashActivity.class);
        Activity splash = Phone.launch(link);
        Phone.playSplashVideo(splash);
        return Phone.next(splash);
    }

    /** Picks the Twitter photo of that user name on the avatar step; returns the picture's address. */
    public static Uri twitterPhoto(FragmentActivity host, String userName) throws Exception {
        click(host, R.id.avatar_twitter_button);
        Activity twitter = Phone.next(host);
        type(twitter, R.id.edittext, userName);
        click(twitter, R.id.done_button);
        returnResult(host, shadowOf(twitter).getResultCode(), shadowOf(twitter).getResultIntent());
        return awaitChosenPhoto(host);
    }

    /** Picks a picture from the gallery on the avatar step. */
    public static Uri galleryPhoto(FragmentActivity host) throws Exception {
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(Phone.app().getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        click(host, R.id.avatar_gallery_button);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
        returnResult(host, Activity.RESULT_OK, new Intent().setData(picture));
        return awaitChosenPhoto(host);
    }

    /** What Android does when the activity started for a result finishes. */
    private static void returnResult(Activity host, int resultCode, Intent data) {
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, resultCode, data);
        Phone.idle();
    }

    /** The picture the avatar step previews, once one is chosen. */
    private static Uri awaitChosenPhoto(FragmentActivity host) {
        Uri[] chosen = new Uri[1];
        Phone.waitFor(() -> (chosen[0] = host.getSupportFragmentManager().findFragmentByTag("AvatarFragment")
                .getChildFragmentManager().findFragmentById(R.id.avatar_image_container)
                .getArguments().getParcelable("image_uri")) != null);
        return chosen[0];
    }

    /** Waits until the activity starts the chat, and checks that the session component is built. */
    public static void awaitChat(Activity activity) {
        Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(((RideApp) Phone.app()).getSessionComponent());
    }
}

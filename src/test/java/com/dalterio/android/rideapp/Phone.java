package com.dalterio.android.rideapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.common.widget.VideoTextureView;
import com.segment.analytics.Analytics;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The phone's part, for the start command and the tests: it starts the stand-in server, grants
 * what the manifest asks for, launches the app's launcher activity, gives the splash video a
 * surface and plays it to its end, follows each activity the app starts, and prints each screen.
 * Start: mvn -q test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private static StandInServer server;
    private static final Map<String, ServiceController<Service>> services = new HashMap<>();
    private static Application servicesApp;
    private static int startId;

    @Test
    public void start() throws Exception {
        server();
        Activity activity = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        while (activity != null) {
            print(activity);
            playSplashVideo(activity);
            activity = next(activity);
        }
    }

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start(StandInServer.DEFAULT_PORT);
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app-wide instance of a type, from the running app's component. */
    public static <T> T component(Class<T> type) throws Exception {
        AppComponent component = ((RideApp) app()).getAppComponent();
        for (Field field : DaggerAppComponent.class.getDeclaredFields()) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType && ((ParameterizedType) generic).getRawType() == Provider.class
                    && ((ParameterizedType) generic).getActualTypeArguments()[0] == type) {
                field.setAccessible(true);
                return type.cast(((Provider<?>) field.get(component)).get());
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Signs in through the app's AccountManager and builds the session component, as SignInActivity does. */
    public static UserResponse signIn(String email, String password) throws Exception {
        AtomicReference<UserResponse> result = new AtomicReference<>();
        component(AccountManager.class).login(email, password, new RideCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                result.set(response);
            }

            @Override
            public void onError(RideError error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> result.get() != null);
        ((RideApp) app()).buildSessionComponent(result.get().user);
        return result.get();
    }

    /** Grants what the manifest asks for, as an install does, then starts the activity. */
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        String[] permissions = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(permissions);
        bindServices();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** What Android does on bindService: the manifest's bindable services are created and their binders given. */
    private static void bindServices() throws Exception {
        if (servicesApp != app()) {
            services.clear();
            servicesApp = app();
            newProcess();
        }
        for (ServiceInfo info : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent intent = new Intent().setClassName(app(), info.name);
            @SuppressWarnings("unchecked")
            ServiceController<Service> service = Robolectric.buildService((Class<Service>) Class.forName(info.name), intent).create();
            IBinder binder = service.get().onBind(intent);
            if (binder != null) {
                services.put(info.name, service);
                shadowOf(app()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
            }
        }
    }

    /** Each test's app is a new process on a phone: Segment's list of clients (a static here) starts empty. */
    private static void newProcess() throws Exception {
        Field instances = Analytics.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((List<?>) instances.get(null)).clear();
    }

    /** What Android does on startService: the service (the bound one, if any) gets the start command. */
    @SuppressWarnings("unchecked")
    private static void startServices() {
        Intent intent;
        while (servicesApp == app() && (intent = shadowOf(app()).getNextStartedService()) != null) {
            ServiceController<Service> service = services.get(intent.getComponent().getClassName());
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Starts the activity this one started last, or returns null when it started none. */
    public static <T extends Activity> T next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : launch(intent);
    }

    /** Robolectric's TextureView gets no surface and its MediaPlayer knows no media: do both. */
    public static void playSplashVideo(Activity activity) {
        View view = activity.findViewById(R.id.videoTextureView);
        if (!(view instanceof VideoTextureView)) {
            return;
        }
        VideoTextureView video = (VideoTextureView) view;
        Uri uri = Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.splash_video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
    }

    /** Runs the main looper, moving its clock on with the real one, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        startServices();
    }

    /** The activity and the text that shows on it. */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collectText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("[screen] " + screen(activity));
    }
}

/*
 * Drives a live trip through the chat with bot messages on the ride channel. It checks the inline
 * map row, the mini map and the fullscreen map, and the location sharing that building-commute
 * starts. ride() creates the rider and a driver on one ride, trip() registers a trip on the
 * server, and tripStarted() announces it. Maps are read through the GoogleMap that their
 * getMapAsync hands out, and GPS readings are injected through Robolectric's LocationManager
 * shadow. Sharing counts as on while any location listener is registered, and sent locations are
 * read from the user's gateway channel. Two tests call TripMapHandler and TripGateway directly.
 */
package com.dalterio.android.rideapp.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.api.TripEntity;
import com.dalterio.android.rideapp.data.network.entities.api.TripResponse;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.ui.chat.trip.TripMapHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.adapter.rxjava.HttpException;

import standin.StandInServer;

/** A trip live in the chat (trip-started, driver-location, passenger-pickup, eta-update, trip-ended) and location sharing. */
@RunWith(RobolectricTestRunner.class)
public class LiveTripTest {

    /**
     * The expected marker order is origin, destination, then pickup.
     */
    private static final LatLng ORIGIN = new LatLng(38.5, -120.2);
    private static final LatLng DESTINATION = new LatLng(43.252, -126.453);
    private static final LatLng PICKUP = new LatLng(40.7, -120.95);

    private ChatTestSupport chat;
    private StandInServer.User driver;
    /**
     * This counter is static and never reset, so it keeps counting across tests and every reading
     * is stamped later than any reading before it.
     */
    private static int fixes;

    /** A rider (the chat's user) and a driver on one ride. */
    private void ride(String name) throws Exception {
        chat = new ChatTestSupport(name + "@example.com");
        driver = chat.server.addUser(name + "-driver@example.com", ChatTestSupport.PASSWORD, "Driver " + name);
        // Setting rideId on the driver puts them on the chat user's ride.
        driver.rideId = chat.ride.id;
    }

    /** A 10-minute trip from ORIGIN to DESTINATION that picks the rider up at PICKUP. */
    private StandInServer.Trip trip(StandInServer.User driver) {
        StandInServer.Trip trip = new StandInServer.Trip();
        trip.rideId = chat.ride.id;
        trip.driverId = driver.id;
        trip.route = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";
        // The ETA text shows 600 as 10 and an eta of 1200 as 20, so it is displayed in minutes.
        trip.duration = 600;
        trip.origin = new double[] {ORIGIN.latitude, ORIGIN.longitude};
        trip.destination = new double[] {DESTINATION.latitude, DESTINATION.longitude};
        // The rider's pickup point becomes the trip's third marker.
        trip.passengers.add(new StandInServer.Passenger(chat.user.id, PICKUP.latitude, PICKUP.longitude));
        return chat.server.addTrip(trip);
    }

    private String tripStarted(StandInServer.Trip trip) {
        // trip_id ties the message to the trip registered on the server.
        return chat.bot(chat.ride.channel, "trip-started", "{\"message\":\"Your trip started\",\"trip_id\":\"" + trip.id + "\"}");
    }

    /** The map that a MapView or map fragment hands out. */
    private static GoogleMap map(Consumer<OnMapReadyCallback> getMapAsync) {
        // The callback may run later, so the map is caught in a one-element array, which the
        // lambda can write through, and waited for.
        GoogleMap[] map = new GoogleMap[1];
        getMapAsync.accept(m -> map[0] = m);
        Phone.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static List<LatLng> markers(GoogleMap map) {
        List<LatLng> positions = new ArrayList<>();
        // Positions are collected in the map's marker order, so comparing the lists checks order
        // as well as content.
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    private static String eta(View root) {
        return ((TextView) root.findViewById(R.id.chat_map_eta_marker_text)).getText().toString();
    }

    /**
     * findViewsWithText also returns hidden views, so only a match whose isShown is true counts;
     * isShown checks the view and all its ancestors.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static LocationManager locationManager() {
        return (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean sharingLocation() {
        return !shadowOf(locationManager()).getLocationUpdateListeners().isEmpty();
    }

    /** A GPS fix, a minute after the last one. */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The elapsed-realtime stamp is ++fixes minutes, so the first reading is at 60 s and the
        // third at 180 s, each a minute after the one before.
        location.setElapsedRealtimeNanos(++fixes * 60_000_000_000L);
        shadowOf(locationManager()).simulateLocation(location);
        // Idling lets the registered listener receive the reading before the test goes on.
        Phone.idle();
    }

    @Test
    public void tripShowsLiveOnTheChatMapAndTheFullscreenMapUntilItEnds() throws Exception {
        ride("live-trip");
        // Eight history messages give the list enough rows that scrolling back to the start moves
        // away from the trip row.
        for (int i = 0; i < 8; i++) {
            chat.bot(chat.ride.channel, "text", "{\"message\":\"Earlier message " + i + "\"}");
        }
        chat.launch();
        tripStarted(trip(driver));
        View chatView = chat.fragment().getView();

        Phone.waitFor(() -> chat.activity.findViewById(R.id.mapview) != null);
        GoogleMap inline = map(((MapView) chat.activity.findViewById(R.id.mapview))::getMapAsync);
        Phone.waitFor(() -> inline.getMarkers().size() == 3);
        assertEquals(Arrays.asList(ORIGIN, DESTINATION, PICKUP), markers(inline));
        assertEquals(3, inline.getPolylines().get(0).getPoints().size());
        // The camera targets the arithmetic midpoint of origin and destination: ((38.5+43.252)/2,
        // (-120.2-126.453)/2) = (40.876, -123.3265).
        assertEquals(new LatLng((ORIGIN.latitude + DESTINATION.latitude) / 2, (ORIGIN.longitude + DESTINATION.longitude) / 2),
                inline.getCameraPosition().target);
        assertEquals("10", eta(chatView.findViewById(R.id.chat_map_trip_row_frames_container)));

        // Scrolled back to the start, the trip shows as the mini map, which opens the fullscreen map.
        RecyclerView messages = chat.activity.findViewById(R.id.recycler_view);
        messages.scrollToPosition(0);
        View miniMap = chat.activity.findViewById(R.id.chat_mini_map_view);
        Phone.waitFor(miniMap::isShown);
        miniMap.performClick();
        // The screen goes off while the fullscreen map still loads its trip (the server holds the request), then on.
        synchronized (chat.server) {
            Phone.waitFor(() -> chat.activity.getFullscreenMapFragment() != null
                    && chat.activity.getFullscreenMapFragment().getView() != null);
            // The stop is issued while the server's lock is held, so it comes before the
            // fullscreen map's trip request can be answered; releasing the lock then lets the
            // answer arrive while the activity is stopped.
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(chat.activity);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(chat.activity);
        // The chat is back on its channel once a new message shows.
        chat.bot(chat.ride.channel, "text", "{\"message\":\"Back on\"}");
        ChatAdapter adapter = (ChatAdapter) messages.getAdapter();
        // A message published after the restart showing at the end of the list proves that the
        // chat resubscribed.
        Phone.waitFor(() -> "Back on".equals(adapter.getItem(adapter.getItemCount() - 1).attributes.message));
        ChatFullscreenMapFragment fullscreen = chat.activity.getFullscreenMapFragment();
        GoogleMap full = map(fullscreen::getMapAsync);
        // Although its load straddled the stop, the fullscreen map still draws all three markers.
        Phone.waitFor(() -> full.getMarkers().size() == 3);
        assertEquals(Arrays.asList(ORIGIN, DESTINATION, PICKUP), markers(full));

        // The driver position replaces the origin marker, this rider's pickup removes the pickup
        // marker, and eta 1200 becomes 20.
        chat.bot(chat.ride.channel, "driver-location", "{\"location\":{\"lat\":39.1,\"lng\":-121.3}}");
        chat.bot(chat.ride.channel, "passenger-pickup", "{\"passenger\":\"" + chat.user.id + "\"}");
        chat.bot(chat.ride.channel, "eta-update", "{\"eta\":\"1200\"}");
        // Both maps must agree on [driver position, destination], and the fullscreen ETA must read
        // 20.
        Phone.waitFor(() -> markers(inline).equals(Arrays.asList(new LatLng(39.1, -121.3), DESTINATION))
                && markers(full).equals(markers(inline)) && eta(fullscreen.getView()).equals("20"));
        // Scrolling back to the end binds the trip row again, and it must show the updated ETA.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        Phone.waitFor(() -> chatView.findViewById(R.id.chat_map_trip_row_frames_container) != null);
        assertEquals("20", eta(chatView.findViewById(R.id.chat_map_trip_row_frames_container)));
        // The row was bound again on the way, and kept its three marker views.
        assertEquals(3, ((ViewGroup) chatView.findViewById(R.id.chat_map_trip_row_frames_container)).getChildCount());

        // An empty message still ends the trip; the trip_ended text must show on the fullscreen
        // map and in the chat, and the mini map must be gone.
        chat.bot(chat.ride.channel, "trip-ended", "{\"message\":\"\"}");
        String ended = chat.activity.getString(R.string.trip_ended);
        Phone.waitFor(() -> shows(fullscreen.getView(), ended) && shows(chatView, ended));
        assertFalse(miniMap.isShown());
    }

    @Test
    public void nextTripAfterAnEndedOneTakesTheLiveUpdates() throws Exception {
        ride("next-trip");
        chat.launch();
        tripStarted(trip(driver));
        Phone.waitFor(() -> chat.activity.findViewById(R.id.mapview) != null);
        chat.bot(chat.ride.channel, "trip-ended", "{}");
        Phone.waitFor(() -> shows(chat.fragment().getView(), chat.activity.getString(R.string.trip_ended)));
        // A second trip-ended comes after the trip was cleared.
        chat.bot(chat.ride.channel, "trip-ended", "{}");
        StandInServer.Trip next = trip(driver);
        // A distinct origin tells this trip's markers apart from the first trip's markers.
        next.origin = new double[] {39.0, -121.0};
        tripStarted(next);
        ChatAdapter adapter = chat.fragment().getChatAdapter();
        RecyclerView messages = chat.activity.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        // The test waits until the last item is the new trip and its row is laid out; the
        // assignment inside the condition keeps that row for the map lookup.
        Phone.waitFor(() -> next.id.equals(adapter.getItem(adapter.getItemCount() - 1).getTripId())
                && (row[0] = messages.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1)) != null);
        GoogleMap map = map(((MapView) row[0].findViewById(R.id.mapview))::getMapAsync);
        // The row shows the next trip, though it may reuse the first trip's row.
        Phone.waitFor(() -> markers(map).equals(Arrays.asList(new LatLng(39.0, -121.0), DESTINATION, PICKUP)));
        chat.bot(chat.ride.channel, "driver-location", "{\"location\":{\"lat\":39.1,\"lng\":-121.3}}");
        // The driver location must move the first marker of the new trip's row.
        Phone.waitFor(() -> markers(map).get(0).equals(new LatLng(39.1, -121.3)));
    }

    @Test
    public void tripWithAnEmptyRouteAndNoAddressesDrawsNoMarkers() {
        TripResponse response = new TripResponse();
        response.trip = new TripEntity();
        response.trip.route = "";
        GoogleMap map = map(new MapView(Phone.app())::getMapAsync);
        View marker = LayoutInflater.from(Phone.app()).inflate(R.layout.partial_chat_map_eta_marker, null);
        // The trip has an empty route and no origin or destination. The same inflated view stands
        // for all three marker views, with null for the remaining two arguments, and createMap
        // must add no markers.
        new TripMapHandler(Phone.app(), null, map, new Trip(response), marker, marker, marker, null).createMap();
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void driverSharesLocationFromBuildingCommuteUntilTheTripEnds() throws Exception {
        ride("share-driver");
        chat.launch();
        // Passing chat.user to trip() makes the chat user the trip's driver.
        StandInServer.Trip trip = trip(chat.user);
        chat.bot(chat.ride.channel, "building-commute", "{\"message\":\"Building your commute\",\"trip_id\":\"" + trip.id + "\"}");
        Phone.waitFor(LiveTripTest::sharingLocation);
        fix(38.51, -120.21);
        // Index 0 searches the whole gateway channel; the driver-location message must carry the
        // trip id, the reading and store_in_history false.
        String sent = chat.awaitPublished(chat.user.gateway, 0, "driver-location");
        assertTrue(sent, sent.contains("\"trip\":\"" + trip.id + "\"") && sent.contains("\"lat\":38.51")
                && sent.contains("\"store_in_history\":false"));

        // The driver goes on sharing once the trip has started, ...
        tripStarted(trip);
        Phone.waitFor(() -> chat.activity.findViewById(R.id.mapview) != null);
        fix(38.9, -120.5);
        // Index 1 skips the first location, so this must be a second one sent after the trip
        // started.
        chat.awaitPublished(chat.user.gateway, 1, "\"lat\":38.9");

        // ... and stops when it ends.
        chat.bot(chat.ride.channel, "trip-ended", "{}");
        // Once no listener is left, a further reading sends nothing, and the gateway holds only
        // the two earlier locations.
        Phone.waitFor(() -> !sharingLocation());
        fix(43.2, -126.4);
        assertEquals(2, chat.server.messages(chat.user.gateway).size());
    }

    @Test
    public void passengerSharesLocationWhileTheCommuteIsBuiltAndStopsWhenTheTripStarts() throws Exception {
        ride("share-rider");
        chat.launch();
        // Here the other user drives, so the chat user is a passenger.
        StandInServer.Trip trip = trip(driver);
        chat.bot(chat.ride.channel, "building-commute", "{\"message\":\"Building your commute\",\"trip_id\":\"" + trip.id + "\"}");
        // The building-commute message shows until the trip starts.
        Phone.waitFor(() -> Phone.screen(chat.activity).contains("Building your commute") && sharingLocation());
        fix(40.71, -120.96);
        String sent = chat.awaitPublished(chat.user.gateway, 0, "passenger-location");
        // The passenger-location message carries the user's id and the reading.
        assertTrue(sent, sent.contains("\"user\":\"" + chat.user.id + "\"") && sent.contains("\"lng\":-120.96"));

        tripStarted(trip);
        // Starting the trip stops passenger sharing and replaces the building-commute message.
        Phone.waitFor(() -> !sharingLocation() && Phone.screen(chat.activity).contains("Your trip started"));
        assertFalse(Phone.screen(chat.activity).contains("Building your commute"));
    }

    @Test
    public void tripThatCannotBeLoadedStopsLocationSharingAndShowsTheError() throws Exception {
        ride("share-lost");
        chat.launch();
        StandInServer.Trip trip = trip(chat.user);
        chat.bot(chat.ride.channel, "building-commute", "{\"trip_id\":\"" + trip.id + "\"}");
        Phone.waitFor(LiveTripTest::sharingLocation);

        // A trip-started for a trip that does not exist makes loading fail; sharing must stop and
        // an error banner appear.
        chat.bot(chat.ride.channel, "trip-started", "{\"message\":\"Your trip started\",\"trip_id\":\"no-such-trip\"}");
        Phone.waitFor(() -> !sharingLocation() && chat.activity.findViewById(R.id.banner_message_linear_layout) != null);
    }

    @Test
    public void tripThatIsNotFoundFailsWithTheServersAnswer() throws Exception {
        ride("trip-not-found");
        Phone.signIn(chat.user.email, ChatTestSupport.PASSWORD);
        // materialize turns the error into a notification so that toBlocking().first() returns
        // instead of throwing; its cause must be an HttpException with code 404.
        Throwable error = Phone.component(TripGateway.class).getTrip("no-such-trip")
                .materialize().toBlocking().first().getThrowable().getCause();
        assertTrue(String.valueOf(error), error instanceof HttpException && ((HttpException) error).code() == 404);
    }

    @Test
    public void chatOpenedDuringTripsShowsTheLastRunningTrip() throws Exception {
        ride("running-trips");
        StandInServer.Trip earlier = trip(driver);
        // Giving the earlier trip a different origin lets the markers show which trip the chat
        // picked.
        earlier.origin = new double[] {1, 1};
        StandInServer.Trip last = trip(driver);
        // The trip is started before launch, so the chat must find the running trip when it opens.
        tripStarted(last);
        chat.launch();
        Phone.waitFor(() -> chat.activity.findViewById(R.id.mapview) != null);
        GoogleMap inline = map(((MapView) chat.activity.findViewById(R.id.mapview))::getMapAsync);
        Phone.waitFor(() -> inline.getMarkers().size() == 3);
        assertEquals(Arrays.asList(ORIGIN, DESTINATION, PICKUP), markers(inline));
    }
}

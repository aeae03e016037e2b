package com.dalterio.android.rideapp.ui.addresspicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.chat.ChatTestSupport;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerActivityTest {

    @Test
    public void addressMessageOpensThePickerAndThePickedAddressesAreTheAnswer() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("address-picker@example.com");
        chat.launch();
        // Messages already on the gateway are counted so the answer is looked for only among later
        // ones.
        int gateway = chat.server.messages(chat.user.gateway).size();
        String id = chat.bot(chat.ride.channel, "address", "{\"message\":\"Where do you live and work?\"}");
        // open waits for the chat to start the picker and then drives that activity.
        AddressPickerActivity picker = open(chat);

        // Next with no home picked keeps the first page and asks for a home address.
        picker.findViewById(R.id.next_button).performClick();
        Phone.idle();
        assertTrue(Phone.screen(picker).contains(picker.getString(R.string.please_choose_home_address)));
        search(picker, "1 Home Street", 40.1, -73.2, Locale.US);
        picker.findViewById(R.id.next_button).performClick();
        Phone.idle();
        assertTrue(Phone.screen(picker).contains(picker.getString(R.string.work_address)));
        search(picker, "2 Work Avenue", 40.3, -73.5, Locale.US);
        // The last Next finishes the picker; returnFrom hands its result back to the chat.
        picker.findViewById(R.id.next_button).performClick();
        chat.returnFrom(picker);

        JSONObject answer = new JSONObject(chat.awaitPublished(chat.user.gateway, gateway, "\"response\""));
        // The response names the bot message it answers; both addresses sit under value.addresses,
        // keyed home and work.
        assertEquals(id, answer.getString("id"));
        JSONObject addresses = answer.getJSONObject("attributes").getJSONObject("value").getJSONObject("addresses");
        assertEquals("1 Home Street", addresses.getJSONObject("home").getString("formatted_address"));
        assertEquals(-73.5, addresses.getJSONObject("work").getDouble("lng"), 1e-9);

        // Leaving the picker answers "cancel".
        int answered = chat.server.messages(chat.user.gateway).size();
        chat.bot(chat.ride.channel, "address", "{\"message\":\"Where again?\"}");
        picker = open(chat);
        // The toolbar's up item leaves without picking, which is answered as cancel.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        chat.returnFrom(picker);
        JSONObject cancel = new JSONObject(chat.awaitPublished(chat.user.gateway, answered, "\"response\""));
        assertEquals("cancel", cancel.getJSONObject("attributes").getString("value"));
    }

    /** Turning the phone keeps the page, the picked addresses and a working search; a place with no country gets the phone's. */
    @Test
    public void recreatingThePickerKeepsItsPageAndAddresses() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("address-picker-turned@example.com");
        chat.launch();
        int gateway = chat.server.messages(chat.user.gateway).size();
        chat.bot(chat.ride.channel, "address", "{\"message\":\"Where do you live and work?\"}");
        // The picker's intent is built into an ActivityController so recreate can rebuild it as
        // turning the phone would.
        Phone.waitFor(() -> shadowOf(chat.activity).peekNextStartedActivity() != null);
        ActivityController<AddressPickerActivity> turned = Robolectric.buildActivity(AddressPickerActivity.class,
                shadowOf(chat.activity).getNextStartedActivity()).setup();
        search(turned.get(), "1 Home Street", 40.1, -73.2, Locale.US);
        // The home fragment from before recreation is kept to check afterwards that its Google API
        // client is no longer connected.
        Object home = turned.get().getSupportFragmentManager().findFragmentByTag("home");
        Phone.idle();
        // Recreating on the home page keeps the picked home address on screen.
        assertTrue(Phone.screen(turned.recreate().get()).contains("1 Home Street"));
        Field client = AddressPickerFragment.class.getDeclaredField("googleApiClient");
        client.setAccessible(true);
        assertFalse(((GoogleApiClient) client.get(home)).isConnected());
        turned.get().findViewById(R.id.next_button).performClick();
        Phone.idle();
        // Recreating again, now on the work page, keeps that page.
        AddressPickerActivity picker = turned.recreate().get();
        Phone.idle();
        assertTrue(Phone.screen(picker).contains(picker.getString(R.string.work_address)));
        // A locale with a language only gives an address with no country, so the answer's work
        // country must be the default locale's.
        search(picker, "2 Work Avenue", 40.3, -73.5, new Locale("en"));
        picker.findViewById(R.id.next_button).performClick();
        chat.returnFrom(picker);

        JSONObject addresses = new JSONObject(chat.awaitPublished(chat.user.gateway, gateway, "\"response\""))
                .getJSONObject("attributes").getJSONObject("value").getJSONObject("addresses");
        assertEquals("1 Home Street", addresses.getJSONObject("home").getString("formatted_address"));
        assertEquals(Locale.getDefault().getCountry(), addresses.getJSONObject("work").getString("country"));
    }

    private static AddressPickerActivity open(ChatTestSupport chat) throws Exception {
        Phone.waitFor(() -> shadowOf(chat.activity).peekNextStartedActivity() != null);
        return Phone.next(chat.activity);
    }

    /** Types the place in the Places search box; the Geocoder finds it there. */
    private static void search(Activity picker, String place, double lat, double lng, Locale locale) {
        Address address = new Address(locale);
        address.setAddressLine(0, place);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The Geocoder for this activity answers lookups with this one address.
        shadowOf(Places.getGeocoder(picker)).setFromLocation(Collections.singletonList(address));
        EditText box = null;
        // Takes the last shown EditText among the autocomplete fragment's focusable views as the
        // search box.
        for (android.view.View view : picker.findViewById(R.id.place_autocomplete_fragment).getFocusables(0)) {
            if (view instanceof EditText && view.isShown()) {
                box = (EditText) view;
            }
        }
        box.setText(place);
        // The search action makes the picker look the text up; the wait ends when the picked
        // address is shown.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.waitFor(() -> ((android.widget.TextView) picker.findViewById(R.id.address_text_view)).getText().toString().equals(place));
    }
}

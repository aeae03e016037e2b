/*
 * Tests the date-and-time picker the chat opens in three ways: from a datetime-picker bot question
 * addressed to this user, from its own EXTRA_DATE intent extra, and from the settings sheet's
 * schedule entry. The picked Date comes back as EXTRA_DATE in the result intent. The chat
 * publishes it on the user's gateway in server format, or saves it as the ride's next schedule.
 * Setup moves the default time zone so that local time falls between 12:00 and 12:59, which keeps
 * the picker's minute steps within one day. The remaining cases check a stopped server, a running
 * trip and a ride with no schedule.
 */
package com.dalterio.android.rideapp.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerActivityTest {

    /**
     * The original default zone is restored in tearDown because TimeZone.setDefault is JVM-wide
     * and would otherwise leak into later tests.
     */
    private TimeZone zone;

    /** Local noon, so that the picker's steps from "now" never cross midnight. */
    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, so the local hour becomes 12. At 15:xx UTC
        // the offset is -3, and at 02:xx UTC it is +10. The range from -11 to +12 stays within
        // ZoneOffset's limits, and minutes are left as they are.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void dateQuestionForMeOpensThePickerAndThePickedTimeIsTheAnswer() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("date-question@example.com");
        chat.launch();
        int gateway = chat.server.messages(chat.user.gateway).size();
        // A question for another user comes first; the assertNull once the picker is up proves
        // that it started nothing.
        chat.bot(chat.ride.channel, "datetime-picker", "{\"user_id\":\"someone-else\"}");
        String id = chat.bot(chat.ride.channel, "datetime-picker", "{\"user_id\":\"" + chat.user.id + "\"}");
        // Bot messages arrive asynchronously, so the test waits for the picker's intent to be
        // started.
        Phone.waitFor(() -> shadowOf(chat.activity).peekNextStartedActivity() != null);
        DateTimePickerActivity picker = Phone.next(chat.activity);
        assertNull(shadowOf(chat.activity).peekNextStartedActivity());

        // Two steps down from the picker's starting time must be refused as a wrong date, with the
        // error shown and the picker left open.
        click(picker, R.id.minus_button, R.id.minus_button, R.id.done_button);
        assertTrue(Phone.screen(picker).contains(picker.getString(R.string.date_time_picker_date_wrong_error)));
        assertFalse(picker.isFinishing());

        // Two steps up return to the starting time, which done accepts.
        click(picker, R.id.plus_button, R.id.plus_button, R.id.done_button);
        // The result is read from the picker's shadow before returnFrom hands it to the chat, so
        // the published value can be compared with it.
        Date picked = (Date) shadowOf(picker).getResultIntent().getSerializableExtra(DateTimePickerActivity.EXTRA_DATE);
        chat.returnFrom(picker);
        JSONObject answer = new JSONObject(chat.awaitPublished(chat.user.gateway, gateway, "\"response\""));
        assertEquals(id, answer.getString("id"));
        // The answer's value must be that same Date run through the server formatter.
        assertEquals(DateUtils.toServerFormat(picked), answer.getJSONObject("attributes").getString("value"));
    }

    @Test
    public void aSuggestedDayAndTheStepsAreKeptAcrossRecreation() throws Exception {
        // This is three days ahead at 10:00 local time, truncated to the hour so that the expected
        // instant carries no minutes or seconds.
        ZonedDateTime suggested = ZonedDateTime.now().plusDays(3).withHour(10).truncatedTo(ChronoUnit.HOURS);
        Intent intent = new Intent(Phone.app(), DateTimePickerActivity.class)
                .putExtra(DateTimePickerActivity.EXTRA_DATE, Date.from(suggested.toInstant()));
        ActivityController<DateTimePickerActivity> picker = Robolectric.buildActivity(DateTimePickerActivity.class, intent).setup();
        click(picker.get(), R.id.plus_button);
        // recreate() destroys and rebuilds the activity; the result after it shows that the
        // suggested day and the step survived.
        picker.recreate();
        click(picker.get(), R.id.done_button);
        Date picked = (Date) shadowOf(picker.get()).getResultIntent().getSerializableExtra(DateTimePickerActivity.EXTRA_DATE);
        // Shown a step ahead of the suggestion (10:15), then one step up.
        assertEquals(suggested.plusMinutes(30).toInstant(), picked.toInstant());
    }

    @Test
    public void settingsRescheduleTheNextTrip() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("reschedule@example.com");
        // With local time near noon, 25 hours ahead lands at about 13:00 on the next local day,
        // which is why the pager is expected on page 1.
        String seeded = Instant.now().plus(Duration.ofHours(25)).toString();
        // The schedule object is read again after saving, and its travelAt is expected to hold the
        // server's stored value.
        StandInServer.Schedule schedule = chat.server.addSchedule(chat.ride, seeded, "work");
        chat.launch();
        chat.settings(R.string.menu_schedule);
        DateTimePickerActivity picker = Phone.next(chat.activity);
        // The next schedule is tomorrow: its day is the one selected.
        Phone.waitFor(() -> ((ViewPager) picker.findViewById(R.id.view_pager)).getCurrentItem() == 1);

        click(picker, R.id.plus_button, R.id.done_button);
        // The picker finishes only after the save, so the result is read once it is finishing.
        Phone.waitFor(picker::isFinishing);
        Date saved = (Date) shadowOf(picker).getResultIntent().getSerializableExtra(DateTimePickerActivity.EXTRA_DATE);
        // The stored travelAt equals the returned date and differs from the seeded string. The
        // seed is truncated to milliseconds because a Date holds only milliseconds, while
        // Instant.now may carry finer digits.
        assertEquals(Instant.parse(schedule.travelAt), saved.toInstant());
        assertFalse(seeded.equals(schedule.travelAt));
        // The step moved the schedule's own time.
        assertEquals(Instant.parse(seeded).truncatedTo(ChronoUnit.MILLIS).plus(Duration.ofMinutes(15)), saved.toInstant());
    }

    @Test
    public void rescheduleWithoutTheServerSaysSoAndCloses() throws Exception {
        ChatTestSupport offline = new ChatTestSupport("reschedule-offline@example.com");
        offline.launch();
        offline.settings(R.string.menu_schedule);
        // The server is stopped before the picker is brought up, so its schedule request fails
        // with the generic error and the picker closes itself.
        offline.server.stop();
        try {
            DateTimePickerActivity picker = Phone.next(offline.activity);
            Phone.waitFor(() -> Phone.screen(picker).contains(picker.getString(R.string.friendly_unknown_error_message)));
            Phone.waitFor(picker::isFinishing);
        } finally {
            // The restart sits in finally so that later tests still reach the server on its
            // default port, even when a wait fails.
            offline.server.start(StandInServer.DEFAULT_PORT);
        }
    }

    @Test
    public void rescheduleIsRefusedDuringATrip() throws Exception {
        ChatTestSupport during = new ChatTestSupport("reschedule-trip@example.com");
        StandInServer.Trip trip = new StandInServer.Trip();
        trip.rideId = during.ride.id;
        // A trip on the ride makes the schedule entry refuse: it starts no activity and shows a
        // message on the chat instead.
        during.server.addTrip(trip);
        during.launch();
        during.settings(R.string.menu_schedule);
        assertNull(shadowOf(during.activity).peekNextStartedActivity());
        assertTrue(Phone.screen(during.activity).contains(during.activity.getString(R.string.settings_schedule_during_trip)));
    }

    @Test
    public void rescheduleWithoutAScheduleSaysSoAndCloses() throws Exception {
        ChatTestSupport none = new ChatTestSupport("reschedule-none@example.com");
        none.launch();
        none.settings(R.string.menu_schedule);
        DateTimePickerActivity picker = Phone.next(none.activity);
        // No schedule was added, so the picker shows schedule_not_exist and then finishes.
        Phone.waitFor(() -> Phone.screen(picker).contains(picker.getString(R.string.schedule_not_exist)));
        Phone.waitFor(picker::isFinishing);
    }

    /** Taps the buttons one after the other (ButterKnife takes one click per frame). */
    private static void click(Activity activity, int... ids) {
        // The ids are tapped in argument order, so (plus, done) steps once and then confirms.
        for (int id : ids) {
            activity.findViewById(id).performClick();
            Phone.idle();
        }
    }
}

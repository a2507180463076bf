/*
 * Tests GPS tracking: the admin's tracker screen scheduling and cancelling a repeating alarm, the
 * employee board's indicator following the status the service keeps, and an alarm fix stored
 * locally and listed in the admin's GPS report. Alarms are read through Robolectric's shadow
 * AlarmManager, and the board's indicator through the resource id its drawable was made from.
 * Services the app starts are only recorded as intents, so the tests build and run them by hand
 * with Robolectric.buildService.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.GpsLocTracker.GpsEmpStatusReciver.GpsStatusRecieverServic;
import com.TorleNex.rss.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.TorleNex.rss.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.TorleNex.rss.GpsLocTracker.GpsUser.LiveTrackingService;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

public class GpsTest extends AppTestSupport {
    /**
     * Toast that must not appear after a tracking toggle.
     */
    private static final String FAILED = "Gps Tracker unable to Update Status";

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /* The admin board's GPS tracker option. */
    private Activity option() throws Exception {
        click(loginAdmin(), R.id.ll_gps_tracker);
        return next();
    }

    private static GpsTrackerActivity tracker(Activity option) throws Exception {
        click(option, R.id.btn_gps_tracker);
        return (GpsTrackerActivity) next();
    }

    private static int blink(Activity board) {
        // The id the shown drawable was created from, compared with gps_on or gps_off.
        return shadowOf(((ImageView) board.findViewById(R.id.Btn_bblink)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void adminStartsTrackingAtTheChosenIntervalAndStopsIt() throws Exception {
        Activity option = option();
        GpsTrackerActivity tracker = tracker(option);
        assertEquals("Admin", text(tracker, R.id.txtUserName));
        // After this choice, the alarm below repeats every 30 * 60000 ms, which is 30 minutes.
        tracker.findViewById(R.id.i45).performClick();
        // Dialog count before the toggle, to prove the closing screen shows no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(tracker, R.id.trackingButton);
        assertTrue(tracker.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());  // none left on the closing screen
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(30 * 60000L, alarm.interval);
        assertEquals(GpsTrackerAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNotEquals(FAILED, toast());

        tracker = tracker(option);
        // The reopened tracker shows the state left by the first toggle.
        assertEquals("Tracking is on", text(tracker, R.id.trackingButton));
        click(tracker, R.id.trackingButton);
        assertEquals("Tracking is off", text(tracker, R.id.trackingButton));
        // Turning tracking off cancels the scheduled alarm.
        assertNull(alarms().peekNextScheduledAlarm());
        assertNotEquals(FAILED, toast());
    }

    @Test
    public void employeeBoardFollowsTheTrackingStatusTheServiceKeeps() throws Exception {
        Activity board = login("5550100100", "E003", "e003pass");
        assertEquals(R.drawable.gps_off, blink(board));
        // With tracking off, the board starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        // The app's tracker (offered on the admin's board) sends UpdateActiveGps for whoever is logged in.
        click(start(GpsTrackerActivity.class), R.id.trackingButton);

        board = login("5550100100", "E003", "e003pass");
        assertEquals(R.drawable.gps_on, blink(board));
        // With tracking on, the board starts the status service.
        Intent status = shadowOf(app).getNextStartedService();
        assertEquals(GpsStatusRecieverServic.class.getName(), status.getComponent().getClassName());
        // Runs the status service's start command by hand, since a started service is only
        // recorded.
        Robolectric.buildService(GpsStatusRecieverServic.class, status).create().startCommand(0, 1);
        assertEquals(30 * 60000L, alarms().peekNextScheduledAlarm().interval);  // the interval GetEmpPhoto gave

        // A second toggle turns tracking off again, and the next login shows gps_off.
        click(start(GpsTrackerActivity.class), R.id.trackingButton);
        assertEquals(R.drawable.gps_off, blink(login("5550100100", "E003", "e003pass")));
    }

    @Test
    public void employeeBoardWithTrackingOffCancelsTheDevicesTrackingAlarm() throws Exception {
        click(tracker(option()), R.id.trackingButton);
        // The tracker's alarm is on the device before the employee logs in.
        assertEquals(1, alarms().getScheduledAlarms().size());
        Activity board = login("5550100100", "E001", "e001pass");
        assertEquals(R.drawable.gps_off, blink(board));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmFixIsKeptLocallyAndListedInTheGpsReportOfThatEmployeeAndDay() throws Exception {
        login("5550100100", "E001", "e001pass");
        CommonMethod.setPrefsData(app, Constants.localAdd, "Shivaji Nagar, Pune");  // found at an earlier punch
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.6);
        fix.setLongitude(73.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The broadcast reaches the alarm receiver, which starts the live tracking service.
        app.sendBroadcast(new Intent(app, GpsTrackerAlarmReceiver.class));
        settle();
        Intent live = shadowOf(app).getNextStartedService();
        assertEquals(LiveTrackingService.class.getName(), live.getComponent().getClassName());
        // After running its start command, the service stores the fix and stops itself.
        ServiceController<LiveTrackingService> service = Robolectric.buildService(LiveTrackingService.class, live).create().startCommand(0, 1);
        settle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        try (Cursor kept = new DatabaseHandler(app).getReadableDatabase()
                .rawQuery("SELECT username, latitude, longitude, address FROM persons", null)) {
            assertTrue(kept.moveToFirst());
            // The stored address is the fix's coordinates as text, not the address saved in
            // preferences.
            assertEquals("E001 18.6 73.9 18.6, 73.9", kept.getString(0) + " " + kept.getString(1) + " "
                    + kept.getString(2) + " " + kept.getString(3));
        }

        Activity option = option();
        click(option, R.id.btn_gps_report);
        ListView report = next().findViewById(R.id.lv_report);
        assertEquals(1, rows(report).size());
        // The report row holds the employee's name, a time as hh:mm:ss, and the stored
        // coordinates.
        assertTrue(rows(report).get(0), rows(report).get(0).matches("Asha Patil \\d\\d:\\d\\d:\\d\\d 18.6, 73.9"));
    }
}

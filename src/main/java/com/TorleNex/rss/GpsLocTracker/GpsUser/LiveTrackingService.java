/*
 * Takes one GPS fix and timestamps it. The fix is first stored through DatabaseHandler and then
 * sent as MarkGpsAttendance with the saved login name, user name and password. The service stops
 * itself only when the SOAP answer arrives, so it stays in the foreground for the length of the
 * call.
 */
package com.TorleNex.rss.GpsLocTracker.GpsUser;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.user.MarkAttendance;
import com.TorleNex.rss.gps.GPSTracker;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.DatabaseHandler;
import com.TorleNex.rss.utils.SoapTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/* Started by GpsTrackerAlarmReceiver: takes one fix, keeps it locally, sends it to the service, and stops. */
public class LiveTrackingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, new Notification.Builder(this).setContentTitle(getString(R.string.tracking_is_on))
                .setSmallIcon(R.drawable.icon_36).build());
        GPSTracker gps = new GPSTracker(this);
        String latitude = String.valueOf(gps.getLatitude()), longitude = String.valueOf(gps.getLongitude());
        // No geocoding happens here; the "address" sent is just the coordinate pair, for example
        // "12.5, 77.25".
        String address = latitude + ", " + longitude;
        String loginName = CommonMethod.getPrefsData(this, Constants.PREF_LOGIN_NAME, "");
        String userName = CommonMethod.getPrefsData(this, Constants.PREF_USER_NAME, "");
        // The timestamp is the device's local time, with a 24-hour HH field.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        // The local row is written before the network call, so it is kept whatever the upload's
        // outcome.
        new DatabaseHandler(this).insetLocationLocally(loginName, userName, date, latitude, longitude, address);
        new SoapTask(this, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                // Any answer, null included, ends the service. stopSelf(startId) is ignored if a
                // newer start arrived meanwhile.
                stopSelf(startId);
            }
        }).execute("MarkGpsAttendance", "loginname", loginName,
                "username", userName, "pwd", CommonMethod.getPrefsData(this, Constants.PREF_PASSWORD, ""),
                "date", date, "lan", latitude, "log", longitude, "Address", address,
                "imei", MarkAttendance.getDeviceIMEI(this));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

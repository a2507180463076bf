/*
 * Sets a repeating wake-up alarm that broadcasts to GpsTrackerAlarmReceiver every N minutes and
 * then stops the service. N is read from preferences and defaults to 15. The alarm is held by
 * AlarmManager, so it keeps firing after this service has ended.
 */
package com.TorleNex.rss.GpsLocTracker.GpsEmpStatusReciver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

/* Started when the service switched the employee's tracking on: repeats the location alarm at the interval GetEmpPhoto gave. */
public class GpsStatusRecieverServic extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This must come first: a service started through startForegroundService that does not
        // enter the foreground soon is stopped by the system.
        startForeground(1, new Notification.Builder(this).setContentTitle(getString(R.string.tracking_is_on))
                .setSmallIcon(R.drawable.icon_36).build());
        // The interval is converted with a long multiplier: 15 minutes gives 15 × 60000 = 900000
        // ms, and the long literal keeps large values from overflowing int.
        int intervalInMinutes = CommonMethod.getIntPrefData(this, Constants.intervalInMinutes, 15);
        // The same request code and intent yield a matching PendingIntent on each run, so
        // setRepeating replaces the earlier alarm instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, GpsTrackerAlarmReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), intervalInMinutes * 60000L, pendingIntent);
        stopSelf(startId);
        // No restart is requested because the alarm already carries the schedule once it is set.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

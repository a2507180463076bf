/*
 * Starts GpsStatusRecieverServic on every broadcast. From Android O, background starts are
 * restricted, so startForegroundService is used, and the service must call startForeground
 * promptly, which it does first.
 */
package com.TorleNex.rss.GpsLocTracker.GpsEmpStatusReciver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GpsStatusAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, GpsStatusRecieverServic.class));
        } else {
            context.startService(new Intent(context, GpsStatusRecieverServic.class));
        }
    }
}

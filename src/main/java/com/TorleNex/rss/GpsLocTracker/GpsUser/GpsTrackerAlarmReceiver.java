/*
 * Runs on each repeating alarm and starts LiveTrackingService. From Android 8.0 (API 26) on, where
 * background service starts are restricted, it uses startForegroundService; on earlier versions it
 * uses a plain start.
 */
package com.TorleNex.rss.GpsLocTracker.GpsUser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GpsTrackerAlarmReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "GpsTrackerAlarmReceiver";
    Context mContext;


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.mContext=context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.i(this.getClass().getName(),"LiveTrackingService Trigger... ");
                context.startForegroundService(new Intent(mContext, LiveTrackingService.class));
            } else {
                Log.i(this.getClass().getName(),"LiveTrackingService Trigger... ");
                context.startService(new Intent(mContext, LiveTrackingService.class));
            }

        } catch (Exception e) {
            Log.i(this.getClass().getName(),"exceptionn trigger ....... "+e.toString());
            e.printStackTrace();
        }
    }
}

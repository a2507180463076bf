/*
 * Starts an attendance upload when a broadcast arrives: constructing SyncAttendance runs the whole
 * sync from its constructor. Both SDK branches do the same thing, and any exception is logged.
 */
package com.TorleNex.rss.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class SendToServerBroadCast extends BroadcastReceiver {
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // SyncAttendance's async tasks go on using this context after onReceive returns.
        mContext = context;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SyncAttendance syncAttendence = new SyncAttendance(mContext);
                Log.i(getClass().getName(), "Running service " + "new SyncAttendance(mContext); ... ");
            }
            else
            {
                 SyncAttendance syncAttendence = new SyncAttendance(mContext);
                Log.i(getClass().getName(), "Running service " + "new SyncAttendance(mContext);... ");
            }
        } catch(Exception ex)
        {
            Log.i(getClass().getName(), "EXCEPTION " + ex.toString());
        }
    }

}

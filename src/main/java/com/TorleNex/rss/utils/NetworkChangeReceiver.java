package com.TorleNex.rss.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Registered by UserBoardActivity: sends the punches kept offline once the network is back. */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOnline(context)) {
            new SyncAttendance(context);
        }
    }

    public boolean isOnline(Context context) {
        return CommonMethod.isOnline(context);
    }
}

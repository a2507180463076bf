package com.TorleNex.rss.utils;

import android.content.Context;

/* SendToServerBroadCast as UserBoardActivity registers it, which also asks whether the network is up. */
public class NetworkChangeReceiver extends SendToServerBroadCast {

    public boolean isOnline(Context context) {
        return CommonMethod.isOnline(context);
    }
}

/*
 * Static helpers shared across the app that read and write string and int values in the default
 * SharedPreferences and report network connectivity through ConnectivityManager. The two setters
 * share one static editor field and finish with apply, which updates the in-memory values at once
 * and writes to disk in the background. Connectivity is checked two ways: isOnline looks at the
 * active network, while netCheck looks at mobile and Wi-Fi separately and records its answer in a
 * shared flag.
 */
package com.TorleNex.rss.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Vector;

public class CommonMethod {

    public static Vector notificationMessages = new Vector();

    /**
     * Holds the result of the latest netCheck call and is shared by every caller.
     */
    public static boolean bs_netcheck;
    public static int icount = 0;
    public static void setPrefsData(Context context, String key, String value) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getPrefsData(Context context, String key,
                                      String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, defValue);

    }

    /**
     * Returns false when the connectivity service or the active network is absent; otherwise
     * returns true for a network that is connected or still connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnectedOrConnecting();
            }
            return false;
        }

        return false;
    }

    /**
     * Unlike isOnline, this counts only a mobile or Wi-Fi network in the CONNECTED state, so a
     * network that is still connecting yields false.
     */
    public static boolean netCheck(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            bs_netcheck = true;
        } else
            bs_netcheck = false;
        return bs_netcheck;
    }

    public static int getIntPrefData(Context context, String key,
                                     int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, defValue);

    }

    public static void setIntPrefData(Context context, String key, int value) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Shared by both setters, and each call replaces it before use, so it carries no state from
     * one call to the next.
     */
    private static SharedPreferences.Editor editor;
}

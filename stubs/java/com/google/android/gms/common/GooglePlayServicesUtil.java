/*
 * Stand-in for the device's Google Play services, which the host (Robolectric) doesn't have: it
 * answers that they are available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

/* Stand-in for the device's Google Play services (see GooglePlayServicesUtil): the one constant the app reads. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

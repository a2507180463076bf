/*
 * Reports whether GPS or network location is switched on, and gives the last known fix, taken once
 * at construction. The constructor tries GPS first and asks the network provider only while no fix
 * has been found. Latitude and longitude then read that stored fix, or 0 when there is none, while
 * canGetLocation checks the providers afresh on each call.
 */
package com.TorleNex.rss.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/* Whether the device's GPS or network location is on, and its last known fix. */
public class GPSTracker {
    private final LocationManager locationManager;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // getLastKnownLocation may return null, which is why the network provider is still
                // tried after an enabled GPS provider.
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            } catch (SecurityException e) {
                // location permission not granted yet: no fix
            }
        }
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}

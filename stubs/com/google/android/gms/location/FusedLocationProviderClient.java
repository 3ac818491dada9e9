/*
 * Stand-in for Google Play services' fused location client (see LocationServices): the last
 * location is the one the setting "dorvevo.location" names, or none; as the real client, it needs a
 * location permission.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
        }
        String[] setting = System.getProperty("dorvevo.location", "").split(",");
        if (setting.length != 2) return Tasks.forResult(null);
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(setting[0].trim()));
        location.setLongitude(Double.parseDouble(setting[1].trim()));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return Tasks.forResult(location);
    }
}

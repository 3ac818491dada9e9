/*
 * Stand-in for Google Play services' LocationSettingsResponse (see SettingsClient): the settings
 * suit the request.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}

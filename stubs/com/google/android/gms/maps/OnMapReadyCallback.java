/*
 * Stand-in for Google Maps' OnMapReadyCallback (see GoogleMap): told once a map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

/*
 * Stand-in for Google Maps' CameraUpdateFactory (see GoogleMap): a point at a zoom, or the closest
 * zoom (2 to 21) at which a box fits the map less a padding on each side.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom, 0f, 0f));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int[] size = map.size();
            double width = Math.max(1, size[0] - 2 * padding), height = Math.max(1, size[1] - 2 * padding);
            double longitudes = bounds.northeast.longitude - bounds.southwest.longitude;
            double latitudes = bounds.northeast.latitude - bounds.southwest.latitude;
            // The zoom at which one pixel holds the box's span divided by the room for it.
            double zoom = Math.min(Math.log(360.0 * width / (256.0 * Math.max(longitudes, 1e-6))),
                    Math.log(360.0 * height / (256.0 * Math.max(latitudes, 1e-6)))) / Math.log(2.0);
            return new CameraPosition(bounds.getCenter(), (float) Math.max(2.0, Math.min(21.0, Math.floor(zoom * 100) / 100)), 0f, 0f);
        });
    }
}

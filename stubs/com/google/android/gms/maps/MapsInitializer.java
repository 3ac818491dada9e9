/*
 * Stand-in for Google Maps' MapsInitializer (see GoogleMap): nothing to load here, so it succeeds
 * (0 is ConnectionResult.SUCCESS).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}

package app.res;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where a map starts when there is neither a chosen address nor a location fix: central Copenhagen.
 */
public final class MapDefaults {

	public static final LatLng DEFAULT_LOCATION = new LatLng(55.676098, 12.568337);
}

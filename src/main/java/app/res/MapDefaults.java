package app.res;

import com.google.android.gms.maps.model.LatLng;

/**
 * The point the maps show while no address or location is known: central Copenhagen.
 */
public final class MapDefaults {

	public static final LatLng DEFAULT_LOCATION = new LatLng(55.6761, 12.5683);

	public static final LatLng location = DEFAULT_LOCATION;

}

/*
 * Stand-in for Google Maps' UiSettings (see GoogleMap): the map controls and gestures switched on.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGestures = true;
    private boolean zoomControls, compass = true, mapToolbar = true;

    UiSettings() {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    /** Scrolling is the one gesture this map keeps a switch for. */
    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}

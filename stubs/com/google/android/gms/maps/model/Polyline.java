/*
 * Stand-in for Google Maps' Polyline (see GoogleMap): a line drawn on a map, held in the map's list
 * of polylines until it is removed; it keeps its points (colour and width draw nothing here).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> drawnOn;
    private List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> drawnOn) {
        this.drawnOn = drawnOn;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        drawnOn.remove(this);
    }
}

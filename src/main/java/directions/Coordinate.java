/*
 * Holds one latitude/longitude pair, read by Gson from "lat" and "lng". It converts the pair to an
 * Android Location for distance work or to a Maps LatLng for drawing, and parcels both doubles.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public class Coordinate implements Parcelable {
    @com.google.gson.annotations.SerializedName("lat")
    private double mLat;

    @com.google.gson.annotations.SerializedName("lng")
    private double mLng;

    public Coordinate() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This point as an android Location, for distances between points.
     */
    public android.location.Location toLocation() {
        // A fresh Location on each call, so callers can alter it without touching this coordinate.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(mLat);
        location.setLongitude(mLng);
        return location;
    }

    /**
     * This point as a map position.
     */
    public com.google.android.gms.maps.model.LatLng getPosition() {
        return new com.google.android.gms.maps.model.LatLng(mLat, mLng);
    }

    @Override
    public String toString() {
        // Formats as "lat,lng" with no space, e.g. 51.5 and -0.12 give "51.5,-0.12".
        return mLat + "," + mLng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written before longitude, matching the read order in the Parcel constructor.
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLng);
    }

    protected Coordinate(Parcel in) {
        this.mLat = in.readDouble();
        this.mLng = in.readDouble();
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}

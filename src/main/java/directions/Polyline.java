package directions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Polyline implements Parcelable {
    @com.google.gson.annotations.SerializedName("points")
    private String points;

    private List<LatLng> decodedPath;

    private LatLng midPoint;

    public Polyline() {}

    /**
     * Merges the supplied polyline into this instance by concatenating the decoded paths
     * and re-encoding the result.
     * @param polyline the route to merge in to this one
     */
    public void merge(Polyline polyline) {
        // The result of com.google.maps.android.PolyUtil.decode(points) becomes decodedPath, and midPoint is taken from its
        // middle index, e.g. index 2 of 5 entries. An empty result makes get throw.
        List<LatLng> locations = com.google.maps.android.PolyUtil.decode(points);
        decodedPath = locations;
        midPoint = locations.get(locations.size() / 2);

        // Use the midpoint of the longer of the two paths
        List<LatLng> otherDecodedPolyline = com.google.maps.android.PolyUtil.decode(polyline.getPoints());
        // Compared before the addAll below, while decodedPath still holds only this polyline's
        // entries.
        if (otherDecodedPolyline.size() > decodedPath.size()) {
            midPoint = otherDecodedPolyline.get(otherDecodedPolyline.size() / 2);
        }

        // The other entries go after this one's, and points is then rebuilt from the combined
        // list.
        decodedPath.addAll(otherDecodedPolyline);

        points = com.google.maps.android.PolyUtil.encode(decodedPath);
    }

    public List<LatLng> getDecodedPath() {
        // Computed once and cached; midPoint stays null until this method or merge runs.
        if (decodedPath == null) {
            List<LatLng> locations = com.google.maps.android.PolyUtil.decode(points);
            decodedPath = locations;
            midPoint = locations.get(locations.size() / 2);
        }
        return decodedPath;
    }

    public LatLng getMidPoint() {
        return midPoint;
    }

    public String getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only points is parcelled; decodedPath and midPoint are rebuilt on demand after
        // unparcelling.
        dest.writeString(this.points);
    }

    protected Polyline(Parcel in) {
        this.points = in.readString();
    }

    public static final Creator<Polyline> CREATOR = new Creator<Polyline>() {
        @Override
        public Polyline createFromParcel(Parcel source) {
            return new Polyline(source);
        }

        @Override
        public Polyline[] newArray(int size) {
            return new Polyline[size];
        }
    };
}

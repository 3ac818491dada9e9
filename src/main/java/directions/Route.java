/*
 * Holds one route's bounds, legs and overview polyline. merge folds another route into this one by
 * delegating to Leg.merge, Polyline.merge and Bounds.extend. Only the first leg takes part in
 * merging, and only that leg is exposed through getLeg.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Route implements Parcelable {
    @com.google.gson.annotations.SerializedName("bounds")
    private Bounds mBounds;

    @com.google.gson.annotations.SerializedName("legs")
    private List<Leg> legs = null;

    @com.google.gson.annotations.SerializedName("overview_polyline")
    private Polyline googlePolyline;

    public Route() {}

    /**
     * Merges the supplied route into this instance: merges the first legs, concatenates the
     * overview polylines and extends the bounds.
     * @param route the route to merge in to this one
     */
    public void merge(Route route) {
        // This route needs at least one leg, since getLeg returns null otherwise. A legless
        // argument passes null, which Leg.merge ignores.
        getLeg().merge(route.getLeg());
        // Polyline.merge re-decodes this polyline, appends the other's points and re-encodes them;
        // the mid point comes from the longer path.
        googlePolyline.merge(route.getPolyline());
        mBounds.extend(route.getBounds());
    }

    public Bounds getBounds() {
        return mBounds;
    }

    public Polyline getPolyline() {
        return googlePolyline;
    }

    /**
     * Later legs are kept and parcelled but are never returned here.
     */
    public Leg getLeg() {
        if (legs != null && legs.size() > 0) {
            return legs.get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mBounds, flags);
        // Legs travel as a typed list read back through Leg.CREATOR; the order bounds, legs,
        // polyline must match the constructor.
        dest.writeTypedList(this.legs);
        dest.writeParcelable(this.googlePolyline, flags);
    }

    protected Route(Parcel in) {
        this.mBounds = in.readParcelable(Bounds.class.getClassLoader());
        this.legs = in.createTypedArrayList(Leg.CREATOR);
        this.googlePolyline = in.readParcelable(Polyline.class.getClassLoader());
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}

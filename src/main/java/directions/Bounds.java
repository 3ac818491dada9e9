/*
 * Holds a rectangle's north-east and south-west corners, read by Gson from "northeast" and
 * "southwest" and passed between components as a Parcelable. extend grows the rectangle by
 * comparing straight-line distances between corners, not by comparing latitudes and longitudes
 * separately.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public class Bounds implements Parcelable {

    @com.google.gson.annotations.SerializedName("northeast")
    private Coordinate mNorthEast;

    @com.google.gson.annotations.SerializedName("southwest")
    private Coordinate mSouthWest;

    public Bounds() {}

    /**
     * Extend the bounds object to contain the supplied boundsToExtend.
     * @param boundsToExtend the bounds to extend this object with
     */
    public void extend(Bounds boundsToExtend) {
        // Takes the other south-west corner when it lies farther from this north-east than the
        // current south-west does; both corners here and in the argument must be non-null.
        float currentDiagonal = mNorthEast.toLocation().distanceTo(mSouthWest.toLocation());
        float potentialNewDiagonal = mNorthEast.toLocation().distanceTo(boundsToExtend.getSouthWest().toLocation());
        if (potentialNewDiagonal > currentDiagonal) {
            mSouthWest = boundsToExtend.getSouthWest();
        }

        // Recomputed from the possibly replaced south-west, so the second check measures against
        // the updated corner.
        currentDiagonal = mSouthWest.toLocation().distanceTo(mNorthEast.toLocation());
        potentialNewDiagonal = mSouthWest.toLocation().distanceTo(boundsToExtend.getNorthEast().toLocation());
        if (potentialNewDiagonal > currentDiagonal) {
            mNorthEast = boundsToExtend.getNorthEast();
        }
    }

    public Coordinate getNorthEast() {
        return mNorthEast;
    }

    public Coordinate getSouthWest() {
        return mSouthWest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written north-east then south-west; the Parcel constructor must read them in the same
        // order.
        dest.writeParcelable(this.mNorthEast, flags);
        dest.writeParcelable(this.mSouthWest, flags);
    }

    protected Bounds(Parcel in) {
        this.mNorthEast = in.readParcelable(Coordinate.class.getClassLoader());
        this.mSouthWest = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public static final Creator<Bounds> CREATOR = new Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel source) {
            return new Bounds(source);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };
}

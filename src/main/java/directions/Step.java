/*
 * Holds one step's HTML instruction text and its polyline as read by Gson, and parcels both in
 * that order.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public class Step implements Parcelable {
    @com.google.gson.annotations.SerializedName("html_instructions")
    private String mHtmlInstructions;

    @com.google.gson.annotations.SerializedName("polyline")
    private Polyline mPolyline;

    public Step() {}

    public String getHtmlInstructions() {
        return mHtmlInstructions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mHtmlInstructions);
        // Polyline parcels only its encoded points string, so the decoded path and mid point are
        // not carried over. After unparcelling, getMidPoint stays null until getDecodedPath or
        // merge rebuilds them.
        dest.writeParcelable(this.mPolyline, flags);
    }

    protected Step(Parcel in) {
        // Reads in the same order writeToParcel writes.
        this.mHtmlInstructions = in.readString();
        this.mPolyline = in.readParcelable(Polyline.class.getClassLoader());
    }

    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel source) {
            return new Step(source);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };
}

package directions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Leg implements Parcelable {
    @com.google.gson.annotations.SerializedName("distance")
    private TextValue distance;

    @com.google.gson.annotations.SerializedName("duration")
    private TextValue duration;

    @com.google.gson.annotations.SerializedName("duration_in_traffic")
    private TextValue durationInTraffic;

    @com.google.gson.annotations.SerializedName("end_location")
    private Coordinate mEndLocation;

    @com.google.gson.annotations.SerializedName("start_location")
    private Coordinate mStartLocation;

    @com.google.gson.annotations.SerializedName("steps")
    private List<Step> mSteps;

    public Leg() {}

    /**
     * Merges the supplied leg into this instance, adding together the timings
     * and concatenating the steps.
     * @param leg the leg to merge in to this one
     */
    public void merge(Leg leg) {
        // A null leg leaves this one unchanged.
        if (leg == null) {
            return;
        }

        if (leg.getDurationInTraffic() != null) {
            // Uses the larger of the other leg's traffic time and plain duration, e.g. traffic 500
            // with duration 600 adds 600.
            TextValue legDuration = leg.getDurationInTraffic();
            if (leg.getDurationInTraffic().getValue() < leg.getDuration().getValue()) {
                legDuration = leg.getDuration();
            }

            int legDurationVal = legDuration.getValue();

            if (getDurationInTraffic().getValue() < getDuration().getValue()) {
                // The current trafficDuration is less than duration so set the durationInTraffic
                // to legDuration + current duration to enable correct get() without complex logic
                getDurationInTraffic().setValue(getDuration().getValue() + legDurationVal);
            } else {
                getDurationInTraffic().setValue(getDurationInTraffic().getValue() + legDurationVal);
            }
        }

        // Distance and duration are summed only after the traffic time, which reads this leg's
        // duration before it grows. Both legs need non-null distance, duration and steps.
        distance.add(leg.getDistance());
        duration.add(leg.getDuration());
        mSteps.addAll(leg.getSteps());
    }

    public TextValue getDistance() {
        return distance;
    }

    public TextValue getDuration() {
        return duration;
    }

    /**
     * Never returns null. Calling it may replace the field, so the returned traffic time is at
     * least duration, e.g. duration 600 with a stored traffic time of 500 yields a new 600.
     */
    public TextValue getDurationInTraffic() {
        if (durationInTraffic == null || durationInTraffic.getValue() < duration.getValue()) {
            // Either this was never set or duration is greater than it so create a new
            // durationInTraffic that matches duration until we merge to another route leg that has
            // a duration in traffic.
            durationInTraffic = new TextValue(duration.getText(), duration.getValue());
        }
        return durationInTraffic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Step> getSteps() {
        return mSteps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in this exact order, so both must change together.
        dest.writeParcelable(this.distance, flags);
        dest.writeParcelable(this.duration, flags);
        dest.writeParcelable(this.durationInTraffic, flags);
        dest.writeParcelable(this.mStartLocation, flags);
        dest.writeParcelable(this.mEndLocation, flags);
        dest.writeList(this.mSteps);
    }

    protected Leg(Parcel in) {
        this.distance = in.readParcelable(TextValue.class.getClassLoader());
        this.duration = in.readParcelable(TextValue.class.getClassLoader());
        this.durationInTraffic = in.readParcelable(TextValue.class.getClassLoader());
        this.mStartLocation = in.readParcelable(Coordinate.class.getClassLoader());
        this.mEndLocation = in.readParcelable(Coordinate.class.getClassLoader());
        // A fresh list is filled here, so mSteps is never null after unparcelling.
        this.mSteps = new ArrayList<>();
        in.readList(this.mSteps, Step.class.getClassLoader());
    }

    public static final Creator<Leg> CREATOR = new Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel source) {
            return new Leg(source);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };
}

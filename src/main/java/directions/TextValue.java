/*
 * Pairs display text with an integer value, as Gson reads distances and durations, and lets
 * merging code add to or overwrite the value. Neither add nor setValue touches the text, so after
 * a merge the text can describe the old amount.
 */
package directions;

import android.os.Parcel;
import android.os.Parcelable;

public class TextValue implements Parcelable {
    @com.google.gson.annotations.SerializedName("text")
    private String mText;

    @com.google.gson.annotations.SerializedName("value")
    private Integer mValue;

    private boolean isPeakFactorApplied = false;

    public TextValue(String text, Integer value) {
        mText = text;
        mValue = value;
    }

    /**
     * Add the supplied TextValue to this instance.
     * @param newValue the TextValue to add
     */
    public void add(TextValue newValue) {
        // Both sides are unboxed, e.g. 300 plus 120 gives 420; int overflow wraps.
        mValue += newValue.getValue();
    }

    public String getText() {
        return mText;
    }

    /**
     * Ignores seconds and returns the same value as getValue.
     */
    public Integer getValueAt(int seconds) {
        return mValue;
    }

    public Integer getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setValue(Integer value) {
        mValue = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mText);
        // writeValue tags the type, so readValue in the constructor restores an Integer or null.
        dest.writeValue(this.mValue);
        // The flag is parcelled as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.isPeakFactorApplied ? (byte) 1 : (byte) 0);
    }

    public TextValue() {}

    protected TextValue(Parcel in) {
        this.mText = in.readString();
        this.mValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isPeakFactorApplied = in.readByte() != 0;
    }

    public static final Creator<TextValue> CREATOR = new Creator<TextValue>() {
        @Override
        public TextValue createFromParcel(Parcel source) {
            return new TextValue(source);
        }

        @Override
        public TextValue[] newArray(int size) {
            return new TextValue[size];
        }
    };
}

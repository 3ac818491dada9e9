package app.taxi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for an [Fare], that contains
 * the [startTime] - fare start time
 * the [endTime] - fare end time
 * the [distance] The distance by the fare
 * the [duration] - The duration of the fare
 */
data class Fare(private val startTime: String?,
				private val endTime: String?,
				val distance: Int,
				val duration: Int) : Parcelable {

	/**
	 * Field order must match FareCreator.createFromParcel: startTime, endTime, distance, duration.
	 */
	override fun writeToParcel(parcel: Parcel, flag: Int) {
		parcel.writeString(startTime)
		parcel.writeString(endTime)
		parcel.writeInt(distance)
		parcel.writeInt(duration)
	}

	override fun describeContents() = 0

	/**
	 * Returns an empty string for a null time, so callers never get null.
	 */
	val startTimeOrEmpty get() = startTime ?: ""
	val endTimeOrEmpty get() = endTime ?: ""

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<Fare> = FareCreator()
	}

	class FareCreator : Parcelable.Creator<Fare> {
		/**
		 * Reads the two times first, then distance and duration, as writeToParcel wrote them.
		 */
		override fun createFromParcel(parcel: Parcel): Fare {
			return Fare(
				parcel.readString(), parcel.readString(),
				parcel.readInt(), parcel.readInt())
		}
		override fun newArray(size: Int): Array<Fare?> = arrayOfNulls(size)
	}
}

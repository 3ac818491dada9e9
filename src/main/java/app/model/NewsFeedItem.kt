/*
 * News feed entry mapped by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order and
 * with matching types, and CREATOR rebuilds items through that constructor. The image getters
 * build full URLs from the stored image values on every read. isAlreadyShown is the one mutable
 * field, and it is also written into the parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NewsFeedItem(
    @SerializedName("Id") val id: Int,
    @SerializedName("Title") val title: String,
    @SerializedName("SubTitle") val subTitle: String?,
    @SerializedName("Description") val description: String,
    @SerializedName("ThumbnailTitle") val thumbnailTitle: String,
    @SerializedName("ThumbnailImage") val thumbnailImage: String?,
    @SerializedName("MainImage") val mainImage: String?,
    @SerializedName("ShowOnAppLaunch") val showOnAppLaunch: Int,
    @SerializedName("HashingKey") val hashingKey: String?,
    @SerializedName("StartDate") val startDate: String,
    @SerializedName("EndDate") val endDate: String?,
    var isAlreadyShown: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * silently shifts every later value. The !! reads assume the non-null fields were written
     * non-null, and the final Int becomes true for any non-zero value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    /**
     * Recomputed on each access by appending mainImage to the backendUrl result; a null mainImage
     * is appended as the text null.
     */
    val mainImageUrl: String
        get() = dk.dorvevo.app.data.remote.backendUrl("https://api.cabservice.example:8083") + mainImage

    /**
     * Built the same way as mainImageUrl, but from thumbnailImage.
     */
    val thumbnailImageUrl: String
        get() = dk.dorvevo.app.data.remote.backendUrl("https://api.cabservice.example:8083") + thumbnailImage

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeString(thumbnailTitle)
        parcel.writeString(thumbnailImage)
        parcel.writeString(mainImage)
        parcel.writeInt(showOnAppLaunch)
        parcel.writeString(hashingKey)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        // The boolean goes into the parcel as 1 or 0, which the != 0 check turns back into a
        // boolean on read.
        parcel.writeInt(if (isAlreadyShown) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "NewsFeedDetail(id=$id, title=$title, subTitle=$subTitle, description=$description, thumbnailTitle=$thumbnailTitle, thumbnailImage=$thumbnailImage, mainImage=$mainImage, showOnAppLaunch=$showOnAppLaunch, hashingKey=$hashingKey, startDate=$startDate, endDate=$endDate, isAlreadyShown=$isAlreadyShown)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsFeedItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (description != other.description) return false
        if (thumbnailTitle != other.thumbnailTitle) return false
        if (thumbnailImage != other.thumbnailImage) return false
        if (mainImage != other.mainImage) return false
        if (showOnAppLaunch != other.showOnAppLaunch) return false
        if (hashingKey != other.hashingKey) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (isAlreadyShown != other.isAlreadyShown) return false

        return true
    }

    /**
     * Includes the mutable isAlreadyShown, so flipping it changes the hash. An item held in a
     * hashed set, or used as a map key, must not be changed while it is there.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + thumbnailTitle.hashCode()
        result = 31 * result + (thumbnailImage?.hashCode() ?: 0)
        result = 31 * result + (mainImage?.hashCode() ?: 0)
        result = 31 * result + showOnAppLaunch
        result = 31 * result + (hashingKey?.hashCode() ?: 0)
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + if (isAlreadyShown) 1 else 0
        return result
    }

    /**
     * Android finds this creator through the CREATOR name. newArray returns an all-null array of
     * the requested size for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<NewsFeedItem> {
        override fun createFromParcel(parcel: Parcel): NewsFeedItem {
            return NewsFeedItem(parcel)
        }

        override fun newArray(size: Int): Array<NewsFeedItem?> {
            return arrayOfNulls(size)
        }
    }
}

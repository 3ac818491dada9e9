/*
 * Holds one taxi trip for display and passes it between Android components through a Parcel. Only
 * the primary-constructor properties are written to and read from a Parcel, and only they take
 * part in equals, hashCode and toString. The body properties (header flags, section position,
 * tripBackup, phoneNumber, discountAttribute) are local state that a parcel round trip resets to
 * their defaults. Trips sort by pickupTime through compareTo, and helper methods derive flags from
 * price, company, numPersons and the backed-up order's attributes.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import app.model.CreateOrderRequest
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.util.DateFormatter
import java.text.ParseException

class Trip(
        var id: String = "",
        val pickupTime: String = "",
        val estDuration: Int = 0,
        val estDistance: Int = 0,
        var numPersons: Int? = 0,
        var rating: Float? = 0F,
        var comment: String? = "",
        val price: Price? = null,
        val fare: Fare? = null,
        val attributes: ArrayList<String>? = null,
        val company: Company? = null,
        val payment: Card? = null,
        var vehicle: Vehicle? = null,
        var driver: Driver? = null,
        val addresses: AddressSet? = null,
        var route: Route? = null

) : Parcelable, Comparable<Trip> {

    var isHeader: Boolean = false
    var headerTitle: String? = null
    var sectionFirstPosition: Int = 0
    var isMainHeading: Boolean = false
    var isUpcoming: Boolean = false
    var isOnGoing: Boolean = false
    /**
     * Supplies the comma-separated attribute string read by attributeList and getVehicleIconPair;
     * when it is null, attributeList returns only the trip's own attributes and getVehicleIconPair
     * returns (-1, -1).
     */
    var tripBackup: CreateOrderRequest? = null
    var discountAttribute = 0

    /** The customer's phone number on the order, when the booking API sends one. */
    var phoneNumber: String? = null

    // Own attributes plus the comma-separated attributes of the backed-up order.
    val attributeList: List<String>
        get() {
            val attrs = ArrayList<String>()
            attributes?.let { attrs.addAll(it) }
            val attr = tripBackup?.orderModel?.attributes
            if (attr != null && !attr.isEmpty()) {
                // The split does not trim, so "B, C" yields "B" and " C"; the check above skips a
                // null or empty string.
                val split = attr.split(",")
                attrs.addAll(split.toTypedArray())
            }
            // distinct keeps the first occurrence in order, e.g. attributes [A, B] plus backup
            // "B,C" gives [A, B, C].
            return attrs.distinct()
        }

    /**
     * A null rating reads as 0.
     */
    val ratingValue: Float
        get() = rating ?: 0f

    /**
     * hasPrice, isLargeGroup and isCompleted delegate to the get- methods below, so each pair
     * always gives the same result.
     */
    fun hasPrice(): Boolean = getHasPrice()

    val isLargeGroup: Boolean get() = getIsLargeGroup()

    fun isCompleted(): Boolean = getIsCompleted()

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each nullable number or
     * object is preceded by an int flag where 0 means null. id and pickupTime use !!, so a parcel
     * holding null for either throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Fare.CREATOR.createFromParcel(parcel),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else Company.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Vehicle.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Driver.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else AddressSet.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) Route.CREATOR.createFromParcel(parcel) else null)

    /**
     * Any change to the order or flags here must be mirrored in the Parcel constructor, or later
     * fields are read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pickupTime)
        parcel.writeInt(estDuration)
        parcel.writeInt(estDistance)
        if (numPersons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(numPersons!!)
        }
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rating!!)
        }
        // No flag is written for comment because Parcel.writeString accepts null and readString
        // returns it as null.
        parcel.writeString(comment)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            price.writeToParcel(parcel, flags)
        }
        if (fare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fare.writeToParcel(parcel, flags)
        }
        // writeStringList also handles a null list, which createStringArrayList reads back as
        // null.
        parcel.writeStringList(attributes)
        if (company == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            company.writeToParcel(parcel, flags)
        }
        if (payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, flags)
        }
        if (vehicle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vehicle!!.writeToParcel(parcel, flags)
        }
        if (driver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            driver!!.writeToParcel(parcel, flags)
        }
        if (addresses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            addresses.writeToParcel(parcel, flags)
        }
        if (route == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            route!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses DateFormatter.compareDates on both pickupTime strings with the pattern
     * yyyy-MM-dd'T'HH:mm:ss; if that throws ParseException, the method returns 0 and treats the
     * trips as equal.
     */
    override fun compareTo(other: Trip): Int {
        try {
            return DateFormatter.compareDates(this.pickupTime, other.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")
        } catch (e: ParseException) {
        }

        return 0
    }

    fun getVehicleIconPair(): Pair<Int, Int> {
        // contains is a substring test on the whole attribute string, so "X,PTY" matches. PTY is
        // tested first, so an order carrying both PTY and SV gets the van icon.
        val isPtyVehicle = tripBackup?.orderModel?.attributes?.contains("PTY") ?: false
        if (isPtyVehicle) {
            return Pair(ResourceIdsSetOne.vehTaxiVanVert, ResourceIdsSetTwo.radioBlue)
        }

        val isSvVehicle = tripBackup?.orderModel?.attributes?.contains("SV") ?: false
        return if (isSvVehicle) {
            Pair(ResourceIdsSetOne.vehTaxiSdnVert, ResourceIdsSetTwo.radioBlueSdn)
        } else {
            // (-1, -1) is returned when there is no backup or attribute string, or when neither
            // code appears.
            Pair(-1, -1)
        }
    }

    fun getIsLargeGroup(): Boolean {
        // The range is inclusive: 5 and 8 count as a large group, 4 and 9 do not, and null gives
        // false.
        return numPersons != null && numPersons in 5..8
    }

    fun getIsCompleted(): Boolean {
        // Exact, case-sensitive match; a null company gives false.
        return company?.status == "completed"
    }

    fun getHasPrice(): Boolean {
        // True only when price is present and metered is exactly true.
        return price?.metered == true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Trip) return false

        if (id != other.id) return false
        if (pickupTime != other.pickupTime) return false
        if (estDuration != other.estDuration) return false
        if (estDistance != other.estDistance) return false
        if (numPersons != other.numPersons) return false
        if (rating != other.rating) return false
        if (comment != other.comment) return false
        if (price != other.price) return false
        if (fare != other.fare) return false
        if (attributes != other.attributes) return false
        if (company != other.company) return false
        if (payment != other.payment) return false
        if (vehicle != other.vehicle) return false
        if (driver != other.driver) return false
        if (addresses != other.addresses) return false
        if (route != other.route) return false

        return true
    }

    /**
     * Several hashed properties are var, so changing id, numPersons, rating, comment, vehicle,
     * driver or route after storing a Trip in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + pickupTime.hashCode()
        result = 31 * result + estDuration
        result = 31 * result + estDistance
        result = 31 * result + (numPersons?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (fare?.hashCode() ?: 0)
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + (payment?.hashCode() ?: 0)
        result = 31 * result + (vehicle?.hashCode() ?: 0)
        result = 31 * result + (driver?.hashCode() ?: 0)
        result = 31 * result + (addresses?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Trip(id=$id, pickupTime=$pickupTime, estDuration=$estDuration, estDistance=$estDistance, numPersons=$numPersons, rating=$rating, comment=$comment, price=$price, fare=$fare, attributes=$attributes, company=$company, payment=$payment, vehicle=$vehicle, driver=$driver, addresses=$addresses, route=$route)"
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = object : Parcelable.Creator<Trip> {
            override fun createFromParcel(source: Parcel): Trip {
                return Trip(source)
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Trip?> {
                return arrayOfNulls(size)
            }
        }
    }
}

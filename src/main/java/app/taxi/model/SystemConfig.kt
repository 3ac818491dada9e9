package app.taxi.model

import android.content.Context
import app.res.R
import com.google.gson.annotations.SerializedName as FieldKey
import java.io.Serializable

/**
 * Represents the system configuration for the taxi application.
 * This configuration includes various vehicle options and their attributes such as
 * seating capacity, allowed add-ons, and more.
 * Implements [Serializable] to allow this class to be serialized.
 */
class SystemConfig : Serializable {

    /**
     * Class used for holding configuration attributes.
     * These attributes define the different vehicle options available, like regular cars, big cars, etc.
     * It also includes optional add-on attributes such as `cycle`, `pet` and `largeTrunk`.
     */
    data class Attributes(
        @FieldKey("CY") private val cycle: Config? = null,
        @FieldKey("DY") private val pet: Config? = null,
        @FieldKey("SC") private val largeTrunk: Config? = null,

        //Vehicle types
        @FieldKey("RC") private var regularCar: Config? = null,
        @FieldKey("SV") private var bigCar: Config? = null,
        @FieldKey("PTY") private var partyTaxi: Config? = null,
        @FieldKey("EL") private var electricCar: Config? = null
    ) : Serializable {

        /**
         * Builds and returns the large trunk add-on configuration.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the large trunk add-on.
         */
        private fun buildLargeTrunk(context: Context): Config? {
            // When the "SC" field is absent, nothing is built and null is returned, so getAddOns
            // leaves this add-on out. Otherwise the stored instance is changed in place, and each
            // call rewrites the same object.
            largeTrunk?.apply {
                configType = ItemKind.ADDON
                icon = R.drawable.ic_large_luggage
                label = context.getString(R.string.label_large_luggage)
                tag = "SC"
            }
            return largeTrunk
        }

        /**
         * Builds and returns the pet add-on configuration.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the pet add-on.
         */
        private fun buildPet(context: Context): Config? {
            pet?.apply {
                configType = ItemKind.ADDON
                icon = R.drawable.ic_pet
                label = context.getString(R.string.label_pet)
                tag = "DY"
            }
            return pet
        }

        /**
         * Builds and returns the configuration for a bicycle add-on.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the bicycle add-on.
         */
        fun buildCycle(context: Context): Config? {
            cycle?.apply {
                configType = ItemKind.ADDON
                icon = R.drawable.ic_bike
                label = context.getString(R.string.label_bike)
                // The cycle tag holds two codes, matching the "CY,1C" pair in vehicles'
                // allowedAddOns, so the tag map keys this add-on under "CY,1C" rather than "CY".
                tag = "CY,1C"
            }
            return cycle
        }


        /**
         * Builds and returns the configuration for a regular car vehicle.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the regular car vehicle.
         */
        fun buildRegularCar(context: Context): Config {
            // A missing vehicle entry is created with price 0.0 and stored back, so every vehicle
            // always exists and later calls return that same object.
            val car = regularCar ?: Config().also { regularCar = it }

            return car.apply {
                configType = ItemKind.VEHICLE
                icon = R.drawable.ic_regular_car
                label = context.getString(R.string.label_regular_car)
                tag = "RC"
                // Only the regular car lists "SC", so the large trunk add-on is offered for this
                // vehicle alone.
                allowedAddOns = "SC,CY,1C,DY"
            }
        }

        /**
         * Builds and returns the configuration for a big car vehicle.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the big car vehicle.
         */
        fun buildBigCar(context: Context): Config {
            val car = bigCar ?: Config().also { bigCar = it }

            return car.apply {
                configType = ItemKind.VEHICLE
                icon = R.drawable.ic_big_car
                label = context.getString(R.string.label_big_car)
                tag = "SV"
                // Rewritten on every build, so a capacity set through setVehicleCapacity for this
                // vehicle lasts only until the next getVehicles call. The value must match
                // getSeatingCapacityForTag.
                seatingCapacity = "5-8"
                allowedAddOns = "CY,1C,DY"
            }
        }

        /**
         * Builds and returns the configuration for a party taxi vehicle.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the party taxi vehicle.
         */
        fun buildPartyTaxi(context: Context): Config {
            val car = partyTaxi ?: Config().also { partyTaxi = it }

            return car.apply {
                configType = ItemKind.VEHICLE
                icon = R.drawable.ic_party_taxi
                label = context.getString(R.string.label_party_taxi)
                tag = "PTY"
                seatingCapacity = "1-8"
                allowedAddOns = "CY,1C,DY"
            }
        }

        /**
         * Builds and returns the configuration for an electric car vehicle.
         *
         * @param context The application context used for retrieving string resources.
         * @return [Config] The configuration for the electric car vehicle.
         */
        fun buildElectricCar(context: Context): Config {
            // Same rule as the other vehicles: a missing entry is created and stored. The !! below
            // cannot fail because of this assignment.
            electricCar = electricCar ?: Config()
            electricCar?.configType = ItemKind.VEHICLE

            return electricCar!!.apply {
                icon = R.drawable.ic_electric_car
                label = context.getString(R.string.label_electric_car)
                tag = "EL"
                allowedAddOns = "CY,1C,DY"
            }
        }

        fun getAddOns(context: Context): List<Config> {
            val configs = mutableListOf<Config>()
            // Adding at configs.size appends, giving the order large trunk, cycle, pet, with
            // absent add-ons skipped.
            buildLargeTrunk(context)?.let { configs.add(configs.size, it) }
            buildCycle(context)?.let { configs.add(configs.size, it) }
            buildPet(context)?.let { configs.add(configs.size, it) }
            return configs
        }

        /**
         * Builds and returns all available vehicle configurations.
         *
         * @param context The application context used for retrieving string resources.
         * @return List<[Config]> List of all available vehicle configurations.
         */
        fun getVehicles(context: Context): List<Config> {
            val configs = mutableListOf<Config>()
            // The order is fixed as RC=0, SV=1, PTY=2, EL=3. updateSeatingCapacity and
            // setVehicleCapacity index by these positions.
            buildRegularCar(context).let { configs.add(0, it) }
            buildBigCar(context).let { configs.add(1, it) }
            buildPartyTaxi(context).let { configs.add(2, it) }
            buildElectricCar(context).let { configs.add(3, it) }
            return configs
        }
    }

    /**
     * Represents the configuration of a single vehicle or add-on.
     * This class defines the vehicle's properties, including its price, label, seating capacity,
     * and whether it can accommodate any add-ons.
     */
    open class Config(val price: Double = 0.0) : Serializable {
        /** The type of the configuration item (vehicle or add-on). */
        var configType = ItemKind.NONE

        /** The label displayed for this configuration option in the UI. */
        var label: String = ""

        /** A comma-separated list of add-ons that are compatible with this vehicle configuration. */
        var allowedAddOns: String = ""

        /** A tag used to identify this configuration. */
        var tag: String = ""

        /** The seating capacity of this vehicle, if applicable. */
        var seatingCapacity: String = ""

        /** The icon to be displayed for this configuration option. */
        var icon: Int = 0
    }

    /** The set of attributes defining different vehicle options. */
    lateinit var attributes: Attributes
        /**
         * Set only from outside this class, when it is restored from storage. Reading it before
         * then throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * A flag indicating whether the news feed should be displayed.
     */
    var isShowNewsFeed: Boolean = false

    /**
     * Builds and returns a map of vehicle and add-on configurations,
     * where the keys are the tags associated with each configuration.
     *
     * @param context The application context used for retrieving string resources.
     * @return Map<[String], [Config]> A map where the key is the tag and the value is the corresponding [Config].
     */
    private fun buildTagMap(context: Context): Map<String, Config> {
        // associateBy keeps the last config for a repeated tag. The cycle lands under "CY,1C".
        val tagMap = mutableListOf<Config>().apply {
            addAll(getVehicles(context))
            addAll(getAddOns(context))
        }.associateBy({ it.tag }, { it }).toMutableMap()

        // Also puts the same cycle object under "CY", so a lookup by either key finds it.
        attributes.buildCycle(context)?.let { tagMap["CY"] = it }
        return tagMap.ifEmpty { emptyMap() }
    }

    /**
     * Retrieves the configuration for the specified vehicle type.
     *
     * @param context The application context used for retrieving string resources.
     * @param type The tag for the vehicle type (e.g., "RC", "SV", etc.).
     * @return [Config] The configuration for the specified type, or null if not found.
     */
    fun getConfigByType(context: Context, type: String): Config? {
        return if (buildTagMap(context).isNotEmpty()) {
            // Each call rebuilds the map, which re-applies all labels and tags to the stored
            // configs.
            buildTagMap(context)[type]
        } else {
            null
        }
    }

    /**
      * Gets the seating capacity based on the tag.
      *
      * @param tag The tag identifying the vehicle type.
      * @return The seating capacity as a string ("5-8" for "SV", "1-8" for "PTY", empty for others).
      */
    fun getSeatingCapacityForTag(tag: String): String {
        // These values must match those set in buildBigCar and buildPartyTaxi.
        return when (tag) {
            "SV" -> "5-8"
            "PTY" -> "1-8"
            else -> ""
        }
    }

    /**
     * Gets all available vehicles as configurations.
     *
     * @param context The application context used for retrieving resources.
     * @return A list of vehicle configurations.
     */
    fun getVehicles(context: Context): List<Config> {
        return attributes.getVehicles(context)
    }

    /**
     * Retrieves the available add-ons.
     *
     * @param context The context used for resource retrieval.
     * @return A list of available [Config] add-ons.
     */
    fun getAddOns(context: Context): List<Config> = attributes.getAddOns(context)


    /**
     * Updates the seating capacity for a vehicle based on its position in the list.
     *
     * @param context The application context.
     * @param position The position of the vehicle in the list.
     */
    fun updateSeatingCapacity(context: Context, position: Int) {
        // The configs returned are the stored ones, so this assignment changes attributes. A
        // position outside 0..3 throws IndexOutOfBoundsException.
        val vehicles = getVehicles(context)
        vehicles[position].seatingCapacity = when (position) {
            1 -> "5-8"
            2 -> "1-8"
            else -> ""
        }
    }

    /**
     * isShowNewsFeed is ignored, so two configs differing only in that flag are equal. Attributes
     * compares its Config fields with Config's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemConfig) return false
        if (attributes != other.attributes) return false
        return true
    }

    /**
     * Positions follow getVehicles order. The value lasts across builds only for RC and EL, which
     * their builders never overwrite.
     */
    fun setVehicleCapacity(context: Context, position: Int, capacity: String) {
        getVehicles(context)[position].seatingCapacity = capacity
    }

    /**
     * Uses only attributes, to stay consistent with equals.
     */
    override fun hashCode() = attributes.hashCode()
    override fun toString() = "SystemConfig(attributes=${attributes})"

}

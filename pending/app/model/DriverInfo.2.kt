package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The Driver has no default, so it must always be supplied.
 */
data class DriverInfo(
    @c_2("Driver") val driverInfo: Driver
)

/*
 * Captures the generic List of Rule type so Gson can deserialize rule arrays.
 */
package dk.dorvevo.app.data.realtime_db

import com.google.gson.reflect.TypeToken

class BookingRuleListType : TypeToken<List<NoBookingRules.Rule>>()

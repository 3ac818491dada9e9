/*
 * Builds Event objects for the app's analytics actions, each factory putting its arguments into a
 * new parameter map under fixed keys, with an event name that is fixed or, in withAction and
 * withValue, given by the caller. Most events carry an action key; screenView and tripStatus do
 * not. httpResponse is the one factory that reads network data, taking the path from the request
 * and error codes from the response body. toBundle converts a parameter map into the Android
 * Bundle that Firebase logging takes.
 */
package analytics

import android.os.Bundle
import app.util.parseErrorBody
import okhttp3.Response
import okio.Buffer

/**
 * The caller chooses the event name; only action is set.
 */
fun withAction(event : String, action : String) : Event {
    val params  = HashMap<String, Any>()
    params["action"] = action
    return Event(event, params)
}

/**
 * type is stored as given, unlike favouriteAddresses, which can rewrite it.
 */
fun addPaymentInfo(action: String, type : String): Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    params["type"] = type
    return Event("add_payment_info", params)
}

fun httpResponse(tag : String, response : Response) : Event {
    // The request body is written into a buffer that is not read afterwards
    val buffer = Buffer()
    response.request.body?.writeTo(buffer)
    val params = HashMap<String, Any>()
    // encodedPath holds only the path, without host or query.
    params["action"] = response.request.url.encodedPath
    // peekBody copies the body without consuming it, so the response stays readable;
    // Long.MAX_VALUE lets the whole body be copied. When parseErrorBody returns null the event
    // carries only action.
    val apiError = parseErrorBody( response.peekBody(Long.MAX_VALUE))
    if ( apiError != null) {
        params["http_code"] = response.code
        params["code"] = apiError.code
    }
    return Event(tag, params)
}

fun contactDriver(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("contact_driver", params)
}
fun contactSupport(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("contact_support", params)
}
fun partner(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("dorvevo_partner", params)
}
fun deleteProfile(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("delete_profile", params)
}


/**
 * price is stored as a Double under value, while trip stores its price as a String, so the two
 * reach the Bundle with different types.
 */
fun ecommercePurchase(fromAddress : String, toAddress : String, price : Double, currency : String, numberOfPassengers : Int, startDate : String, transactionId: String) : Event {
    val params = HashMap<String, Any>()
    params["origin"] = fromAddress
    params["destination"] = toAddress
    params["value"] = price
    params["currency"] = currency
    params["number_of_passengers"] = numberOfPassengers
    params["start_date"] = startDate
    params["transaction_id"] = transactionId
    return Event("ecommerce_purchase", params)
}

fun editProfile(action : String, businessEmail : Int, businessBenefit : Int ) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    // business_email and business_benefits are added only for the actions "business" and "email";
    // any other action yields just action.
    if ( action == "business" || action == "email") {
        params["business_email"] = businessEmail
        params["business_benefits"] = businessBenefit
    }
    return Event("edit_profile", params)
}

fun favouriteAddresses(action : String, type : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    // Any type containing "alt" anywhere, e.g. "alt2", is reported as "favourite"; the check is
    // case-sensitive, so "Alt2" passes through unchanged.
    if (  type.contains("alt") ) {
        params["type"] = "favourite"
    }
    else {
        params["type"] = type
    }
    return Event("favourite_addresses", params)
}

fun gps(action: String): Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("gps", params)
}

fun login(action: String): Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("login", params)
}

fun logout(action: String): Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("logout", params)
}

/**
 * Extension on any Map, used by AnalyticsTracker.sendEvent on Event.params.
 */
fun Map<String, Any>.toBundle() : Bundle {
    val bundle = Bundle()
    this.forEach {
        val key = it.key
        val value = it.value
        // Only String, Int, Double, Float, Long and Boolean values are copied; a value of any
        // other type, e.g. a nested Map, is skipped without error, so its key is missing from the
        // Bundle.
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
        }
    }
    return bundle
}
/**
 * duration, distance and totalCars are Int values, so toBundle stores them with putInt.
 */
fun nearbyCars(action: String, duration : Int, distance : Int, totalCars : Int) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    params["duration"] = duration
    params["distance"] = distance
    params["total_cars"] = totalCars
    return Event("nearby_cars", params)
}

fun rateDriver(action : String, rating : Int) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    params["rating"] = rating
    return Event("rate_driver", params)
}

fun sendReceipt(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("send_receipt", params)
}
/**
 * Builds a read-only map with mapOf instead of a HashMap; both values are Strings.
 */
fun withValue(event : String, action : String, value : String) : Event {
    return Event(event, mapOf("action" to action, "value" to value))
}
/**
 * Has no action key, only screen_name.
 */
fun screenView(screenName: String): Event {
    val params = HashMap<String, Any>()
    params["screen_name"] = screenName
    return Event("screen_view", params)
}

/**
 * Copies all twelve arguments, each under its own key; price stays a String and options and
 * metered stay Int.
 */
fun trip(action: String, fromAddress: String, viaAddress: String, toAddress: String, type: String, paymentMethod: String, options: Int, metered: Int, date: String, price : String, distance: Int, duration: Int): Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    params["from_address"] = fromAddress
    params["via_address"] = viaAddress
    params["to_address"] = toAddress
    params["type"] = type
    params["payment_method"] = paymentMethod
    params["options"] = options
    params["metered"] =  metered
    params["date"] = date
    params["price"] = price
    params["distance"] = distance
    params["duration"] = duration
    return Event("trip", params)
}

fun tripCanceled(action : String) :  Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("trip_canceled", params)
}
fun tripRejected(action : String) : Event {
    val params = HashMap<String, Any>()
    params["action"] = action
    return Event("trip_rejected", params)
}

/**
 * Has no action key; transaction_id is the same key that ecommercePurchase uses.
 */
fun tripStatus(transactionId: String, status : String) : Event {
    val params = HashMap<String, Any>()
    params["transaction_id"] = transactionId
    params["status"] = status
    return Event("trip_status", params)
}

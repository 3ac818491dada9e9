package app.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import android.util.Base64
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Emits the first address found for center. It gives the error "No address found." when the
 * geocoder returns nothing or throws IOException.
 */
fun reverseGeocode(context: Context, center: LatLng): Observable<Address> {
    return Observable.create { emitter: ObservableEmitter<Address> -> startGeocode(center, context, emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

private fun startGeocode(center: LatLng, context: Context, emitter: ObservableEmitter<Address>) {
    ReverseGeocodeTask(context, emitter).execute(center)
}

@Throws(NoSuchAlgorithmException::class, InvalidKeyException::class,
        UnsupportedEncodingException::class, URISyntaxException::class)
fun signUrl(resource: String, keyString: String): String {
    // Convert the key from 'web safe' base 64 to binary
    val keyBytes = Base64.decode(keyString.replace('-', '+').replace('_', '/'), 0)

    // Create a key spec for the HmacSHA1 algorithm
    val keySpec = SecretKeySpec(keyBytes, "HmacSHA1")

    // Get an HmacSHA1 Mac instance and initialize it with the HMAC key
    val mac = Mac.getInstance("HmacSHA1")
    mac.init(keySpec)

    // compute the binary signature for the request
    val resUrl = mac.doFinal(resource.toByteArray())

    // base 64 encode the binary signature
    val signature = String(Base64.encode(resUrl, Base64.NO_WRAP))

    // convert the signature to 'web safe' base 64
    return signature
            .replace('+', '-')
            .replace('/', '_')
}

private class ReverseGeocodeTask(private val context: Context,
                                 private val emitter: ObservableEmitter<Address>)
    : AsyncTask<LatLng, Void, Address?>() {

    /**
     * Only params[0] is used and at most one address is requested. An empty call yields null.
     */
    override fun doInBackground(vararg params: LatLng): Address? {
        if (params.isNotEmpty()) {
            try {
                val center = params[0]
                val listAddress = Geocoder(context).getFromLocation(center.latitude, center.longitude, 1)
                if (!listAddress.isNullOrEmpty()) {
                    return listAddress.component1()
                }
            } catch (exception: IOException) {
                // The exception is logged and the task falls through to null, which
                // the caller sees as "No address found.".
                Timber.e(exception)
            }
        }
        return null
    }

    /**
     * Runs on the main thread and emits exactly one value or one error, unless the emitter is
     * already disposed.
     */
    override fun onPostExecute(result: Address?) {
        if (!emitter.isDisposed) {
            if (result != null) {
                emitter.onNext(result)
            } else {
                emitter.onError(Throwable("No address found."))
            }
        }
    }
}

fun android.location.Location.toLatLng() = LatLng(latitude, longitude)

/**
 * "lat,lng" with no space, as the directions API takes an origin or destination.
 */
fun LatLng.toCoordinateString(): String = "$latitude,$longitude"

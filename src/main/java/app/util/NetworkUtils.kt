/*
 * Network helpers. They build OkHttp client builders with fixed timeouts and TLS set up from the
 * platform trust store. They check connectivity on both newer and older Android APIs, open links
 * in Custom Tabs and read a stream into a string. The NetworkUtils object forwards to the
 * top-level functions for callers that reach them through an object.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsIntent
import app.res.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/**
 * Sets all three timeouts to 60 seconds on the given builder and returns that same builder for
 * chaining.
 */
fun applyTimeouts(httpClient: OkHttpClient.Builder): OkHttpClient.Builder {
    httpClient.connectTimeout(60, TimeUnit.SECONDS)
    httpClient.readTimeout(60, TimeUnit.SECONDS)
    httpClient.writeTimeout(60, TimeUnit.SECONDS)
    return httpClient
}

/**
 * Capabilities must all hold, while the transport types are alternatives, so this matches an
 * internet network on either Wi-Fi or cellular.
 */
fun internetNetworkRequest(): NetworkRequest = NetworkRequest.Builder()
    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    .build()

fun createHttpClient(): OkHttpClient.Builder {
    try {
        // Validate certificate chains against the platform's default trust store
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        // Throws NoSuchElementException if no X509 trust manager is offered. Like every failure in
        // this block, it is rethrown wrapped in a RuntimeException.
        val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

        val sslSocketFactory = sslContext.socketFactory

        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslSocketFactory, trustManager)
        // The allowed specs are modern TLS and cleartext connections.
        val conn = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        builder.connectionSpecs(conn)
        return builder
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var result = false
    // API 23 and later read the capabilities of the active network. Older versions fall back to
    // the NetworkInfo connected state.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm.run {
            // This return leaves isNetworkConnected itself, since run is inline. With no active
            // network or no capabilities the answer is false.
            val activeNetwork = cm.activeNetwork ?: return false
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
            // Any of Wi-Fi, cellular, Ethernet or Bluetooth transport counts as connected. Whether
            // the network actually reaches the internet is not checked.
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true

                else -> false
            }
        }
    } else {
        cm.run {
            cm.activeNetworkInfo?.run {
                if (this.isConnected) {
                    result = true
                }
            }
        }
    }
    return result
}

/**
 * Open given url in custom tabs
 */
fun Context.openUrlInCustomTab(url: String) {
    // Opens the url with a white toolbar and the app's own start and exit animations.
    val customTabsIntentBuilder = CustomTabsIntent.Builder()

    customTabsIntentBuilder.setToolbarColor(Color.WHITE)

    customTabsIntentBuilder.setStartAnimations(
        this,
        R.anim.enter_anim,
        R.anim.exit_anim
    )
    customTabsIntentBuilder.setExitAnimations(
        this,
        R.anim.pop_enter_anim,
        R.anim.pop_exit_anim
    )
    val customTabsIntent = customTabsIntentBuilder.build()
    customTabsIntent.launchUrl(this, Uri.parse(url))
}

@Throws(IOException::class)
fun readStream(inputStream: InputStream): String {
    val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
    val content = StringBuilder()
    try {
        var line = bufferedReader.readLine()
        while (line != null) {
            // readLine strips line endings and none are added back, so "a\nb" comes back as "ab".
            content.append(line)
            line = bufferedReader.readLine()
        }
    } finally {
        // Closing the reader also closes the given input stream, even when reading throws.
        bufferedReader.close()
    }
    return content.toString()
}

/** The network helpers under the object name callers use. */
object NetworkUtils {
    fun isNetworkConnected(context: Context) = context.isNetworkConnected()

    fun internetNetworkRequest() = app.util.internetNetworkRequest()

    fun readStream(inputStream: InputStream) = app.util.readStream(inputStream)
}

package app.util

import javax.net.ssl.SSLContext

/**
 * The TLS context the app's WebSockets connect with: the platform's default key and trust
 * managers.
 */
object SslContextProvider {

    fun sslContext(protocol: String): SSLContext =
        SSLContext.getInstance(protocol).apply { init(null, null, null) }
}

package app.util

import javax.net.ssl.SSLContext

object SslHelper {

    /** An SSL context of the given protocol ("TLS") with the platform's trust store. */
    fun createSslContext(protocol: String): SSLContext =
        SSLContext.getInstance(protocol).apply { init(null, null, null) }
}

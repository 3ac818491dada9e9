/*
 * IOException with a fixed message asking the user to check their connection.
 */
package app.util

import java.io.IOException

class NoNetworkException : IOException() {
    override val message: String
        get() = "No network available, please check your WiFi or Data connection"
}

/*
 * Holds one shared Espresso counting resource; its two methods change nothing.
 */
package app.util

import androidx.test.espresso.idling.CountingIdlingResource

object IdlingRegistry {
    @JvmField
    val registry: CountingIdlingResource = CountingIdlingResource("GLOBAL")

    // No-op
    fun incrementIdle() {
    }

    // No-op
    fun decrementIdle() {
    }
}

/*
 * Reads the current time through a function field that defaults to System.currentTimeMillis.
 */
package app.imagecache

object Clock {
    private var timeSource: () -> Long = System::currentTimeMillis

    fun getCurrentTimeMillis(): Long {
        return timeSource()
    }
}

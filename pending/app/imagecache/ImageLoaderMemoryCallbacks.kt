package app.imagecache

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Forwards trim-memory events to the image loader and keeps track of network connectivity.
 */
internal class ImageLoaderMemoryCallbacks(
    imageLoader: f4.e_2,
    private val context: Context,
    isNetworkObserverEnabled: Boolean,
) : ComponentCallbacks2,
    o4.e_2.a_2 {

    // Weak reference so these callbacks don't keep the image loader alive.
    private val imageLoaderRef = WeakReference(imageLoader)
    /**
     * This instance is passed as the connectivity listener only when observing is enabled.
     * Otherwise o4.c_2 is used and nothing calls a(connected) from here.
     */
    private val connectivityMonitor: o4.e_2 =
        if (isNetworkObserverEnabled) {
            imageLoader.g()

            o4.f_2.a(context, this, null)
        } else {
            o4.c_2()
        }
    /**
     * Seeded once from the monitor, then written from the connectivity callback. Volatile makes
     * those writes visible to callers on other threads.
     */
    @Volatile
    private var networkAvailable = connectivityMonitor.a()
    private val released = AtomicBoolean(false)

    init {
        // Observe trim-memory and configuration events.
        context.registerComponentCallbacks(this)
    }

    /**
     * Once the loader has been collected, the next event tears everything down instead of updating
     * state.
     */
    override fun a(connected: Boolean) {
        val loader = imageLoaderRef.get()
        if (loader == null) {
            release()
        } else {
            loader.g()
            networkAvailable = connected
        }
    }

    fun isNetworkAvailable(): Boolean = networkAvailable

    /** Unregisters the callbacks and shuts down the connectivity monitor; runs only once. */
    fun release() {
        // getAndSet lets only the first call unregister and shut down; repeated or concurrent
        // calls return at once.
        if (released.getAndSet(true)) return
        context.unregisterComponentCallbacks(this)
        connectivityMonitor.shutdown()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (imageLoaderRef.get() == null) release()
    }

    /**
     * Low memory is treated as the strongest trim level.
     */
    override fun onLowMemory() = onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

    override fun onTrimMemory(level: Int) {
        val loader = imageLoaderRef.get()
        if (loader == null) {
            release()
        } else {
            loader.g()
            loader.k(level)
        }
    }
}

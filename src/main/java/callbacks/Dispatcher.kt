/*
 * Hands a finished image result to a Target, and the companion exposes a shared default
 * ResultDispatcher factory.
 */
package callbacks

import coil.request.ImageResult

interface Dispatcher {

  fun dispatch()

  interface DispatcherFactory {

    fun create(target: Target, result: ImageResult): Dispatcher

    companion object {
      @JvmField
      val factory: DispatcherFactory = ResultDispatcher.ResultDispatcherFactory()
    }
  }
}

/*
 * Routes a finished image request to a Target. A success delivers its drawable, and a failure
 * delivers its error drawable only if it has one. The factory builds a new dispatcher for each
 * target and result pair.
 */
package callbacks

import coil.request.ErrorResult as Failure
import coil.request.ImageResult
import coil.request.SuccessResult as Success

class ResultDispatcher(
    private val target: Target,
    private val result: ImageResult
) : Dispatcher {

    override fun dispatch() {
        // A failure whose drawable is null makes no call on the target.
        when (result) {
            is Success -> target.onDrawableLoaded(result.drawable)
            is Failure -> result.drawable?.let(target::onDrawableFailed)
        }
    }

    class ResultDispatcherFactory : Dispatcher.DispatcherFactory {
        override fun create(target: Target, result: ImageResult): Dispatcher {
            return ResultDispatcher(target, result)
        }

        /**
         * Any two factories are equal and hash to the class's hash, so they can be swapped for
         * each other as map or set keys.
         */
        override fun equals(other: Any?): Boolean {
            return other is ResultDispatcherFactory
        }

        override fun hashCode(): Int {
            return ResultDispatcherFactory::class.java.hashCode()
        }
    }
}

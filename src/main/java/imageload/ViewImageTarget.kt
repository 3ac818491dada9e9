/*
 * An ImageTarget tied to a View of type T, which may be null.
 */
package imageload

import android.view.View

interface ViewImageTarget<T : View> : ImageTarget {

    val view: T?
}

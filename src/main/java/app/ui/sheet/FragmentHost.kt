/*
 * Host for fragment transactions: show, showFragment and openFragment all route into addFragment,
 * whose default container is ViewIds.fragmentContainer.
 */
package app.ui.sheet

import androidx.fragment.app.Fragment
import app.res.ViewIds

interface FragmentHost : LoadingView {
    fun addFragment(
        fragment: Fragment,
        tag: String? = null,
        containerId: Int = ViewIds.fragmentContainer,
        addToBackStack: Boolean = true
    )

    fun show(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true) =
        addFragment(fragment, tag, addToBackStack = addToBackStack)

    fun showFragment(fragment: Fragment) = addFragment(fragment)

    fun openFragment(fragment: Fragment) = addFragment(fragment)
}

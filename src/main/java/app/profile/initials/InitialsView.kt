/*
 * Callbacks through which the presenter reports errors and closes the initials screen.
 */
package app.profile.initials

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface InitialsView : FragmentHost {

    fun setErrorDialog(errorDialog: ApiError?)

    fun showApiErrorDialog()

    fun dismissScreen()
}

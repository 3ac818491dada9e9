package dk.dorvevo.app.ui.search_address

import android.view.View
import app.booking.BookTripFragment
import app.res.AnimRes
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import app.util.DescriptionFormatter

class SearchAddressActivity : BaseBindingActivity() {

    override fun getScreenName(): String = ""

    override fun onBackPressed() {
        // With one entry or none left, the activity closes with the AnimRes transition.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()

            // Re-expose the underlying fragment to the screen reader
            if (DescriptionFormatter.isScreenReaderOn(this)) {
                // The entry at count - 2 is read after popBackStack() runs. Only a BookTripFragment or
                // SearchAddressFragment found under its name is made important for accessibility.
                val entry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 2)
                val fragmentToRemove = supportFragmentManager.findFragmentByTag(entry.name)
                if (fragmentToRemove is BookTripFragment || fragmentToRemove is SearchAddressFragment) {
                    fragmentToRemove?.view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
            }
        } else {
            finish()
            overridePendingTransition(AnimRes.enter, AnimRes.exit)
        }
    }

    override fun createArguments(): BaseFragment {
        // Throws if the activity was started without extras.
        return SearchAddressFragment.create(intent.extras!!)
    }

    companion object {
    }
}

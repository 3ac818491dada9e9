package dk.dorvevo.app.ui.promotions.add_discount

import app.promotions.discount.AddDiscountFragment
import app.res.AnimRes
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment

/**
 * Closing the screen plays the AnimRes enter/exit transition only when the back stack holds one
 * entry or none.
 */
class AddDiscountActivity : BaseBindingActivity() {

    override fun getScreenName(): String = ""

    override fun onBackPressed() {
        supportFragmentManager.run {
            if (backStackEntryCount > 1) {
                // The range is fixed from the count at loop start, so popBackStack() runs count - 1 times:
                // with 3 entries it runs twice.
                for (i in backStackEntryCount downTo 2) {
                    popBackStack()
                }
            } else {
                finish()
                overridePendingTransition(AnimRes.enter, AnimRes.exit)
            }
        }
    }

    override fun createArguments(): BaseFragment = AddDiscountFragment()

    companion object {}
}

/*
 * Hosts RegisterPartnerFragment for an optional PartnerDbInfo, which createIntent puts in the
 * extras and createArguments reads back under the same key. Back presses unwind the fragment back
 * stack to its first entry, and finish the activity with a custom animation when one or no entries
 * remain.
 */
package dk.dorvevo.app.ui.dorvevo_partner

import android.content.Context
import android.content.Intent
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import booking.model.PartnerDbInfo
import res.R

class RegisterPartnerActivity : BaseBindingActivity() {

    override fun getTitleText(): String {
        return ""
    }

    override fun onBackPressed() {
        // Example: with 3 entries the loop pops twice, leaving only the first.
        val count = supportFragmentManager.backStackEntryCount
        if (count > 1) {
            var fragment = count
            /*get it to first fragment in back stack*/
            while (fragment != 1) {
                supportFragmentManager.popBackStack()
                fragment--
            }
        } else {
            finish()
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
        }
    }

    override fun createArguments(): BaseFragment {
        var partnersDbInfo: PartnerDbInfo? = null
        val extras = intent?.extras
        if (extras != null) {
            // Missing extras or a missing key leave partnersDbInfo null, which is passed on to the
            // fragment as is.
            partnersDbInfo = extras.getParcelable("dorvevo_partner_db_info")
        }
        return RegisterPartnerFragment.newInstance(partnersDbInfo)
    }

    companion object {

        fun createIntent(context: Context, dorvevoPartnersDbInfo: PartnerDbInfo?): Intent {
            return Intent(context, RegisterPartnerActivity::class.java).apply {
                putExtra("dorvevo_partner_db_info", dorvevoPartnersDbInfo)
            }
        }
    }

}

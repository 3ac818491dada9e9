/*
 * Hosts the biometric terms screen. A back press first unwinds fragments pushed on top of the
 * first one, and finishes the activity with a backward transition only when one entry or none is
 * left.
 */
package dk.dorvevo.app.ui.biometric

import android.content.Context
import android.content.Intent
import app.res.AnimRes
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment

class BiometricPolicyActivity : BaseBindingActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, BiometricPolicyActivity::class.java)
    }

    override fun getActivityScreenName(): String {
        return "Biometric Terms And Conditions Screen"
    }

    override fun createArguments(): BaseFragment {
        return BiometricPolicyFragmentCompose.newInstance()
    }

    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        // The count is read once because popBackStack only queues a pop. With 4 entries the loop
        // runs for i = 4, 3, 2, queuing three pops.
        if (count > 1) {
            // Pop back until only the first entry remains
            for (i in count downTo 2) supportFragmentManager.popBackStack()
        } else {
            finish()
            overridePendingTransition(AnimRes.enterPrev, AnimRes.exitPrev)
        }
    }
}

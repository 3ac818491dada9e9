/*
 * Hosts the add-payment screen. newIntent stores the given string in the launching intent under
 * the "addCard" key. createArguments builds an AddPaymentFragment from the stored profile's phone
 * number, and a back press closes the whole activity.
 */
package dk.dorvevo.app.ui.add_card

import android.content.Context
import android.content.Intent

import events.PartnerMemberEvent
import app.payment2.AddPaymentFragment
import app.res.AnimRes
import app.taxi.model.UserProfileStore
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddCardActivity : BaseBindingActivity() {

    companion object {
        fun newIntent(context: Context, addCard: String): Intent {
            return Intent(context, AddCardActivity::class.java).apply {
                putExtra("addCard", addCard)
            }
        }
    }

    override fun getActivityScreenName(): String {
        return ""
    }

    override fun createArguments(): BaseFragment {
        // The profile is read each time the content is built, so the fragment gets the
        // phone number current at that moment.
        val phoneNumber = UserProfileStore.getUserProfile(this).phoneNo
        return AddPaymentFragment.newInstance(phoneNumber)
    }

    /**
     * Finishes at once instead of popping fragments, so any fragment pushed inside this activity
     * is discarded along with it.
     */
    override fun onBackPressed() {
        finish()
        // Called right after finish so this closing animation pair replaces the default exit
        // transition.
        overridePendingTransition(AnimRes.enterClose, AnimRes.exitClose)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: PartnerMemberEvent) {
        when (event.type) {
            PartnerMemberEvent.PasswordEventType.EVENT_CREDIT_CARD -> {

            }

            else -> {}
        }
    }
}

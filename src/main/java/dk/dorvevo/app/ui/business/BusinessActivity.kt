/*
 * Runs the business-account sign-up flow. onCreate injects and attaches the presenter, then shows
 * ProfileEmailFragment. Results from the fragments arrive as PartnerMemberEvent posts handled on
 * the main thread. An email event records businessId and then either opens SMS validation for a
 * company or shows a contact dialog. A business-pin event sends businessId and the pin to the
 * presenter. The presenter answers through the BusinessView methods: errors are held until
 * showPendingError, and showCustomerDialog ends the activity from its button.
 */
package dk.dorvevo.app.ui.business

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import contract.BusinessPresenter
import contract.BusinessView
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import events.PartnerMemberEvent
import infobundle.StateInfoBundle
import timber.log.Timber
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.email.ProfileEmailFragment
import res.R
import sms.validation.SmsValidationFragment
import app.util.DeviceInfo
import app.util.hideKeyboard
import app.util.showApiError

internal class BusinessActivity : BaseBindingActivity(), BusinessView {
    /**
     * Set by appComponent.inject in onCreate. Reading it before that throws.
     */
    lateinit var presenter: BusinessPresenter
    private var isCompany = false
    /**
     * Holds the latest error until its dialog is dismissed. A newer error overwrites one that has
     * not been shown yet.
     */
    private var pendingError: ApiError? = null
    /**
     * Empty until an email event arrives. A pin event before that submits an empty id.
     */
    private var businessId: String = ""

    /**
     * Both fields are written before branching, so the next screen or dialog reads the new id.
     */
    private fun onEmailChecked(id: String, isCompany: Boolean) {
        businessId = id
        this.isCompany = isCompany
        if (isCompany) {
            openBusinessScreen()
        } else {
            showContactDialog()
        }
    }

    private fun showContactDialog() {
        val formattedMessage =
            String.format(getString(R.string.label_your_business_description), businessId)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        val dialog: StateInfoDialog = StateInfoDialog.create(
            StateInfoBundle(
                title = getString(R.string.label_recognize_your_business),
                description = formattedMessage,
                secondaryLabel = getString(R.string.label_ok),
                primaryLabel = getString(R.string.label_call_customer_Service)
            )
        ).also { it.isCancelable = false }
        dialog.listener = (object : StateInfoDialog.Listener {
            override fun onClose() {
            }

            // The primary button opens a chooser for an email to the support address. The app and
            // OS versions are appended below a separator line.
            override fun onRetry() {
                val intent: Intent = Intent(Intent.ACTION_SEND)
                intent.setType("message/rfc822")
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf<String?>(getString(R.string.support_email))
                )
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\n\n\n--------------------\n" + "App Version: " + DeviceInfo.getAppVersion() +
                            "\n" + "OS Version: " + DeviceInfo.getOsVersion()
                )
                try {
                    //start email intent
                    startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e)
                    Toast.makeText(
                        this@BusinessActivity,
                        "There are no email clients installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        dialog.show(getSupportFragmentManager(), "dialog_fragment")
    }

    private fun openBusinessScreen() {
        // Passes the stored phone number and businessId on to SMS validation.
        show(
            SmsValidationFragment.newInstance(
                UserProfileStore.getUserProfile(this).phoneNo,
                businessId,
                4,
                true
            )
        )
    }

    override fun getScreenName() = "Business Screen"

    /*******************BusinessView Contract methods  */
    override fun onError(apiError: ApiError) {
        pendingError = apiError
    }

    /**
     * Does nothing when no error is pending. Dismissing the dialog clears the error, so it is
     * shown only once.
     */
    override fun showPendingError() {
        if (pendingError != null) {
            showApiError(
                pendingError!!,
                object : StateInfoDialog.Listener {
                    override fun onClose() {
                    }

                    override fun onRetry() {
                    }
                },
                object : StateInfoDialog.DismissListener {
                    override fun onDismissed(ok: Boolean) {
                        pendingError = null
                    }
                })
        }
    }

    /**
     * Here this only hides the keyboard.
     */
    override fun openMainScreen() {
        hideKeyboard()
    }

    /******************* Lifecycle Methods  */
    override fun onBackPressed() {
        // With more than one back stack entry, the top fragment is popped. Otherwise the activity
        // finishes with the back transition animations.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
            overridePendingTransition(
                R.anim.back_enter,
                R.anim.back_exit
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attach because presenter is lateinit.
        appComponent.inject(this)
        presenter.attach(this)
        val fragment = ProfileEmailFragment.newInstance(
            "", UserProfileStore.getUserProfile(this).phoneNo,
            getString(R.string.label_enter_business_email),
            true
        )
        show(fragment)
    }

    /**
     * Handles the profile events posted on the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEvent(profileEvent: PartnerMemberEvent) {
        when (profileEvent.type) {
            // Uses the businessId recorded by the earlier email event.
            PartnerMemberEvent.PasswordEventType.EVENT_BUSINESS_PIN -> presenter.submitBusinessPin(
                businessId,
                profileEvent.text
            )
            // The event's value must be a Boolean, or the cast throws.
            PartnerMemberEvent.PasswordEventType.EVENT_EMAIL -> onEmailChecked(profileEvent.text, profileEvent.value as Boolean)
            else -> {}
        }
    }

    override fun createArguments(): BaseFragment? {
        return null
    }

    /*******************BusinessView Contract methods  */
    override fun showCustomerDialog() {
        val message = getString(R.string.text_business_customer_title)
        val formattedMessage =
            String.format(getString(R.string.text_business_customer_description), businessId)
        val dialog: StateInfoDialog = StateInfoDialog.create(
            StateInfoBundle(
                iconResId = R.drawable.ic_business,
                title = message,
                description = formattedMessage,
                primaryLabel = getString(R.string.label_ok)
            )
        )
        // The dialog's one button is its primary, which calls onRetry.
        dialog.listener = (object : StateInfoDialog.Listener {
            override fun onClose() {
            }

            override fun onRetry() {
                finish()
            }
        })
        // With no cancel, the only way out is its button, which finishes the activity.
        dialog.setCancelable(false)
        // Hides the keyboard before the dialog is shown.
        openMainScreen()
        dialog.show(getSupportFragmentManager(), "dialog_fragment")
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, BusinessActivity::class.java)
        }
    }
}

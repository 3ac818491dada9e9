/*
 * Shows one information screen whose texts and flags come from the launching intent's extras, and
 * can switch in place to a message state that offers a feedback email. populateFromIntent fills
 * the views and clears isMessageShown, while showMessageState puts in resource strings and sets
 * it. The click handlers and onBackPressed branch on isMessageShown, isSupportScreen and
 * isLargeTaxiBooking to switch states, dial a phone, compose an email or finish.
 */
package dk.dorvevo.app.ui.read_more

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import analytics.EventBus
import analytics.contactSupport
import app.res.ResourceIdsSetOne
import app.taxi.model.UserProfileStore
import app.ui.binding.LottieLayoutBinding
import app.ui.sheet.BaseActivity
import app.util.dialPhone
import app.util.getAppVersion
import app.util.getOsVersion
import logging.Logger

class ReadMoreActivity : BaseActivity() {

    /**
     * Holds the layout inflated in onCreate until onDestroy; binding throws if read outside that
     * window.
     */
    private var _binding: LottieLayoutBinding? = null
    private val binding: LottieLayoutBinding
        get() = _binding!!
    private var isMessageShown = false
    private var isSupportScreen = false
    private var isLargeTaxiBooking = false

    override fun getScreenName(): String = "Read More Screen"

    /**
     * Back from the message state returns to the intent content instead of leaving; otherwise the
     * screen closes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (isMessageShown && !isSupportScreen) {
            populateFromIntent()
        } else {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        _binding = LottieLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        populateFromIntent()

        binding.primaryButton.setOnClickListener { onPrimaryClicked(it) }
        binding.secondaryButton.setOnClickListener { handleSecondaryClick(it) }
        binding.icon.setOnClickListener { onCloseClicked(it) }
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * isLargeTaxiBooking is checked first, so it always dials when set; otherwise the first press
     * shows the message state, a support screen finishes, and a press in the message state goes
     * back to the intent content.
     */
    private fun handleSecondaryClick(view: View) {
        if(isLargeTaxiBooking) {
            dialPhone(this)
        }
        else if (!isMessageShown && !isSupportScreen) {
            showMessageState()
        } else if (isSupportScreen) {
            finish()
        } else
            populateFromIntent()
    }

    private fun onCloseClicked(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * finish() only schedules closing, so on a support screen the email intent below is still
     * built and started.
     */
    private fun sendFeedbackEmail() {
        if (!isSupportScreen)
            populateFromIntent()
        else
            finish()

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(ResourceIdsSetOne.supportEmail)))

        if (isSupportScreen) {
            // Support requests carry the signed-in user's contact details
            val userProfile = UserProfileStore.getUserProfile(this)

            val messageBuilder = StringBuilder()
            // Contact details are added only for a full user; otherwise EXTRA_TEXT stays unset and
            // the body starts empty. The Name line appears when either name part is non-empty, and
            // empty parts are skipped.
            if (userProfile.isFullUser()) {
                messageBuilder.append("\n\n\n--------------------")
                if (userProfile.firstName.isNotEmpty() || userProfile.lastName.isNotEmpty()) {
                    messageBuilder.append("\nName:")
                    if (userProfile.firstName.isNotEmpty())
                        messageBuilder.append(" ${userProfile.firstName}")
                    if (userProfile.lastName.isNotEmpty())
                        messageBuilder.append(" ${userProfile.lastName}")
                }

                if (userProfile.email.isNotEmpty())
                    messageBuilder.append("\nEmail: ${userProfile.email}")

                if (userProfile.phoneNo.isNotEmpty())
                    messageBuilder.append("\nPhone: ${userProfile.phoneNo}")

                messageBuilder.append("\nApp Version: ${getAppVersion()}")
                messageBuilder.append("\nOS Version: ${getOsVersion()}")

                intent.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString())
            }
        } else {
            val messageBuilder = StringBuilder()
            messageBuilder.append("\n\n\n--------------------")

            messageBuilder.append("\nApp Version: ${getAppVersion()}")
            messageBuilder.append("\nOS Version: ${getOsVersion()}")
            intent.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString())
        }

        try {
            // A null resolution is raised as ActivityNotFoundException, so a missing mail app and
            // a failing startActivity both publish the failed event and show the toast.
            if (intent.resolveActivity(packageManager) == null)
                throw ActivityNotFoundException()
            startActivity(Intent.createChooser(intent, "Send mail..."))
            EventBus.publish(contactSupport("success"))
        } catch (ex: ActivityNotFoundException) {
            Logger.logException(ex)
            EventBus.publish(contactSupport("failed"))
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Outside the message state on a non-support screen this confirms with RESULT_OK; in every
     * other case it sends the email.
     */
    private fun onPrimaryClicked(view: View) {
        if (!isMessageShown && !isSupportScreen) {
            setResult(Activity.RESULT_OK)
            finish()
        } else
            sendFeedbackEmail()
    }

    private fun showMessageState() {
        isMessageShown = true
        binding.subtitle.text = getString(ResourceIdsSetOne.messageTitle)
        binding.title.text = getString(ResourceIdsSetOne.messageDescription)
        binding.primaryButton.text = getString(ResourceIdsSetOne.messagePrimaryLabel)
        binding.secondaryButton.text = getString(ResourceIdsSetOne.messageSecondaryLabel)
    }

    /**
     * Without extras the block is skipped, so flags and texts keep their previous values; missing
     * booleans read as false.
     */
    private fun populateFromIntent() {
        isMessageShown = false
        intent?.extras?.run {
            isSupportScreen = getBoolean("IsSupportScreen")
            isLargeTaxiBooking = getBoolean("IsLargeTaxiBooking")
            binding.subtitle.text = getString("Title")
            binding.title.text = getString("Description")
            binding.primaryButton.text = getString("PrimaryLabel", getString(ResourceIdsSetOne.defaultPrimaryLabel))

            // The secondary button shows unless this extra is explicitly false.
            val showSecondaryFlag = getBoolean("ShowSecondaryButton", true)
            if (showSecondaryFlag) {
                binding.secondaryButton.visibility = View.VISIBLE
                binding.secondaryButton.text = getString("SecondaryLabel", getString(ResourceIdsSetOne.defaultSecondaryLabel))
            } else {
                binding.secondaryButton.visibility = View.GONE
            }

            // The close icon is only made visible here, never hidden again.
            if(isLargeTaxiBooking){
                binding.icon.visibility = View.VISIBLE
            }
        }
    }

    companion object {}
}

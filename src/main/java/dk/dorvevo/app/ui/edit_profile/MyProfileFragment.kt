/*
 * Shows the profile menu inside an ActionBottomSheet parent. Its rows open the name editor, the
 * password and delete screens in EditProfileActivity, and the marketing-consent, terms and
 * biometric dialogs, and they also offer a logout confirmation. Presenter callbacks feed back into
 * this screen. showError stores an error, and showWrongPasswordError later shows it with a retry
 * label. onPasswordChanged and onUpdateSucceeded post sticky PartnerMemberEvents for other
 * subscribers. The binding is valid only between onCreateView and onDestroyView, and injection in
 * onCreate must come first.
 */
package dk.dorvevo.app.ui.edit_profile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.ui.sheet.BaseFragment
import app.ui.sheet.ActionBottomSheet as BaseMenuFragment
import app.biometric.BiometricDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.FragmentMyProfileBinding
import app.ui.dialog.ActionDialog
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment
import dk.dorvevo.app.ui.signup.SignUpMvpView
import events.PartnerMemberEvent
import timber.log.Timber
import javax.inject.Inject
import app.taxi.model.ApiError
import profile.ProfilePresenter
import profile.ProfileView
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import garlevik.TermsAndConditionsFragment
import org.greenrobot.eventbus.EventBus
import app.util.hideKeyboard
import app.util.newConfirmDialogData
import app.util.newErrorDialogData
import app.util.showApiError as showApiErrorWithLabels

class MyProfileFragment: BaseFragment(), ProfileView {

    companion object

    @Inject
    lateinit var presenter: ProfilePresenter

    private var binding: FragmentMyProfileBinding? = null
    /**
     * Throws NullPointerException outside the view's lifetime, once onDestroyView has cleared
     * binding.
     */
    private val bind get() = binding!!
    private var error: ApiError? = null

    private fun onScrollChanged(v: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        (parentFragment as? BaseMenuFragment)?.run {
            // Progress becomes visible as soon as the content scrolls below the top: y = 0 hides
            // it and any positive y shows it.
            setProgressVisible(y > 0)
        }
    }

    override fun getScreenName(): String {
        return "My Profile Screen"
    }

    /************************************
     * LIFECYCLE
     ************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede onCreateView, which attaches the lateinit presenter.
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyProfileBinding.inflate(inflater, container, false)
        presenter.attach(this)
        setupClickListeners()
        return bind.root
    }

    override fun onDestroyView() {
        binding = null
        (parentFragment as? BaseMenuFragment)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refresh()
        // The activity's keyboard is hidden on every return to this screen.
        requireActivity().hideKeyboard()
    }

    /************************************
     * MVP
     ************************************/

    override fun showApiError(error: ApiError?) {
        // The dialog can fail with IllegalStateException once state is saved; that failure is
        // logged instead of thrown.
        try {
            error?.run {
                newErrorDialogData(title, message).show(childFragmentManager, null)
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
        this.error = null
    }

    fun setupClickListeners() {
        bind.root.setOnScrollChangeListener(this::onScrollChanged)
        bind.nameRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                // The name editor is pushed as a fragment rather than started as an activity.
                addFragment(EditNameFragment())
            }
        })
        bind.passwordRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                // The numeric type is passed unchanged to EditProfileActivity. The delete flow
                // opens the same screen tag with 5.
                startActivity(EditProfileActivity.createIntentWithPasswordType(requireActivity(), "ProfilePasswordFragment", 3))
            }
        })
        bind.marketingRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                // Any exception from showing the dialog is sent to Crashlytics with this screen's
                // name and is not rethrown.
                try {
                    MarketingConsentFragment().show(childFragmentManager, "")
                } catch (error: Exception) {
                    FirebaseCrashlytics.getInstance().log("MyProfileFragment")
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        })
        bind.termsRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                addFragment(TermsAndConditionsFragment.newInstance(true, false))
            }
        })
        bind.deleteRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                newConfirmDialogData(
                    getString(R.string.label_delete_account),
                    getString(R.string.text_description_delete_profile),
                    getString(R.string.label_delete),
                    getString(R.string.label_cancel)
                ).apply {
                    setOnActionClickListener(object : ActionDialog.ActionClickListener {
                        override fun onActionClick(v: View) {
                            // Opened with a short delay so the dialog can close first
                            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                // requireActivity() is evaluated when the runnable runs, 500 ms
                                // after the click, not at click time.
                                this@MyProfileFragment.startActivity(EditProfileActivity.createIntentWithPasswordType(this@MyProfileFragment.requireActivity(), "ProfilePasswordFragment", 5))
                            }, 500)
                        }
                    })
                    show(this@MyProfileFragment.childFragmentManager, "")
                }
            }
        })
        bind.biometricRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                BiometricDialogFragment().show(childFragmentManager, "")
            }
        })
        bind.logoutRow.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                newConfirmDialogData(
                    getString(R.string.label_logout_title),
                    getString(R.string.label_logout_description),
                    getString(R.string.label_confirm),
                    getString(R.string.label_cancel)
                ).apply {
                    setOnActionClickListener(object : ActionDialog.ActionClickListener {
                        override fun onActionClick(v: View) {
                            // Confirming only hands off to presenter.saveProfile; any follow-up
                            // arrives through the view callbacks.
                            this@MyProfileFragment.presenter.saveProfile()
                        }
                    })
                    show(this@MyProfileFragment.childFragmentManager, "")
                }
            }
        })
    }

    override fun showEmailNotVerified() {}

    fun refresh() {
    }

    override fun hideEmailPrompt() {
        refresh()
        hideLoading()
        // Close unless this screen is the one shown in the container
        if ((requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is MyProfileFragment).not()) {
            closeOrPop(false)
        }
    }

    /**
     * Kept so that showWrongPasswordError can display it later.
     */
    override fun showError(e: ApiError?) {
        error = e
    }

    override fun showWrongPasswordError() {
        // Nothing is shown when no error has been stored.
        error?.run {
            requireActivity().showApiErrorWithLabels(this, getString(R.string.label_try_again), "", object : StateInfoDialog.Listener {
                // Retry casts the container's fragment to SignUpMvpView.ClearScreen; any other
                // fragment there causes a ClassCastException.
                override fun onRetry() {
                    (requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SignUpMvpView.ClearScreen).onDismissed()
                }

                override fun onClose() {}
            }, object : StateInfoDialog.DismissListener {
                // The stored error is cleared on every dismissal, whichever button closed the
                // dialog.
                override fun onDismissed(confirmClick: Boolean) {
                    this@MyProfileFragment.error = null
                }
            })
        }
    }

    override fun onPasswordChanged() {
        // Sticky posting lets subscribers that register later still receive the event. The
        // activity is then finished.
        EventBus.getDefault().postSticky(PartnerMemberEvent("", PartnerMemberEvent.PasswordEventType.EVENT_ACCOUNT_DELETED))
        requireActivity().finish()
    }

    override fun onUpdateSucceeded() {
        // Posts a sticky logged-out event but, unlike onPasswordChanged, keeps the activity open.
        EventBus.getDefault().postSticky(PartnerMemberEvent("", PartnerMemberEvent.PasswordEventType.EVENT_LOGGED_OUT))
    }
}

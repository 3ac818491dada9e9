/*
 * Lets the user edit their first and last name inside a form hosted by an ActionBottomSheet
 * parent. The same form also shows phone, email, initials and private-email rows, and each of
 * those opens a screen in EditProfileActivity. On every resume, populateFields reads the stored
 * profile and the presenter's verification flags into the form. On every name keystroke the shared
 * text watcher checks the name pair, then recolours the stroke and enables or disables the
 * parent's Save action. Save, or Done on the keyboard, sends the pair to presenter.updateName. The
 * binding exists only between onCreateView and onDestroyView, and the presenter must be injected
 * in onCreate before the view is created.
 */
package dk.dorvevo.app.ui.edit_profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.ui.sheet.BaseFragment
import app.ui.sheet.ActionBottomSheet as BaseMenuFragment
import app.util.formatPhoneNumber
import app.ui.binding.FormScrollBinding
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import timber.log.Timber
import javax.inject.Inject
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import profile.ProfilePresenter
import profile.ProfileView
import app.util.hideKeyboardFor
import app.util.isNamePairComplete as isNamePairValid
import app.util.newErrorDialogData
import app.util.setVisibleOrGone
import app.util.show

class EditNameFragment: BaseFragment(), ProfileView {

    @Inject
    lateinit var presenter: ProfilePresenter
    private var binding: FormScrollBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView sets binding
     * to null, so callbacks must not run outside the view's lifetime.
     */
    private val bind get() = binding!!
    private var error: ApiError? = null

    /**
     * One watcher instance is shared by both name fields so that onDestroyView can remove the same
     * object from each.
     */
    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The error stroke follows the validity of the current name pair on every keystroke.
            if (isNamePairValid(Pair(bind.editFirstName.text.toString(), bind.editLastName.text.toString())))
                clearFieldError()
            else
                showFieldError()
        }

        // Runs the same pair check as onTextChanged, but drives the parent's Save action instead
        // of the stroke colour, so Save follows validity as the user types.
        override fun afterTextChanged(s: Editable) {
            (parentFragment as? BaseMenuFragment)?.setActionEnabled(
                isNamePairValid(
                    Pair(
                        bind.editFirstName.text.toString(),
                        bind.editLastName.text.toString()
                    )
                )
            )
        }
    }

    /**
     * Shared by both name fields. Returning true consumes every IME action, including ones not
     * matched below, so the keyboard's default handling never runs for them.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
        when(actionId)  {
            EditorInfo.IME_ACTION_DONE -> {
                val namePair = Pair(bind.editFirstName.text.toString(), bind.editLastName.text.toString())
                if (isNamePairValid(namePair))
                    submitName(namePair)
                else
                    showFieldError()
            }
            // Next moves focus to the last name and puts the cursor at its end: for "Hansen" the
            // selection goes to 6, and a null text gives 0.
            EditorInfo.IME_ACTION_NEXT -> {
                with(bind.editLastName) {
                    requestFocus()
                    setSelection(text?.length ?: 0)
                }
            }
        }
        return@OnEditorActionListener true
    }

    private fun onScrollChanged(v: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        (parentFragment as? BaseMenuFragment)?.run {
            // The parent shows progress once the form has scrolled off the top: y = 0 hides it and
            // y = 12 shows it.
            setProgressVisible(y > 0)
        }
    }

    /**
     * The trigger methods forward a tap on an inner input to its layout's click listener, so
     * tapping either opens the same screen.
     */
    private fun triggerInitialsClick(view: View) {
        bind.thirdLayout.performClick()
    }

    private fun triggerPhoneClick(view: View) {
        bind.fifthLayout.performClick()
    }

    private fun triggerEmailClick(view: View) {
        bind.firstLayout.performClick()
    }

    private fun triggerPrivateEmailClick(view: View) {
        bind.sixthLayout.performClick()
    }

    override fun getScreenName(): String {
        return "My Profile Screen"
    }

    /************************************
     * LIFECYCLE
     ************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which uses the lateinit presenter.
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormScrollBinding.inflate(inflater, container, false)
        // The presenter is attached again each time the view is recreated.
        presenter.attach(this)
        setupClickListeners()
        addTextWatchers()
        return bind.root
    }

    override fun onDestroyView() {
        (parentFragment as? BaseMenuFragment)?.clearAction()
        // Watchers are removed before binding is cleared, because bind throws once it is null.
        bind.editFirstName.removeTextChangedListener(textWatcher)
        bind.editLastName.removeTextChangedListener(textWatcher)
        binding = null
        (parentFragment as? BaseMenuFragment)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        populateFields()
    }

    /************************************
     * MVP
     ************************************/

    override fun showApiError(error: ApiError?) {
        // DialogFragment.show throws IllegalStateException after the fragment manager has saved
        // its state; that case is only logged.
        try {
            error?.run {
                newErrorDialogData(title, message).show(childFragmentManager, null)
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
        // The stored error is cleared whether or not a dialog was shown.
        this.error = null
    }

    fun setupClickListeners() {
        bind.root.setOnScrollChangeListener(this::onScrollChanged)
        (parentFragment as? BaseMenuFragment)?.showAction(R.string.label_save, object : ClickThrottleListener(){
            // Submits the pair as typed. Here validity rests only on the watcher having enabled
            // the parent action.
            override fun onThrottledClick(v: View) {
                submitName(Pair(bind.editFirstName.text.toString(), bind.editLastName.text.toString()))
            }
        })
        bind.editFirstName.setOnEditorActionListener(editorActionListener)
        bind.editLastName.setOnEditorActionListener(editorActionListener)
        bind.thirdLayout.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                // The string argument tells EditProfileActivity which screen to open.
                startActivity(EditProfileActivity.createIntent(requireActivity(), "InitialsFragment"))
            }
        })
        bind.fifthLayout.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                startActivity(EditProfileActivity.createIntent(requireActivity(), "ProfilePhoneFragment"))
            }
        })
        bind.firstLayout.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                startActivity(EditProfileActivity.createIntent(requireActivity(), "ProfileEmailFragment"))
            }
        })
        bind.sixthLayout.setOnClickListener(object : ClickThrottleListener(){
            override fun onThrottledClick(v: View?) {
                startActivity(EditProfileActivity.createIntent(requireActivity(), "TAG_PRIVATE_EMAIL"))
            }
        })
        bind.thirdInput.setOnClickListener { triggerInitialsClick(it) }
        bind.fifthInput.setOnClickListener { triggerPhoneClick(it) }
        bind.firstInput.setOnClickListener { triggerEmailClick(it) }
        bind.sixthInput.setOnClickListener { triggerPrivateEmailClick(it) }
    }

    fun showFieldError() {
        // Both name fields report errors through this one stroke, on fourthLayout.
        bind.fourthLayout.setBoxStrokeColor(ContextCompat.getColor(requireActivity(), R.color.colorError))
    }

    fun clearFieldError() {
        bind.fourthLayout.setBoxStrokeColor(ContextCompat.getColor(requireActivity(), R.color.colorNormal))
    }

    fun addTextWatchers() {
        bind.editFirstName.addTextChangedListener(textWatcher)
        bind.editLastName.addTextChangedListener(textWatcher)
    }

    fun submitName(name: Pair<String, String>) {
        presenter.updateName(name)
    }

    fun populateFields() {
        with(requireActivity()) {
            // Hides the keyboard for whichever name field has focus, falling back to the last
            // name.
            val view = if (bind.editFirstName.isFocused) bind.editFirstName else bind.editLastName
            hideKeyboardFor(view)
        }
        // Read fresh on each resume, so changes saved on other screens show up here.
        val currentProfile = UserProfileStore.getUserProfile(requireContext())
        val formattedPhone = formatPhoneNumber(currentProfile.phoneNo)
        bind.editFirstName.clearFocus()
        bind.editLastName.clearFocus()
        // setText fires the text watcher, updating the stroke and the action. The final
        // setActionEnabled call then replaces that action state with whether either name field
        // still has focus.
        bind.editFirstName.setText(currentProfile.firstName)
        bind.editLastName.setText(currentProfile.lastName)
        bind.fifthInput.setText(formattedPhone)
        bind.firstLayout.setHint(
            if (presenter.hasCurrentAccount()) R.string.label_login_email
            else R.string.label_email
        )
        bind.firstInput.setText(currentProfile.email)
        // Initials are shown only for a verified email. The group with the private email is shown
        // only for a verified phone.
        setVisibleOrGone(bind.thirdLayout, presenter.isEmailVerified())
        setVisibleOrGone(bind.group, presenter.isPhoneVerified())
        if (presenter.isEmailVerified()) bind.thirdInput.setText(currentProfile.initials)
        if (presenter.isPhoneVerified()) {
            show(bind.group)
            bind.sixthInput.setText(currentProfile.privateEmail)
        }
        (parentFragment as? BaseMenuFragment)?.setActionEnabled(bind.editFirstName.isFocused || bind.editLastName.isFocused)
    }

    override fun showEmailNotVerified() {}

    override fun onPasswordChanged() {}

    override fun onUpdateSucceeded() {

    }
    override fun showWrongPasswordError() {}

    override fun hideEmailPrompt() {
        // Refills the form from the stored profile.
        populateFields()
        hideLoading()
    }

    override fun showError(e: ApiError?) {
        // Only stores the error; nothing is shown from this call.
        error = e
    }
}

/**
 * These private extensions map the name fields to secondInput and fourthInput of the shared
 * binding.
 */
private val FormScrollBinding.editFirstName get() = secondInput

private val FormScrollBinding.editLastName get() = fourthInput

/*
 * Hosts a WebView where the user enters a card, then has the presenter confirm the card's ticket
 * with the backend. onViewCreated reads the phone number argument, sets up the WebView and calls
 * presenter.loadPaymentWindow, which answers through showPaymentWindow. For provider type
 * REEPAY_V1 the provider's URL is loaded, and the ticket is checked once a page under its accept
 * URL finishes loading. For any other type a bundled HTML page is filled in with a fresh ticket,
 * and the check runs when the WebView loads the fixed accept page. The ticket is held in
 * paymentWindow and uuid, which the WebView client, the retry dialog and onCardValidated all read.
 */
package app.payment2

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.payment.PaymentNameFragment
import app.readmore.ReadMoreDialog
import app.taxi.model.ApiError
import app.taxi.model.PaymentWindow
import app.taxi.model.PaymentWindowInfo
import app.taxi.model.UserProfileStore
import app.ui.binding.ImageBinding
import app.ui.binding.WebFrameBinding
import app.ui.dialog.MessageDialog
import app.ui.sheet.BaseFragment
import app.util.IdlingRegistry as IdlingCounter
import app.util.readStream
import app.util.hideKeyboard
import app.util.setVisibleOrGone
import app.util.show
import app.util.showKeyboard
import app.util.maskDigits
import app.util.showErrorDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.signup.SignUpActivity
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import events.PartnerMemberEvent
import infobundle.ReadMoreBundle
import java.io.IOException
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class AddPaymentFragment : BaseFragment(), PaymentView, SignUpInfoListener.VisibilityListener {

    /**
     * Set only between onCreateView and onDestroyView; bindings throws NullPointerException if
     * read outside that window.
     */
    private var binding: WebFrameBinding? = null
    private val bindings: WebFrameBinding get() { return binding!!}

    lateinit var presenter: PaymentPresenter
    /**
     * Set only by showPaymentWindow; while it is null, the accept checks, onDismissed and
     * onCardValidated do nothing.
     */
    private var paymentWindow: PaymentWindow? = null
    /**
     * Ticket written into the bundled page and later checked by recheckTicket; it stays empty
     * until loadEpayPage runs.
     */
    private var uuid: String = ""
    private var phoneNumber: String = ""

    companion object {

        /**
         * Stores the phone number under "PhoneNumber", the key onViewCreated reads back.
         */
        fun newInstance(phoneNumber: String): AddPaymentFragment {
            val fragment = AddPaymentFragment()
            val args = Bundle().apply { putString("PhoneNumber", phoneNumber) }
            args.putBoolean("addCard", true)
            fragment.arguments = args
            return fragment
        }

    }

    private fun bindListeners(){
        bindings.headerBar.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(){
        bindings.webView.settings.javaScriptEnabled = true
        bindings.webView.webViewClient = PaymentWebViewClient()

        bindings.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        bindings.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
    }

    /**
     * Inner so its callbacks reach the fragment's presenter, paymentWindow and loading state; its
     * helpers always receive this@AddPaymentFragment.
     */
    inner class PaymentWebViewClient : WebViewClient() {

            /**
             * Checks the ticket that loadEpayPage wrote into the bundled page.
             */
            private fun recheckTicket(fragment: AddPaymentFragment){
                fragment.presenter.checkTicket(fragment.uuid)
            }

            private fun finishLoading(fragment: AddPaymentFragment){
                fragment.hideLoading()
                fragment.activity?.let {
                    it.hideKeyboard()
                }
            }

            /**
             * Checks the ticket from the provider's own window info, used for REEPAY_V1 windows.
             */
            private fun verifyPaymentAccept(fragment: AddPaymentFragment, paymentWindow: PaymentWindow){
                fragment.presenter.checkTicket(paymentWindow.paymentWindowInfo.ccTicket)
            }

            /**
             * Every finished page hides the loading state and the keyboard 2 seconds later. Only
             * the prefix of the URL is compared, so the accept URL with a query string appended
             * also triggers a single ticket check, 1 second after the page finishes.
             */
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    finishLoading(this@AddPaymentFragment)
                }, 2000)

                paymentWindow?.let {paymentWindow ->
                    if (paymentWindow.providerType == "REEPAY_V1" && url.startsWith(paymentWindow.paymentWindowInfo.acceptUrl)){
                        FirebaseCrashlytics.getInstance().log("CreditCard: ${url.maskDigits()}")
                        val accept = Handler(Looper.getMainLooper())
                        accept.postDelayed({
                            verifyPaymentAccept(this@AddPaymentFragment, paymentWindow)
                        }, 1000)
                    }
                }
            }

            /**
             * Every resource URL is logged with its digits masked. For provider types other than
             * REEPAY_V1, each resource that starts with the fixed accept page shows loading and
             * rechecks the uuid ticket a second later.
             */
            override fun onLoadResource(view: WebView, url: String) {
                FirebaseCrashlytics.getInstance().log("CreditCard: ${url.maskDigits()}")
                paymentWindow?.let {
                    if(it.providerType != "REEPAY_V1") {
                        if (url.startsWith("https://web.example/epay/accept.html")) {
                            FirebaseCrashlytics.getInstance().log("CreditCard: showProgressDialog")
                            showLoading()
                            val recheck = Handler(Looper.getMainLooper())
                            recheck.postDelayed({
                                recheckTicket(this@AddPaymentFragment)
                            }, 1000)
                        }
                    }
                }
                super.onLoadResource(view, url)
            }

            /**
             * Older overload: logs the failure and shows the error for any error it reports.
             */
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                FirebaseCrashlytics.getInstance().log("CreditCard: onReceivedError $description , ${failingUrl.maskDigits()}")
                showError()
            }

            /**
             * Called from API 23 on; every failing request is logged with its URL masked, whether
             * or not it is for the main frame.
             */
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                val errorMessage = error.description
                val failingUrl = request.url.toString()
                FirebaseCrashlytics.getInstance().log("CreditCard: onReceivedError $errorMessage , ${failingUrl.maskDigits()}")
                // Main-frame errors are already shown by the older overload that super calls.
                if (!request.isForMainFrame) {
                    showError()
                }
            }
        }


    /**
     * Reads the bundled page from assets, substitutes the ticket and fixed addresses into its
     * placeholders and loads it as data. showPaymentWindow sets paymentWindow just before calling
     * this, so the random fallback ticket applies only if paymentWindow is null. A failed asset
     * read is logged and the error is shown.
     */
    fun loadEpayPage(){
        try {

            // The decrement here and the increment after the load is queued bracket the page
            // setup.
            IdlingCounter.decrementIdle()
            showLoading()

            val pageBytes = resources.assets.open("ePay.html")
            val pageString = readStream(pageBytes)
            // uuid is set before the substitution so that the page and the later backend check use
            // the same ticket.
            uuid = paymentWindow?.paymentWindowInfo?.ccTicket ?: UUID.randomUUID().toString()


            // Fill the placeholders of the bundled ePay page
            Regex("UUID").replace(pageString, uuid).let { id -> Regex("replace_url_here").replace(id, "https://backend.example/api/v1").let { url ->
                Regex("replace_merchant_number_here").replace(url, "YOUR_MERCHANT_NUMBER").let { number ->
                    Regex("replace_css_url_here").replace(number, "https://web.example/epay/epayV2.css").let { css ->
                        Regex("replace_accept_url").replace(css, "https://web.example/epay/accept.html").let { accept ->
                            bindings.webView.loadDataWithBaseURL(null, accept, "text/html", "UTF-8", null).apply {
                                // loadDataWithBaseURL only queues the load, so this runs before
                                // the page finishes; the null base URL gives the page the default
                                // blank origin.
                                FirebaseCrashlytics.getInstance().log("UUID: ${uuid.maskDigits()}")
                                IdlingCounter.incrementIdle()
                            }
                        }
                    }
                }
            } }
        }

        catch (ioe: IOException) {
            Timber.e(ioe)
            showError()
        }
    }

    /**
     * The dialog's button restarts the flow with the phone number from the stored user profile,
     * not the fragment argument. An IllegalStateException while showing the dialog is only logged,
     * and the screen stays as it is.
     */
    override fun showCreditCardFailed(error: ApiError?) {
        try {
            FirebaseCrashlytics.getInstance().log("CreditCard: showCreditCardFailed")
            activity?.let {
                it.showErrorDialog(error, object : MessageDialog.OnButtonClickListener {
                    override fun onButtonClick(view: View) {
                        presenter.loadPaymentWindow(UserProfileStore.getUserProfile(getPreferences()).phoneNo)
                    }
                })
            }
        }
        catch (e: IllegalStateException){
            Timber.e(e)
        }

    }

    /**
     * REEPAY_V1 keeps the server's window and ticket. Any other type keeps the type and URL but
     * gets new window info: a random ticket, the fixed accept page and an empty third value. It
     * then loads the bundled page. Because the stored window keeps its type, every later call
     * makes a fresh ticket.
     */
    override fun showPaymentWindow(paymentWindow: PaymentWindow) {
        when (paymentWindow.providerType){
            "REEPAY_V1" -> {
                this.paymentWindow = paymentWindow
                bindings.webView.loadUrl(paymentWindow.paymentWindowUrl)
                setVisibleOrGone(bindings.bodyText, false)
                setVisibleOrGone(bindings.titleText, false)
            }

            else -> {
                val uuidTransaction = UUID.randomUUID().toString()
                val paymentWindowInfo = PaymentWindowInfo(uuidTransaction, "https://web.example/epay/accept.html", "")
                this.paymentWindow = PaymentWindow(paymentWindow.providerType, paymentWindow.paymentWindowUrl, paymentWindowInfo)
                show(bindings.bodyText)
                show(bindings.titleText)
                loadEpayPage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede onCreateView, which uses the presenter.
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WebFrameBinding.inflate(inflater, container, false)
        // Attaching here comes before onViewCreated calls loadPaymentWindow, whose answer is
        // delivered only to an attached view.
        presenter.attachView(this)
        return bindings.root
    }

    override fun onDestroyView() {
        // Detaching before the binding is cleared stops the presenter's requests and scheduled
        // retries from reaching a view without a binding.
        presenter.detachView()
        binding = null
        FirebaseCrashlytics.getInstance().log("Session End.")
        // Records a non-fatal Throwable each time the view is destroyed.
        FirebaseCrashlytics.getInstance().recordException(Throwable(("Session End.")))
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Focuses the keyboard on the WebView on every resume; finishLoading hides it again after
        // a page finishes.
        activity?.let { showKeyboard(it, bindings.webView) }
    }

    override fun getScreenName(): String {
        return "Add Payment Screen"
    }

    /**
     * Clicking the span opens the validation info of the fragment it was built with.
     */
    class ValidationInfoSpan(private val view: TextView,
                             private val fragment: AddPaymentFragment) : ClickableSpan() {

        override fun onClick(widget: View) {
            fragment.showValidationInfo()
        }
    }

    /**
     * Not cancelable, so it closes only through its button; it is shown in the child fragment
     * manager.
     */
    fun showValidationInfo(){
        val title = getString(R.string.label_validation_of_cards)
        val body = getString(R.string.text_credit_card_validation_description)
        val buttonText = getString(R.string.label_ok)
        val readMoreBundle = ReadMoreBundle(title, body, buttonText)
        val dialog = ReadMoreDialog.newInstance(readMoreBundle)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "Read More Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val text = getString(R.string.text_credit_card_disclaimer)

        bindings.titleText.run {
            // The last characters of the disclaimer become a link to the validation info
            val start = text.length - this@AddPaymentFragment.resources.getInteger(R.integer.disclaimer_link_length)
            // With a 120-character disclaimer and disclaimer_link_length 20, the three spans cover
            // 100 to 120. The integer must not exceed the text length, because a negative start
            // makes setSpan throw.
            val end = text.length
            val linkSpan = SpannableString(text).apply {
                setSpan(ValidationInfoSpan(bindings.titleText, this@AddPaymentFragment),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_color)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            bindings.titleText.text = linkSpan
            // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight
            // hides the tap selection color.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        // Without arguments, neither the WebView setup nor the first load happens.
        arguments?.let {
            phoneNumber = it.getString("PhoneNumber", "")

            initWebView()
            presenter.loadPaymentWindow(phoneNumber)
        }

        bindListeners()

    }

    override fun onVisibility(visible: Boolean) {

    }

    /**
     * Reshows the last window; for types other than REEPAY_V1 this creates a new ticket and
     * reloads the bundled page.
     */
    override fun onDismissed() {
        paymentWindow?.let {
            showPaymentWindow(it)
        }
    }

    /**
     * Outside SignUpActivity, the naming screen with the confirmed ticket is added without a back
     * stack entry. In both cases a credit card PartnerMemberEvent carrying that ticket is posted.
     */
    override fun onCardValidated() {
        if(activity !is SignUpActivity) {
            paymentWindow?.apply { this@AddPaymentFragment.addFragment(PaymentNameFragment.newInstance(isAddCard = true, ccTicket = paymentWindowInfo.ccTicket), addToBackStack = false) }
        }

        paymentWindow?.let {
            EventBus.getDefault().post(PartnerMemberEvent(it.paymentWindowInfo.ccTicket, PartnerMemberEvent.PasswordEventType.EVENT_CREDIT_CARD))
        }
    }
}

// The header's image under the name this screen reads it by.
private val ImageBinding.backButton get() = image

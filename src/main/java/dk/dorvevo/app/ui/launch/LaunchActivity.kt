/*
 * Runs the launch screen as the view side of a DeepLinkPresenter, then decides which screen comes
 * next. onCreate attaches the activity and hands the launch intent to the presenter. The presenter
 * answers through the DeepLinkView callbacks: loading, error, no-connection dialog, the deep-link
 * URI and finally setActionEnabled. That last call plays an icon animation whose end opens either
 * the next screen or the intro, forwarding the stored URI and finishing this activity. If the
 * device is offline at resume, a network callback replays the intent once a network becomes
 * available.
 */
package dk.dorvevo.app.ui.launch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.sheet.BaseActivity
import app.ui.binding.LaunchBinding
import app.deeplink.DeepLinkPresenter
import app.deeplink.DeepLinkView
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppRestarter
import app.util.NetworkUtils
import app.util.makeVisible
import app.util.setVisibleOrGone

class LaunchActivity : BaseActivity(), DeepLinkView {
  private lateinit var displayMetrics: DisplayMetrics

  /**
   * Written by showError; the value "AppVersion" switches the action button from retrying to
   * restarting the app and changes its label.
   */
  private var statusCode: String = ""
  private var binding: LaunchBinding? = null
  /**
   * Stored by openUri and passed on as the "DeepLinkUri" extra; stays null if the presenter never
   * calls openUri.
   */
  private var deepLinkUri: Uri? = null
  // Set when navigation was requested while the activity could not navigate; retried in onResume
  private var pendingNavigation: Boolean = false
  private var connectivityManager: ConnectivityManager? = null

  /**
   * Throws if read before onCreate assigns binding, so every view access must come after onCreate.
   */
  private val views: LaunchBinding
    get() = binding!!

  /**
   * Lazy, so one dialog instance is built on first use, and showInvalidState and
   * dismissInternetDialog check the same instance.
   */
  private val internetNotAvailableDialog by lazy {
    AlertDialog.Builder(this)
      .setMessage(getString(R.string.please_connect_to_mobile_or_wifi))
      .setCancelable(false)
      .setPositiveButton(R.string.open_settings) { di, _ ->
        di.dismiss()
        openWirelessSettings()
      }
      .create()
  }

  /**
   * ConnectivityManager delivers callbacks off the main thread, so the dialog and presenter work
   * is moved to Dispatchers.Main. Each onAvailable call re-runs handleIntent with the original
   * intent.
   */
  private val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      super.onAvailable(network)
      CoroutineScope(Dispatchers.Main).launch {
        dismissInternetDialog()
        presenter.handleIntent(intent)
      }
    }
  }

  @Inject
  lateinit var presenter: DeepLinkPresenter

  override fun getScreenName() = "Launch Screen"

  override fun hideProgress() {
    views.progressBar.setVisibleOrGone(false)
  }

  override fun showContent() {
    // Slides out only when the error is showing; otherwise there is nothing to hide.
    if (views.errorMessage.visibility == View.GONE) return
    // Moves from x = 0 to minus the screen width; on a 1080 px wide screen it ends at -1080, fully
    // past the left edge, and the view is then set GONE.
    val contentAnimator = ObjectAnimator.ofFloat(views.errorMessage, "x", 0f, -displayMetrics.widthPixels.toFloat())
    contentAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        views.errorMessage.visibility = View.GONE
      }
    })
    val buttonAnimator =
      ObjectAnimator.ofFloat(views.actionButton, "x", resources.getDimension(R.dimen.sideMargin), -displayMetrics.widthPixels.toFloat())
    // Staggers the button 200 ms behind the message. The set's 500 ms duration is applied to both
    // animators.
    buttonAnimator.startDelay = 200
    buttonAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        views.actionButton.visibility = View.GONE
      }
    })
    val set = AnimatorSet()
    set.playTogether(contentAnimator, buttonAnimator)
    set.duration = 500
    set.start()
  }

  override fun showError(code: String, message: String) {
    statusCode = code
    // An empty message keeps the text already in the view.
    if (message.isNotEmpty()) {
      views.errorMessage.text = message
    }
    animateContentIn()
  }

  override fun showInvalidState() {
    // Checking isShowing keeps the dialog from being shown twice. The button colour is set after
    // show() because the dialog's buttons are only reachable once it is displayed.
    if (!internetNotAvailableDialog.isShowing) {
      internetNotAvailableDialog.show()
      internetNotAvailableDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.accent))
    }
  }

  override fun openUri(uri: Uri?) {
    deepLinkUri = uri
  }

  override fun showLoading() {
    views.progressBar.makeVisible()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    appComponent().inject(this)
    binding = LaunchBinding.inflate(layoutInflater)
    val b = binding
    setContentView(b!!.root)

    presenter.attachView(this)
    // Read by both slide animations, so it must be filled in before handleIntent can trigger
    // showError or showContent.
    displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    presenter.handleIntent(intent)
    // For the "AppVersion" status the button restarts the app and closes this screen; for any
    // other status it retries with the same launch intent.
    views.actionButton.setOnClickListener {
      if (statusCode == "AppVersion") {
        AppRestarter.restart(this)
        finish()
      } else {
        presenter.handleIntent(intent)
      }
    }
  }

  override fun onDestroy() {
    presenter.detachView()

    // Null unless onResume found the device offline, so unregistering only happens when a callback
    // was registered.
    connectivityManager?.unregisterNetworkCallback(networkCallback)
    super.onDestroy()
  }

  fun dismissInternetDialog() {
    if (internetNotAvailableDialog.isShowing) {
      internetNotAvailableDialog.dismiss()
    }
  }

  override fun onResume() {
    super.onResume()
    // The null check limits registration to once per activity, and only when there is no
    // connection at resume time.
    if (connectivityManager == null && !NetworkUtils.isNetworkConnected(this)) {
      connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      connectivityManager?.registerNetworkCallback(NetworkUtils.internetNetworkRequest(), networkCallback)
    }

    // Finishes a navigation that openNextScreen put off while the activity was not resumed.
    if (pendingNavigation) {
      openNextScreen()
    }
  }

  override fun setActionEnabled(enabled: Boolean) {
    // Scale runs 1 → 1.5 → 0 over 800 ms, so the icon swells and then vanishes. The end listener
    // then picks the next screen from enabled.
    val scaleUpDown = ValueAnimator.ofFloat(1f, 1.5f, 0f)
    scaleUpDown.duration = 800
    scaleUpDown.addUpdateListener {
      views.actionIcon.scaleX = it.animatedValue as Float
      views.actionIcon.scaleY = it.animatedValue as Float
    }
    scaleUpDown.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        if (enabled) {
          openNextScreen()
        } else {
          openIntroScreen()
        }
      }
    })
    scaleUpDown.repeatMode = ValueAnimator.REVERSE
    scaleUpDown.start()
  }

  fun openWirelessSettings() {
    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
  }

  fun animateContentIn() {
    // The label is updated even when the message is already visible and the early return below
    // skips the animation.
    if (statusCode == "AppVersion") {
      views.actionButton.text = getString(R.string.update_now)
    }

    if (views.errorMessage.visibility == View.VISIBLE) return
    val contentAnimator = ObjectAnimator.ofFloat(views.errorMessage, "x", displayMetrics.widthPixels.toFloat(), 0f)
    contentAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        views.errorMessage.visibility = View.VISIBLE
      }
    })
    val buttonAnimator =
      ObjectAnimator.ofFloat(views.actionButton, "x", displayMetrics.widthPixels.toFloat(), resources.getDimension(R.dimen.sideMargin))
    buttonAnimator.startDelay = 200
    buttonAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        views.actionButton.visibility = View.VISIBLE
      }
    })
    val set = AnimatorSet()
    set.playTogether(contentAnimator, buttonAnimator)
    set.duration = 500
    set.start()
  }

  fun openNextScreen() {
    // Starting an activity while not resumed is deferred: the flag makes onResume call this method
    // again.
    if (!isActivityResumed()) {
      pendingNavigation = true
      return
    }

    val intent: Intent
    // With valid input, opens trip monitoring with the first element of the input pair and the
    // deep-link state. Otherwise it submits the query first, then opens booking.
    if (presenter.isInputValid()) {
      intent = MonitorTripActivity.createIntent(this, presenter.getInputPair().first, presenter.getDeepLinkState())
    } else {
      presenter.submitQuery()
      intent = Intent(this, BookTripActivity::class.java)
    }
    intent.putExtra("DeepLinkUri", deepLinkUri)
    startActivity(intent)
    // The custom transition follows startActivity, and finish() takes the launch screen off the
    // back stack.
    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
    finish()
  }

  /**
   * Unlike openNextScreen, this does not check whether the activity is resumed.
   */
  fun openIntroScreen() {
    val intent = Intent(this, IntroActivityCompose::class.java)
    intent.putExtra("DeepLinkUri", deepLinkUri)
    startActivity(intent)
    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
    finish()
  }
}

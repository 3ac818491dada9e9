/*
 * Inflates an icon-and-text popup and reads its initial text, auto-cancel and visibility from XML
 * attributes. Callers show it with a severity that picks the icon and decides whether a timer
 * hides it. Visibility is set on the inner content layout rather than the FrameLayout, and
 * isShown, hide and show all act on that layout. Any tap on the content hides it, and detaching
 * from the window disposes a pending timer.
 */
package dk.dorvevo.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ImageTextBinding
import io.reactivex.Observable
import res.DrawableRes
import app.res.StyleableIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.util.setVisibleOrGone
import java.util.concurrent.TimeUnit

/**
 * ErrorPopup is a customized component that displays a text with an icon as a popup, shown and hidden by view visibility.
 */
class ErrorPopup @JvmOverloads constructor(context: Context, val attrs : AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only outside edit mode; every member that uses nonNullBinding needs readAttributes to
     * have inflated it first.
     */
    private var binding: ImageTextBinding? = null
    private val nonNullBinding get() = binding!!

    var description : String = ""

    /**
     * Auto-cancel delay in seconds; with severity 1 the popup hides this long after show.
     */
    var duration : Long = 5
    var autoCancel = false
    var visible = false

    private var timer: Disposable? = null

    init {
        readAttributes()
    }

    private fun readAttributes() {

        if (isInEditMode)
            return

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding = ImageTextBinding.inflate(inflater, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.errorPopup)

        description = typedArray.getString(StyleableIds.errorPopupDescription) ?: ""

        autoCancel = typedArray.getBoolean(StyleableIds.errorPopupAutoCancel, false)

        visible = typedArray.getBoolean(StyleableIds.errorPopupVisible, false)

        bindContent()

        typedArray.recycle()
    }

    private fun startAutoCancelTimer() {

        // Disposing any earlier timer makes repeated shows restart the countdown instead of
        // stacking several hides.
        timer?.dispose()

        // Fires once after duration seconds on the main thread; the tick itself is ignored, and
        // the popup hides on completion or on error.
        timer = Observable.timer(duration, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { },
                {
                    hide()
                },
                {
                    hide()
                })

    }

    private fun bindContent() {
        nonNullBinding.contentLayout.setVisibleOrGone(visible)
        nonNullBinding.textView.text = description
        nonNullBinding.contentLayout.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View?) {
                hide()
            }})
    }

    fun hide() {
        nonNullBinding.contentLayout.visibility = GONE
    }

    override fun isShown():Boolean {
        return nonNullBinding.contentLayout.visibility == VISIBLE
    }

    fun show(severity: Int) = showDefault(severity)

    /**
     * Uses the description read from XML, so with no description attribute only the timer logic
     * below can run.
     */
    fun showDefault(severity : Int = 0) {
        show(description, severity)
    }

    /**
     * Severity 0 = information - 1 = error that is hidden automatically after [duration] - 2 = error that stays until tapped
     */
    fun show(description : String, severity : Int = 0) {

        // Empty text leaves text, icon and visibility unchanged, and an unknown severity keeps the
        // previous autoCancel value.
        if (description.isNotEmpty()) {
            nonNullBinding.textView.text = description
            nonNullBinding.textView.setVisibleOrGone(description.isNotEmpty())
            nonNullBinding.contentLayout.visibility = VISIBLE
            when(severity) {
                0 -> {
                    autoCancel = false
                    timer?.dispose()
                    nonNullBinding.imageView.setImageResource(DrawableRes.infoIcon)
                }
                1 -> {
                    autoCancel = true
                    nonNullBinding.imageView.setImageResource(DrawableRes.errorIcon)
                }
                2 -> {
                    autoCancel = false
                    timer?.dispose()
                    nonNullBinding.imageView.setImageResource(DrawableRes.errorIcon)
                }
            }

        }

        // This runs even for empty text, so after a severity 1 call a later empty call restarts
        // the countdown, for example another 5 seconds by default.
        if (autoCancel) {
            startAutoCancelTimer()

        }
    }

    /**
     * Disposing here stops hide from running after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        timer?.dispose()
        timer = null
        super.onDetachedFromWindow()
    }
}

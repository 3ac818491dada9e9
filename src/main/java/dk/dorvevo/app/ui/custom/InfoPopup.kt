/*
 * Shows a list of info items one at a time in a popup, switching titles on an Rx timer and hiding
 * the popup when the sequence ends or fails. Visibility is handled on the inner content layout,
 * and initial attributes come from the error popup styleable. Detaching disposes the running
 * sequence.
 */
package dk.dorvevo.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.InfoPopupBinding
import io.reactivex.Observable
import app.res.StyleableIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.util.setVisibleOrGone
import java.util.concurrent.TimeUnit

/**
 * Shows info items one after another in a popup.
 */
class InfoPopup @JvmOverloads constructor(context: Context, val attrs : AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * showAll displays only title; description is carried in the item but not shown here.
     */
    data class InfoPopupItem(val title: String, val description: String = "")
    private var _binding: InfoPopupBinding? = null
    val binding: InfoPopupBinding get() = _binding!!

    /**
     * Seconds each item stays up, and also the extra wait before hiding after the last item.
     */
    var duration : Long = 5
    var visible = false

    private var timer: Disposable? = null

    init {
        readAttributes()
    }

    private fun readAttributes() {

        if (isInEditMode)
            return

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        _binding = InfoPopupBinding.inflate(inflater, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.errorPopup)

        visible = typedArray.getBoolean(StyleableIds.errorPopupVisible, false)

        typedArray.recycle()
    }


    fun hide() {
        binding.contentLayout.setVisibleOrGone(false)
    }

    override fun isShown():Boolean {
        return binding.contentLayout.visibility == VISIBLE
    }

    fun show(message : String) {
        showAll(listOf(InfoPopupItem(message)))
    }

    fun showAll(messages: List<InfoPopupItem>) {

        // An empty list returns early, leaving any running sequence and the current visibility
        // untouched.
        if (messages.isEmpty())
            return

        // Cancels any running sequence so the new list starts at once. With three items and
        // duration 5, titles appear at 0, 5 and 10 seconds and the popup hides at 15.
        timer?.dispose()

        // Emit one item per period, then keep the last one for another period before finishing
        timer = Observable.interval(0L, duration, TimeUnit.SECONDS)
            .map { value -> messages[value.toInt()] }
            .take(messages.size.toLong())
            .concatWith(Observable.empty<InfoPopupItem>().delay(duration, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ next ->
                binding.textView.text = next.title
                binding.contentLayout.setVisibleOrGone()
            },
                {
                    hide()
                },
                {
                    hide()
                })
    }

    override fun onDetachedFromWindow() {
        timer?.dispose()
        timer = null
        super.onDetachedFromWindow()
    }
}

/*
 * Shows a dismissible popup whose text and image come from fragment arguments. showIfNeeded maps a
 * supported key to a Builder, whose show call packs headline, title, description, image and key
 * into a Bundle via newInstance and then shows the dialog. onCreateView reads those arguments back
 * into the binding. The close image starts a shrinking circular animation that hides the content
 * and then dismisses the dialog. The binding exists only between onCreateView and onDestroyView.
 */
package app.newsfeed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.ui.binding.FrameMainBinding
import app.ui.sheet.BaseDialogFragment
import app.util.getLanguageCode
import app.util.IdlingRegistry
import app.util.applyUnderlineSpan
import app.util.setVisibleOrGone
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.math.hypot

/**
 * Dialog showing a headline, title, description and an optional image.
 */
class InfoPopupDialog : BaseDialogFragment() {

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding: FrameMainBinding
        get() {
            return _binding!!
        }

    private var _binding: FrameMainBinding? = null

    override fun getScreenName(): String {
        return "Info Popup Screen"
    }

    /**
     * Holds the display values; show builds the dialog through newInstance, shows it with an empty
     * tag and returns it to the caller.
     */
    open class Builder(
        private val activity: FragmentActivity,
        private val headline: String,
        private val title: String,
        private val description: String,
        private val image: Int,
        private val newsFor: String,
    ) {

        fun show(): InfoPopupDialog {
            val infoPopup = InfoPopupDialog.newInstance(
                headline,
                title,
                description,
                image,
                newsFor
            )
            infoPopup.show(
                activity.supportFragmentManager, ""
            )
            return infoPopup
        }
    }

    companion object {
        /**
         * Shows the InfoPopupDialog only if the respective ID is supported,
         * for all other cases does nothing.
         */
        fun showIfNeeded(
            activity: FragmentActivity,
            newsFor: String
        ) {
            // Only the CPH depot key yields a Builder; any other key gives null, so nothing is
            // shown.
            val builder = when (newsFor) {
                "dk.dorvevo.app.ui.news.PREF_CPH_DEPOT" -> {
                    // Get the title and description from the string resources
                    val title = activity.getString(ResourceIdsSetOne.cphInfoDialogTitle)
                    val description = activity.getString(ResourceIdsSetOne.cphInfoDialogDescription)
                    // Fetch the respective Image according to the Language
                    val image = if (getLanguageCode() == "da") {
                        // A Danish language code selects the Danish image; every other code gets
                        // the default one.
                        DrawableRes.cphInfoDa
                    } else {
                        DrawableRes.cphInfoDefault
                    }

                    // The resource title goes into the headline slot and the title slot gets an
                    // empty string, so onCreateView hides the title view.
                    InfoPopupDialog.Builder(activity, title, "", description, image, newsFor)
                }

                else -> null
            }
            // Showing can throw IllegalStateException, for instance after the activity has saved
            // its state; the exception is recorded to Crashlytics instead of crashing the app.
            try {
                builder?.show()
            } catch (e: IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        /**
         * The argument keys written here must match the ones onCreateView reads back.
         */
        private fun newInstance(
            headline: String,
            title: String,
            description: String,
            image: Int,
            newsFor: String
        ): InfoPopupDialog {
            val dialog = InfoPopupDialog()
            val bundle = Bundle()
            bundle.putString("Headline", headline)
            bundle.putString("Title", title)
            bundle.putString("Description", description)
            bundle.putInt("Image", image)
            bundle.putString("News_For", newsFor)

            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FrameMainBinding.inflate(inflater, container, false)

        val arguments = arguments
        if (arguments != null) {
            val headline = arguments.getString("Headline", "")
            // Turns literal backslash-n pairs in the text into real line breaks.
            val headlineText = headline.replace("\\n", "\n")
            val firstText = SpannableString(headlineText)
            // A trailing period gets the title-dot color; for "Hello." the span covers offsets 5
            // to 6.
            if (firstText.isNotEmpty() && firstText[firstText.length - 1] == '.') {
                val spanColor = ContextCompat.getColor(requireContext(), ColorRes.newsTitleDot)
                firstText.setSpan(
                    ForegroundColorSpan(spanColor), firstText.length - 1, firstText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.secondText.text = firstText

            val title = arguments.getString("Title", "")
            val titleText = title.replace("\\n", "\n")
            binding.thirdText.text = titleText
            // An empty title hides the title view.
            binding.thirdText.setVisibleOrGone(titleText.isNotEmpty())

            var description = arguments.getString("Description", "")
            description = description.replace("\\n", "\n")
            val newsFor = arguments.getString("News_For", "")
            // For the CPH key, two integer resources give the bounds that are passed with the
            // description to applyUnderlineSpan; other keys get plain text.
            if (newsFor == "dk.dorvevo.app.ui.news.PREF_CPH_DEPOT") {
                val base = resources.getInteger(ResourceIdsSetTwo.cphInfoSpanStart)
                val asterisk = resources.getInteger(ResourceIdsSetTwo.cphInfoSpanEnd)
                binding.firstText.applyUnderlineSpan(
                    description,
                    base,
                    asterisk
                )
            } else {
                binding.firstText.text = description
            }

            val image = arguments.getInt("Image")
            // Any id other than -1 is applied to the second image view.
            if (image != -1) {
                binding.secondImage.setVisibleOrGone()
                binding.secondImage.setImageResource(image)
            }
        }

        // The first image acts as the close control.
        binding.firstImage.setOnClickListener { onCloseClicked(it) }

        return binding.root
    }

    private fun onCloseClicked(view: View) {

        val contentLayout = binding.contentLayout

        // Visible content is animated away first; otherwise the dialog is dismissed at once.
        if (contentLayout.visibility == View.VISIBLE) {

            // Paired with the incrementIdle call in RevealEndListener once the animation ends.
            IdlingRegistry.decrementIdle()

            val revealX = contentLayout.right
            val revealY = 0

            val cx = contentLayout.width / 2
            val cy = contentLayout.height / 2
            // The start radius is the content diagonal, so 300 by 400 gives 500, and it shrinks to
            // 0 from the layout's right edge at y 0 over 500 ms.
            val finalRadius =
                hypot(contentLayout.width.toDouble(), contentLayout.height.toDouble()).toFloat()
            val anim = ViewAnimationUtils.createCircularReveal(
                contentLayout, revealX, revealY, finalRadius, 0f
            )

            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.duration = 500

            // Hiding the content and dismissing the dialog both wait for the animation to end.
            anim.addListener(RevealEndListener(contentLayout, this))
            anim.start()
        } else {
            contentLayout.visibility = View.GONE
            dismiss()
        }
    }

    /**
     * Hides the view, dismisses the dialog, and then calls incrementIdle.
     */
    class RevealEndListener(private val view: View, private val dialog: InfoPopupDialog): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
            dialog.dismiss()

            IdlingRegistry.incrementIdle()
        }
    }

    @Suppress("DEPRECATION")
    override fun onDestroyView() {
        // Drops the binding so the view can be released; any later binding read throws.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Runs once the dialog window exists: it clears the window background to transparent and sizes
     * it to full width and content height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}

/*
 * Bottom-anchored dialog that shows one news item and records that it was seen. newInstance packs
 * the item and a partnership flag into the arguments. onCreateView injects dataManager, reads the
 * arguments and sets the title and description; for partnership items it bolds two
 * resource-defined ranges and shows the action button. The action button calls infoPopup and the
 * close image saves the item. onDestroyView also saves the item if it is still unseen, then clears
 * the binding and calls dismissListener.
 */
package app.newsfeed

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.booking2.DataManager
import app.model.NewsFeedItem
import app.res.ColorRes
import app.res.ResourceIdsSetTwo
import app.res.StyleRes
import app.ui.binding.ImageTextPairBinding
import app.ui.sheet.BaseDialogFragment
import app.util.setVisibleOrGone
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import javax.inject.Inject

class NewsFeedDialog : BaseDialogFragment() {

    private var _binding: ImageTextPairBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding : ImageTextPairBinding
        get() { return _binding!! }

    override fun getScreenName(): String {
        return "News Feed Screen"
    }

    /**
     * Injected in onCreateView; the close click and onDestroyView also use it.
     */
    @Inject lateinit var dataManager: DataManager

    /**
     * Called by the action button before the dialog dismisses; when it is null, the click only
     * dismisses.
     */
    var infoPopup: ClickListener? = null
    /**
     * Notified from onDestroyView after the binding has been cleared.
     */
    var dismissListener: DismissListener? = null
    /**
     * Kept after onCreateView so the close click and onDestroyView can mark the item as shown.
     */
    private var newsFeedItem : NewsFeedItem? = null

    companion object {
        fun newInstance(newsFeedItem : NewsFeedItem, isPartnershipNewsFeed: Boolean) : NewsFeedDialog {
            val dialog = NewsFeedDialog()
            val bundle = Bundle()
            bundle.putParcelable("News_Feed_List", newsFeedItem)
            bundle.putBoolean("Is_Partnership_NewsFeed", isPartnershipNewsFeed)
            dialog.arguments = bundle
            return dialog
        }
    }

    interface ClickListener {
        fun onAction()
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * setSpan throws IndexOutOfBoundsException when a resource bound falls outside the
     * description. The error is recorded and the string is returned with only the spans set before
     * the failure, so a bad first range also skips the second.
     */
    private fun boldRanges(description: String) : SpannableString {
        val descriptionString = SpannableString(description)
        try {
            //Bold the first range given by the integer resources.
            descriptionString.setSpan(StyleSpan(Typeface.BOLD), resources.getInteger(
                ResourceIdsSetTwo.partnershipFirstBoldStart
            ), resources.getInteger(
                ResourceIdsSetTwo.partnershipFirstBoldEnd
            ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //Bold the second range given by the integer resources.
            descriptionString.setSpan(StyleSpan(Typeface.BOLD), resources.getInteger(
                ResourceIdsSetTwo.partnershipSecondBoldStart
            ), resources.getInteger(
                ResourceIdsSetTwo.partnershipSecondBoldEnd
            ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }catch (e:IndexOutOfBoundsException){
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return descriptionString
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ImageTextPairBinding.inflate(inflater, container, false)

        getAppComponent().inject(this)

        val arguments = arguments

        if (arguments != null) {

            newsFeedItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("News_Feed_List", NewsFeedItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("News_Feed_List") as? NewsFeedItem
            }

            // A missing flag reads as false, which gives the plain layout.
            val isPartnership = arguments.getBoolean("Is_Partnership_NewsFeed")

            val title = newsFeedItem?.title?.replace("\\n", "\n")
            val firstText = SpannableString(title)
            // Tints a trailing period with the title-dot color.
            if (firstText.isNotEmpty() && firstText[firstText.length - 1] == '.'){
                val spanColor = ContextCompat.getColor(binding.root.context, ColorRes.newsTitleDot)
                firstText.setSpan(ForegroundColorSpan(spanColor), firstText.length - 1, firstText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.secondText.text = firstText

            // The description text is set only when both the item and its description exist.
            newsFeedItem?.description?.replace("\\n", "\n")?.let { description ->
                binding.firstText.text = if (isPartnership) boldRanges(description) else description
            }

            // The action button appears only for partnership items.
            setVisibleOrGone(binding.button, isPartnership)
        }
        // Listeners are attached even when the arguments are null.
        setupClickListeners()

        return binding.root
    }

    private fun setupClickListeners(){
        // Notifies infoPopup, then dismisses.
        binding.button.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                infoPopup?.onAction()
                dismiss()
            }
        })
        binding.secondImage.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Saving here before dismiss means onDestroyView finds isAlreadyShown already set
                // and skips a second save.
                newsFeedItem?.let { newsFeedItem ->
                    if (!newsFeedItem.isAlreadyShown){
                        newsFeedItem.isAlreadyShown = true
                        dataManager.saveNewsFeed(newsFeedItem)
                    }
                }
                dismiss()
            }
        })
    }

    @Suppress("DEPRECATION")
    override fun onDestroyView() {

        // Covers every other way the view gets destroyed, so an unseen item is still saved once.
        newsFeedItem?.let { newsFeedItem ->
            if (!newsFeedItem.isAlreadyShown){
                newsFeedItem.isAlreadyShown = true
                dataManager.saveNewsFeed(newsFeedItem)
            }
        }

        _binding = null
        // Called after _binding is cleared, so the listener must not touch this dialog's views.
        dismissListener?.onDismiss()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the bottom, makes its background transparent, sizes it to full
        // width by content height and applies the dialog animation style.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations =
            StyleRes.newsFeedDialogAnimation
    }
}

/*
 * Binds a NewsFeedItem into a reusable card row: a thumbnail title with an optional tinted dot, a
 * formatted start date, and a thumbnail loaded asynchronously. Every bind attaches the same
 * throttled listener, which reports the holder's current adapter position to clickListener.
 */
package app.newsfeed

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.model.NewsFeedItem
import app.res.ColorRes
import app.ui.binding.CardRowBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DateFormatter
import app.util.ImageLoaderProvider
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import coil.request.ImageRequest

/**
 * News Feed View Holder class
 * This class binds a news feed item to the card image/text
 */
class NewsFeedViewHolder(
    private val binding: CardRowBinding,
    private val clickListener: PaymentClickListener?
) : BindingViewHolder(binding) {

    /**
     * One throttled listener per holder is reused across binds. bindingAdapterPosition is read at click time,
     * not at bind time.
     */
    private val clickHandler = object : ClickThrottleListener() {
        override fun onThrottledClick(view: View) {
            // The position is looked up when the row is tapped, so rows that move after binding
            // still report their current position.
            clickListener?.onItemClick(view, bindingAdapterPosition)
        }
    }

    @SuppressLint("SuspiciousIndentation", "SetTextI18n")
    override fun <T> bind(type: T) {
        // Other types leave the views untouched but still get the click listener.
        if (type is NewsFeedItem) {
            var thumbnailTitleText = type.thumbnailTitle.replace("\\n", "\n")
            var thumbnailTitle = SpannableString(thumbnailTitleText)
            val titleText = type.title.replace("\\n", "\n")
            val title = SpannableString(titleText)
            // A title ending in '.' forces a dot onto the thumbnail title: "Big" becomes "Big."
            // with the dot tinted, while "v1.2 out" already contains '.', stays unchanged, and
            // gets its last letter 't' tinted.
            if (title.isNotEmpty() && title[title.length - 1] == '.'){
                if (!thumbnailTitleText.contains(".")) thumbnailTitleText = "$thumbnailTitleText."
                thumbnailTitle = SpannableString(thumbnailTitleText)
                thumbnailTitle.setSpan(ForegroundColorSpan(ContextCompat.getColor(binding.root.context, ColorRes.newsThumbnailDot)), thumbnailTitle.length - 1, thumbnailTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.secondText.text = thumbnailTitle
            binding.thirdText.text = DateFormatter.formatDate(type.startDate, "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy")
            // Clears the previous row's image; holders are reused, so an item without a thumbnail
            // would otherwise show a stale one.
            binding.imageView.setImageDrawable(null)
            // thumbnailImage only decides whether to load; the request fetches thumbnailImageUrl.
            type.thumbnailImage?.let { image ->
                if (image.isNotEmpty()){
                    ImageLoaderProvider.getInstance(binding.root.context).enqueue(
                        ImageRequest.Builder(binding.imageView.context)
                            .data(type.thumbnailImageUrl)
                            .target(binding.imageView)
                            .build()
                    )
                }
            }
        }
        // setting click listeners
        itemView.setOnClickListener(clickHandler)
    }
}

/*
 * Displays one news item passed as a Parcelable argument and marks it as seen. newInstance stores
 * the item in the arguments. onCreateView injects dependencies, reads the item back, and fills the
 * title, subtitle, description, date and optional image. It then saves the item through
 * dataManager the first time the item is shown.
 */
package app.newsfeed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.booking2.DataManager
import app.model.NewsFeedItem
import app.res.ColorRes
import app.ui.binding.InfoPanelBinding
import app.ui.sheet.BaseFragment
import app.util.DateFormatter
import app.util.ImageLoaderProvider
import app.util.show
import coil.request.ImageRequest
import javax.inject.Inject

/**
 * Fragment showing the details of a news feed item.
 */
class NewsDetailFragment : BaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding: InfoPanelBinding
        get() {
            return _binding!!
        }

    private var _binding: InfoPanelBinding? = null

    /**
     * Set by the inject call in onCreateView, so it cannot be used before that call.
     */
    @Inject
    lateinit var dataManager: DataManager

    override fun getScreenName(): String {
        return "News Feed Screen"
    }

    companion object {
        fun newInstance(newsFeedDetail: NewsFeedItem) : NewsDetailFragment {
            val fragment = NewsDetailFragment()
            val args = Bundle()
            args.putParcelable("News_Feed_Detail", newsFeedDetail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InfoPanelBinding.inflate(inflater, container, false)
        getAppComponent().inject(this)
        val arguments = arguments

        if (arguments != null) {
            // API 33 and later use the typed lookup; older versions cast the result, and a wrong
            // type yields null.
            val newsFeedDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("News_Feed_Detail", NewsFeedItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("News_Feed_Detail") as? NewsFeedItem
            }

            // Without an item, the inflated views keep their layout defaults.
            newsFeedDetail?.let { feedItem ->
                val titleText = feedItem.title.replace("\\n", "\n")
                val title = SpannableString(titleText)
                // A trailing period is tinted with the title-dot color.
                if (title.isNotEmpty() && title[title.length - 1] == '.') {
                    val spanColor = ContextCompat.getColor(binding.root.context, ColorRes.newsTitleDot)
                    title.setSpan(ForegroundColorSpan(spanColor), title.length - 1, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.boardPhone.text = title

                // A null subtitle sets null text.
                binding.noteText.text = feedItem.subTitle?.replace("\\n", "\n")
                binding.pointText.text = feedItem.description.replace("\\n", "\n")
                // Reformats the start date from the timestamp pattern to day.month.year, which
                // drops the time.
                binding.clientText.text = DateFormatter.formatDate(feedItem.startDate, "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy")
                // mainImage only decides whether to load; the request fetches mainImageUrl into
                // the logo, which is shown first.
                feedItem.mainImage?.let { image ->
                    if (image.isNotEmpty()){
                        show(binding.logo)
                        ImageLoaderProvider.getInstance(binding.root.context).enqueue(
                            ImageRequest.Builder(binding.logo.context)
                                .data(feedItem.mainImageUrl)
                                .target(binding.logo)
                                .build()
                        )
                    }
                }
                // Persisting isAlreadyShown only on the first view keeps repeat opens from saving
                // again.
                if (!feedItem.isAlreadyShown){
                    feedItem.isAlreadyShown = true
                    dataManager.saveNewsFeed(feedItem)
                }
            }
        }

        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onDestroyView() {
        // Clears the binding so the destroyed view hierarchy is not held.
        _binding = null
        super.onDestroyView()
    }
}

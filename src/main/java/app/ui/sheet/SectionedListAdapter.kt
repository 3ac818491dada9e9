/*
 * Adapter for a flat list that mixes header and row items. getItemViewType returns 1 for a
 * SectionItem whose isHeader is true and 2 for everything else. Without a headerLayout, headers
 * get the built-in ItemViewHolder, and every other holder comes from the subclass's
 * createViewHolder with the header flag.
 */
package app.ui.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SectionRowBinding
import app.ui.screens.PaymentClickListener
import dk.dorvevo.app.ui.custom.ClickThrottleListener

/**
 * Sectioned List Adapter
 * This is used to show the sectioned list
 */
abstract class SectionedListAdapter<Z>(
    private val itemLayout: Int,
    private val headerLayout: Int? = null
) : RecyclerView.Adapter<BindingViewHolder>() {
    companion object

    interface SectionItem {
        val title: String
        val isHeader: Boolean
    }

    var items = mutableListOf<Z>()
    var listener: PaymentClickListener? = null

    /**
     * Creates a view holder with binding.
     * @param parent The parent ViewGroup.
     * @param isHeader True if this is a header view, false otherwise.
     * @return A concrete ViewHolder instance.
     */
    abstract fun createViewHolder(parent: ViewGroup, isHeader: Boolean): BindingViewHolder

    class ItemViewHolder(
        private val binding: SectionRowBinding, private val clickListener: PaymentClickListener? = null
    ) : BindingViewHolder(binding) {
        init {
            itemView.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: View) {
                    // bindingAdapterPosition is read at click time, so the reported position
                    // follows any moves made since binding.
                    clickListener?.onItemClick(view, bindingAdapterPosition)
                }
            })
        }

        override fun <T> bind(item: T) {
            // Items that are not a SectionItem leave the title text unchanged, so a recycled
            // holder keeps its previous text.
            if (item is SectionItem) {
                binding.titleText.text = item.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return if (viewType == 1 && headerLayout == null) {
            val binding = SectionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // No click listener is passed here, so taps on these header rows reach no listener.
            ItemViewHolder(binding)
        } else {
            createViewHolder(parent, viewType == 1)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Example: items [header "A", row, header "B"] give view types 1, 2, 1.
        return if (item is SectionItem && item.isHeader) 1 else 2
    }
}

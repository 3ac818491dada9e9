/*
 * Renders a mixed list of vouchers, discounts, section headers and other rows in a RecyclerView.
 * getItemViewType maps each item's runtime class to a code, onCreateViewHolder turns that code
 * into a holder, and onBindViewHolder passes the raw item to the holder's bind. The items list is
 * replaced from outside and needs a notify call afterwards.
 */
package booking.vouchers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameTextBinding
import app.ui.binding.GroupedTextBinding
import app.ui.binding.ItemTextBinding
import holders.AmountHolder
import holders.DocumentHolder
import holders.IssueHolder
import holders.TextHolder
import app.model.DorvevoDiscount as Discount
import app.model.SectionHeader
import app.model.Voucher
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder

class PromotionsAdapter : RecyclerView.Adapter<BindingViewHolder>() {

    var items: MutableList<Any> = ArrayList()
    private var listener: PaymentClickListener? = null

    fun setListener(listener: PaymentClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // This grouped layout serves both code 3 (IssueHolder) and code 4 (DocumentHolder).
        val binding2 = GroupedTextBinding.inflate(layoutInflater, parent, false)

        return when (viewType) {
            1 -> TextHolder(ItemTextBinding.inflate(layoutInflater, parent, false))
            3 -> IssueHolder(binding2)
            4 -> DocumentHolder(binding2)
            else -> AmountHolder(FrameTextBinding.inflate(layoutInflater, parent, false))
        } as BindingViewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Voucher gives 3, Discount gives 4 and SectionHeader gives 1. Anything else, such as a
        // Footer, gives 2 and is bound by AmountHolder.
        return if (items[position] is Voucher) 3
        else if (items[position] is Discount) 4 else if (items[position] is SectionHeader) 1 else 2
    }
}

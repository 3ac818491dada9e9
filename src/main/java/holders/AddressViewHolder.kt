package holders

import android.view.View
import app.address.AddressTypes
import app.ui.binding.ItemRowBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DescriptionFormatter
import booking.model.Address2
import dk.dorvevo.app.ui.custom.ClickThrottleListener

/**
 * A saved, recent or found address in the search lists. Saved types show their icon and title
 * above the address; a tap reports this holder's position.
 */
class AddressViewHolder(private val binding: ItemRowBinding, private val clickListener: PaymentClickListener?) : BindingViewHolder(binding) {

    init {
        itemView.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View?) {
                clickListener?.onItemClick(v, bindingAdapterPosition)
            }
        })
    }

    override fun <T> bind(item: T) {
        if (item is Address2) {
            val preset = AddressTypes.createAddress(itemView.context, item.type)
            binding.iconView.setImageResource(preset?.getAddressIcon() ?: 0)
            binding.primaryText.text = preset?.title ?: item.toString()
            binding.secondaryText.text = if (preset != null) item.toString() else ""
            binding.root.contentDescription = DescriptionFormatter.describeAddress(itemView.context, item)
        }
    }
}

/*
 * Binds one suggested address as its toString text and reports taps with the holder's adapter
 * position at the moment of the tap. Taps go through ClickThrottleListener, so a repeat within a
 * second is dropped. Items that are not an Address2 leave the row unchanged.
 */
package holders

import android.view.View
import app.ui.binding.SuggestionItemBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import booking.model.Address2
import dk.dorvevo.app.ui.custom.ClickThrottleListener

/**
 * One suggested address in the horizontal list; a tap reports this holder's position.
 */
class SuggestionViewHolder(private val binding: SuggestionItemBinding, private val clickListener: PaymentClickListener?) : BindingViewHolder(binding) {

    init {
        itemView.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View?) {
                clickListener?.onItemClick(v, bindingAdapterPosition)
            }
        })
    }

    override fun <T> bind(item: T) {
        if (item is Address2) binding.suggestionText.text = item.toString()
    }
}

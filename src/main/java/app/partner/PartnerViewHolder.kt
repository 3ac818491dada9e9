/*
 * Binds a partner card: image, optional activation date text, divider style by active state, and a
 * throttled click reporting the adapter position to a PaymentClickListener.
 */
package app.partner

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.sheet.BindingViewHolder
import app.ui.binding.CardImageBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import booking.model.PartnersUiInfo as PartnerUiInfo
import res.R
import app.ui.screens.PaymentClickListener
import app.util.setVisibleOrGone

class PartnerViewHolder(
        private val binding: CardImageBinding,
        private val clickListener: PaymentClickListener?) : BindingViewHolder(binding) {

    /**
     * The position is read from bindingAdapterPosition when the click happens, not when the item
     * is bound.
     */
    private val clickHandler: ClickThrottleListener = object : ClickThrottleListener() {
        override fun onThrottledClick(view: View) {
            clickListener?.onItemClick(view, bindingAdapterPosition)
        }
    }

    override fun <T> bind(type: T) {
        if (type is PartnerUiInfo) {
            binding.imageView.setImageResource(type.bgImageId)
            // The date shows only for an active partner with a non empty date; an inactive one
            // still gets the text set, kept gone.
            setVisibleOrGone(binding.text, type.isActive && type.activationDate.isNotEmpty())
            if (type.activationDate.isNotEmpty()) {
                binding.text.text = itemView.context.getString(R.string.activation_date_prefix) + type.activationDate
            }
            if (type.isActive) {
                binding.divider.setBackgroundColor(ContextCompat.getColor(binding.root.context, android.R.color.transparent))
            } else {
                binding.divider.background = ContextCompat.getDrawable(binding.root.context, R.drawable.dotted_line_horizontal_greyneutral30)
            }
            itemView.isEnabled = type.isActive
            binding.divider.contentDescription = binding.root.context.getString(type.title)
        }
        // Values that are not PartnerUiInfo skip all binding but still get the click listener.
        itemView.setOnClickListener(clickHandler)
    }
}

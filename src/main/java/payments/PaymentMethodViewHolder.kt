/*
 * Binds one payment method row: the card's name, a preferred marker, a provider icon, a masked
 * number or account id, and a divider. The owning adapter passes in the full list so that each row
 * can tell whether it is the last one. Clicks are throttled and reported to the listener by
 * adapter position.
 */
package payments

import android.view.View
import app.res.ResourceIdsSetOne
import app.taxi.model.Card
import app.ui.binding.ImageRowBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DescriptionFormatter
import app.util.setVisibleOrGone
import app.util.show
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import java.util.Locale

class PaymentMethodViewHolder(
    private val binding: ImageRowBinding,
    private val clickListener: PaymentClickListener?,
    private val paymentTypes: List<Card>
) :
    BindingViewHolder(binding) {
    /**
     * Reads the holder's current adapter position when the click happens, not a position captured
     * at bind time, so clicks stay correct after items move.
     */
    private val clickHandler: ClickThrottleListener =
        object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                clickListener?.onItemClick(v, bindingAdapterPosition)
            }
        }

    override fun <T> bind(type: T) {
        val card: Card = type as Card
        itemView.tag = card.type
        binding.secondText.text = card.name
        binding.secondText.tag = card.name
        val context = itemView.context
        if (card.isPreferred) {
            show(binding.icon)
        } else {
            setVisibleOrGone(binding.icon, false)
        }
        binding.firstImage.setImageResource(
            Card.resolveTypeIcon(
                context,
                card.provider.lowercase(Locale.ROOT),
                card.type.lowercase(Locale.ROOT)
            )
        )
        // A card with a number shows only its last four digits through the short mask, and an
        // account shows its id. Anything else hides the text with INVISIBLE, which keeps its space
        // in the row.
        if (!card.cardNo.isEmpty()) {
            show(
                binding.firstText
            )
            binding.firstText.text = String.format(
                itemView.context.getString(ResourceIdsSetOne.creditCardMaskShort),
                card.cardNo.substring(card.cardNo.length - 4)
            )
        } else if ("account" == card.type) {
            show(binding.firstText)
            binding.firstText.text = card.id.toString()
        } else {
            binding.firstText.visibility = View.INVISIBLE
        }
        // Only the row whose card equals the list's last element loses its divider.
        if (card == paymentTypes[paymentTypes.size - 1]) {
            setVisibleOrGone(
                binding.divider,
                false
            )
        } else {
            show(binding.divider)
        }
        itemView.setOnClickListener(clickHandler)
        binding.root.contentDescription =
            DescriptionFormatter.describePayment(binding.root.context, itemView, card)
    }
}

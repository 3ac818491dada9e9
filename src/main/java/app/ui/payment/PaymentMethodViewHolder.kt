/*
 * Renders one payment card as a row with its icon, name, optional masked card number, preferred
 * mark and divider, and sends taps back to the listener. Cards whose profile appears in
 * disabledPaymentTypes are dimmed and drawn in the disabled text color. The holder does not block
 * taps itself and leaves that to the listener.
 */
package app.ui.payment

import android.view.View
import androidx.core.content.ContextCompat
import app.R
import app.taxi.model.Card
import app.ui.binding.ImageRowBinding
import app.ui.sheet.BindingViewHolder
import app.util.show
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import java.util.Locale

class PaymentMethodViewHolder(
    private val binding: ImageRowBinding,
    private val listener: OnPaymentMethodClickListener?,
    private val disabledPaymentTypes: Array<String>,
    private val paymentTypes: List<Card>
) : BindingViewHolder(binding) {

    override fun <T> bind(type: T) {
        val paymentType = type as Card

        // Only whether this is empty is used below: a non-empty value halves the icon's alpha.
        val disabled = if (paymentType.profile in disabledPaymentTypes) "_disabled" else ""
        // set image
        binding.paymentIcon.setImageResource(
            Card.resolveTypeIcon(itemView.context, paymentType.provider.lowercase(Locale.ROOT),
                paymentType.type.lowercase(Locale.ROOT)))
        if (disabled.isNotEmpty()) {
            binding.paymentIcon.setAlpha(0.5f)
        }
        // set name
        binding.nameText.text = if (paymentType.name.isEmpty()) paymentType.id.toString() else paymentType.name
        // card number stays hidden unless this is a credit card
        binding.cardNumberText.visibility = View.INVISIBLE
        // Both branches set the colors, so a rebind never keeps the previous card's color.
        if (paymentType.profile in disabledPaymentTypes) {
            val color = ContextCompat.getColor(itemView.context, R.color.text_disabled)
            binding.nameText.setTextColor(color)
            binding.cardNumberText.setTextColor(color)
        } else {
            val color = ContextCompat.getColor(itemView.context, R.color.text_default)
            binding.nameText.setTextColor(color)
            binding.cardNumberText.setTextColor(color)
        }
        if (paymentType.isPreferred) {
            binding.selectedIcon.show()
        } else {
            binding.selectedIcon.visibility = View.INVISIBLE
        }
        // set card number
        if (paymentType.isCreditCard) {
            binding.cardNumberText.visibility = View.VISIBLE
            // Shows the last four characters of cardNo through the mask string, so cardNo must
            // hold at least four; a number ending in 4242 fills the mask with 4242.
            binding.cardNumberText.text = String.format(
                itemView.context.getString(R.string.credit_card_mask_short),
                paymentType.cardNo.substring(paymentType.cardNo.length - 4)
            )
        }
        // Compares with the card's equals against the last entry of the list this holder got at
        // creation; the matching row hides its divider.
        if (paymentType == paymentTypes[paymentTypes.size - 1]) {
            binding.divider.visibility = View.INVISIBLE
        } else {
            binding.divider.visibility = View.VISIBLE
        }
        // The listener receives the card bound here and its bindingAdapterPosition at click time.
        binding.root.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                listener?.onPaymentMethodSelected(paymentType, bindingAdapterPosition)
            }
        })
    }

    /**
     * Implemented by the dialog, which uses position to index the adapter's list.
     */
    interface OnPaymentMethodClickListener {
        fun onPaymentMethodSelected(paymentType: Card, position: Int)
    }
}

// The row's views under the names this holder reads them by.
private val ImageRowBinding.paymentIcon get() = firstImage
private val ImageRowBinding.nameText get() = secondText
private val ImageRowBinding.cardNumberText get() = firstText
private val ImageRowBinding.selectedIcon get() = icon

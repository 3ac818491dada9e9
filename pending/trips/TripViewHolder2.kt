package trips

import app.ui.binding.TripDetailsBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder

/**
 * Has no bind of its own. clickListener is null when the adapter had no listener at creation time.
 */
class TripViewHolder2(
    private val binding: TripDetailsBinding,
    private val clickListener: PaymentClickListener?
) : BindingViewHolder(binding) {

}

/*
 * Binds one trip to a card that shows its addresses, id, large-car icon, pickup date, price or
 * cancellation detail, and reports taps to the listener the adapter passed in. The large-car icon
 * and the footer and detail toggle are set on both sides on every bind, so a recycled card does
 * not keep them from an earlier trip. Clicks go through one handler per holder, which reads the
 * position when the click happens.
 */
package trips

import android.view.View
import app.res.ResourceIdsSetOne
import app.taxi.model.Trip
import app.ui.binding.TripCardBinding as TripDetailsBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DateFormatter
import app.util.DescriptionFormatter
import app.util.setVisibleOrGone
import app.util.show
import dk.dorvevo.app.ui.custom.ClickThrottleListener

/**
 * clickListener is null when the adapter had no listener at creation time.
 */
class TripViewHolder2(
    private val binding: TripDetailsBinding,
    private val clickListener: PaymentClickListener?
) : BindingViewHolder(binding) {

    /**
     * Created once per holder and attached in init. It reads adapterPosition when clicked, not
     * when bound.
     */
    private val clickHandler: ClickThrottleListener = ClickListener(this)

    init {
        this.itemView.setOnClickListener(clickHandler)
    }

    override fun <T : Any?> bind(type: T) {
        if (type is Trip) {
            // When addresses is null, none of the address views are touched, and they keep
            // whatever the previous bind set.
            type.addresses?.also { addresses ->
                binding.titleText.text = addresses.pickup.toString()
                if (addresses.destination != null) {
                    // With a via address, the group is shown and the no-via divider is hidden;
                    // without one, it is the reverse.
                    val isVia = addresses.via != null
                    setVisibleOrGone(binding.group, isVia)
                    setVisibleOrGone(binding.noViaDivider, !isVia)
                    show(binding.destinationDivider)
                    show(binding.subtitleText)
                    binding.subtitleText.text = addresses.destination.toString()
                    // If there is no via address, valueText is set to empty.
                    binding.valueText.text = addresses.via?.toString() ?: ""
                } else {
                    // Without a destination, every address view except the pickup title is hidden.
                    setVisibleOrGone(binding.group, false)
                    setVisibleOrGone(binding.noViaDivider, false)
                    setVisibleOrGone(binding.destinationDivider, false)
                    setVisibleOrGone(binding.subtitleText, false)
                    setVisibleOrGone(binding.valueText, false)
                }
            }

            // add id
            binding.hintText.text = type.id

            // add car type
            val visible = type.company?.isBigCar ?: false
            // A null company counts as not a large car.
            setVisibleOrGone(binding.bigCarIcon, visible)

            // add date
            val date: String = type.pickupTime
            var format = itemView.context.getString(ResourceIdsSetOne.tripDetailDateFormat)
            // pickupTime must match the pattern given here. It is reformatted with the date format
            // from resources.
            binding.extraText.text = DateFormatter.format(date, "yyyy-MM-dd'T'HH:mm:ss", format)

            // add price
            format =
                if (type.hasPrice() && type.company?.isEcoData != true) {
                    "–"
                } else {
                    val context = itemView.context
                    // Reached when the trip has no price or company.isEcoData is true. totalAmount
                    // is passed as the format argument and is null when price is null.
                    String.format(context.getString(ResourceIdsSetOne.tripPriceFormat, type.price?.totalAmount))
                }
            binding.footerText.text = format

            // add details
            if (type.company?.status == "cancelled") {
                // Cancelled trips show detailText in place of the price footer; the other branch
                // reverses both views.
                setVisibleOrGone(binding.footerText, false)
                show(binding.detailText)
            } else {
                setVisibleOrGone(binding.detailText, false)
                show(binding.footerText)
            }

            binding.root.apply {
                // Sets an accessibility description for the whole card.
                contentDescription = DescriptionFormatter.describeTrip(context, type)
            }
        }
    }

    /**
     * Keeps the view holder so the nested class can reach its private clickListener.
     */
    private class ClickListener(val viewHolder: TripViewHolder2) : ClickThrottleListener() {
        override fun onThrottledClick(v: View?) {
            // adapterPosition can be -1 when the holder has no position, and
            // MyTripsFragment.onItemClick ignores such values.
            viewHolder.clickListener?.onItemClick(v, viewHolder.adapterPosition)
        }
    }
}

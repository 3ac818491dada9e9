package trips

import android.view.View
import app.res.ResourceIdsSetOne
import app.taxi.model.Trip
import app.ui.binding.TripDetailsBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DateFormatter
import app.util.DescriptionFormatter
import app.util.ViewUtils
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class TripViewHolder2(
	binding: TripDetailsBinding,
	private val clickListener: PaymentClickListener?
) : BindingViewHolder(binding) {

	// Field member variables.
	private val binding: TripDetailsBinding
	/**
	 * Taps reach the listener through the throttling base class.
	 */
	private val clickHandler: ClickThrottleListener = ClickListener(this)

	init {
		this.binding = binding
		this.itemView.setOnClickListener(clickHandler)
	}

	override fun <T : Any?> bind(type: T) {
		if (type is Trip) {
			// With null addresses, the address views keep whatever an earlier bind set.
			type.addresses?.also { addresses ->
				binding.titleText.text = addresses.pickup.toString()
				if (addresses.destination != null) {
					val isVia = addresses.via != null
					ViewUtils.setVisibleOrGone(binding.group, isVia)
					ViewUtils.setVisibleOrGone(binding.noViaDivider, !isVia)
					ViewUtils.show(binding.destinationDivider)
					ViewUtils.show(binding.subtitleText)
					binding.subtitleText.text = addresses.destination.toString()
					// With no via stop, the text is cleared.
					binding.valueText.text = addresses.via?.toString() ?: ""
				} else {
					// Without a destination, every view below the pickup line is hidden.
					ViewUtils.setVisibleOrGone(binding.group, false)
					ViewUtils.setVisibleOrGone(binding.noViaDivider, false)
					ViewUtils.setVisibleOrGone(binding.destinationDivider, false)
					ViewUtils.setVisibleOrGone(binding.subtitleText, false)
					ViewUtils.setVisibleOrGone(binding.valueText, false)
				}
			}

			// add id
			binding.hintText.text = type.id

			// add car type
			val visible = type.company?.isBigCar ?: false
			ViewUtils.setVisibleOrGone(binding.bigCarIcon, visible)

			// add date
			val date: String? = type.pickupTime
			var format = itemView.context.getString(ResourceIdsSetOne.tripDetailDateFormat)
			// The pickup time is parsed with this fixed pattern and shown in the format from
			// resources.
			binding.extraText.text = DateFormatter.format(date, "yyyy-MM-dd'T'HH:mm:ss", format)

			// add price
			format =
				if (type.hasPrice() && !type.company?.isEcoData!!) {
					"–"
				} else {
					val context = itemView.context
					String.format(context.getString(ResourceIdsSetOne.tripPriceFormat, type.price?.totalAmount))
				}
			binding.footerText.text = format

			// add details
			if (type.company?.status == "cancelled") {
				ViewUtils.setVisibleOrGone(binding.footerText, false)
				ViewUtils.show(binding.detailText)
			} else {
				ViewUtils.setVisibleOrGone(binding.detailText, false)
				ViewUtils.show(binding.footerText)
			}

			binding.root.apply {
				contentDescription = DescriptionFormatter.describeTrip(context, type)
			}
		}
	}

	private class ClickListener(val viewHolder: TripViewHolder2) : ClickThrottleListener() {
		override fun onThrottledClick(v: View?) {
			// The position is read when the tap happens, not at bind time.
			viewHolder.clickListener?.onItemClick(v, viewHolder.adapterPosition)
		}
	}
}

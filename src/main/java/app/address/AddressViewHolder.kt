/*
 * Binds one row of the favorite-address list and draws preset slots and saved addresses
 * differently on the same swipe layout. A DefaultAddress row shows its preset icon and prompt in
 * the primary text color with swiping off. An Address2 row shows its own text in the secondary
 * color with swiping on, which exposes the delete action. Both clickable areas share one handler
 * that reports the row's position to the listener.
 */
package app.address

import android.view.View
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.ui.binding.SwipeItemBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import app.util.DescriptionFormatter
import booking.model.Address2
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class AddressViewHolder(private val binding: SwipeItemBinding, private val clickListener: PaymentClickListener?) : BindingViewHolder(binding) {

    private val clickHandler = object : ClickThrottleListener() {
        override fun onThrottledClick(v: View?) {
            // bindingAdapterPosition is read when the click fires, not when the row is bound, so
            // it reflects later inserts and removals. It can be RecyclerView.NO_POSITION, which
            // the indices check in FavoriteAddressesFragment.onItemClick rejects.
            clickListener?.onItemClick(v, this@AddressViewHolder.bindingAdapterPosition)
        }
    }

    /**
     * DefaultAddress extends Address2, so its branch must stay first or presets would fall into
     * the saved-address branch. Any other type changes no views but still gets the click listeners
     * below.
     */
    override fun <T> bind(type: T) {
        when(type) {
            is DefaultAddress -> {
                binding.itemImage.setImageResource(type.getAddressIcon())
                binding.itemText.text = type.getTextAddressSubTitle()
                binding.itemText.setTextColor(ContextCompat.getColor(itemView.context, ColorRes.textPrimary))
                binding.swipeContent.setSwipeEnabled(false)
                binding.root.contentDescription = DescriptionFormatter.describeAddress(binding.root.context, type)
            }
            is Address2 -> {
                // Only the icon is taken from the preset for the saved address's type. For an
                // unknown type, the image is cleared.
                val createdAddress = AddressTypes.createAddress(itemView.context, type.type)
                if(createdAddress != null)
                    binding.itemImage.setImageResource(createdAddress.getAddressIcon())
                else
                    binding.itemImage.setImageDrawable(null)

                binding.itemText.text = type.toString()
                binding.itemText.setTextColor(ContextCompat.getColor(itemView.context, ColorRes.textSecondary))
                binding.swipeContent.setSwipeEnabled(true)
                binding.root.contentDescription = DescriptionFormatter.describeAddress(binding.root.context, type)
            }
        }

        // These are reassigned on every bind, recycled views included, so both areas route to this
        // holder's single handler.
        binding.actionLayout.setOnClickListener(clickHandler)
        binding.contentLayout.setOnClickListener(clickHandler)
    }
}

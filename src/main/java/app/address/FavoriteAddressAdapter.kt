/*
 * Creates AddressViewHolder rows from the fragment's layoutInflater. The listener is captured when
 * each holder is made, so it must be set before the list first lays out.
 */
package app.address

import android.view.ViewGroup
import app.ui.binding.SwipeItemBinding
import app.ui.sheet.BaseListAdapter
import booking.model.Address2

internal class FavoriteAddressAdapter(
    private val fragment: FavoriteAddressesFragment,
    layoutId: Int,
) : BaseListAdapter<AddressViewHolder, Address2>(layoutId) {

    override fun createViewHolder(parent: ViewGroup): AddressViewHolder {
        val binding = SwipeItemBinding.inflate(fragment.layoutInflater, parent, false)
        return AddressViewHolder(binding, listener)
    }
}

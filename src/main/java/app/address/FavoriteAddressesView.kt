/*
 * Callbacks that AddressPresenter uses to drive the favorite-address screen; getAddressList
 * returns the adapter's live rows, not a copy.
 */
package app.address

import app.ui.sheet.FragmentHost
import booking.model.Address2

interface FavoriteAddressesView : FragmentHost {
    fun showError(heading: String, description: String)
    fun getAddressList(): MutableList<Address2>
    fun showAddresses(addresses: List<Address2>)
    fun removeAddress(position: Int)
    fun updateAddress(address: Address2, position: Int?)
    fun notifyDataSetChanged()
}

/*
 * Callbacks a host implements to show saved, suggested, searched and past addresses,
 * current-location views, the query, selection and submit button; selectAddress forwards with
 * showAddressOnMap false.
 */
package dk.dorvevo.app.ui.search_address

import app.ui.sheet.FragmentHost
import booking.model.Address2

interface SearchAddressView : FragmentHost {
    fun showSavedAddresses(savedAddresses: List<Address2>)
    fun showSuggestions(savedAddresses: List<Address2>)
    fun showSearchResults(filteredAddresses: List<Address2>)
    fun showCurrentLocationViews(forceUpdate: Boolean = false)
    fun setSearchQuery(query: String)
    fun selectedAddress(address: Address2?, showAddressOnMap: Boolean = false)
    fun selectAddress(address: Address2?) = selectedAddress(address)
    fun showAddressHistory(addresses: List<Address2>)
    fun showSubmitButton(show: Boolean = true)
}

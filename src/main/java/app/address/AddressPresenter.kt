/*
 * Presents a user's saved addresses. Saves and deletes go to the repository on an IO thread, and
 * their results come back on the main thread. There the attached view and the locally held user
 * profile are updated together. Each save or delete first disposes the previous request of the
 * same kind, so only the latest one reports back. Refreshing merges the profile's addresses with
 * any basic types still missing and sorts them by their listed type index. Analytics events record
 * each add, removal and failure.
 */
package app.address

import android.content.Context
import app.booking2.DataManager as TaxiRepository
import app.res.R
import app.taxi.model.Address2 as TaxiAddress2
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.isNetworkConnected
import app.util.showNoInternetError
import app.util.toApiErrorWithoutContext
import booking.model.Address2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers

class AddressPresenter(
    val context: Context,
    private val dataManager: TaxiRepository
) : BasePresenter<FavoriteAddressesView>() {

    /**
     * Held so a new request can cancel the one still running. Saves and deletes are tracked apart,
     * so one never cancels the other.
     */
    private var saveDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null

    fun saveAddress(address: Address2) {

        // Runs before the network check, so the earlier save is cancelled whether or not a new one
        // starts.
        disposeIfActive(saveDisposable)
        if (!context.isNetworkConnected()) {
            showNoInternetError(context)
            return
        }
        // The tag must be a non-empty String. Any other value ends the call silently, with no
        // loading shown.
        val tag = address.tag as? String ?: return
        if (tag.isEmpty()) return

        view()?.showLoading()

        // The sent map is the address's fields with "type" set to the tag. The same map later
        // rebuilds the local model, with null values turned into empty strings.
        val map = HashMap(address.toHashMap()).apply { put("type", tag) }
        saveDisposable = dataManager.postMap(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isViewAttached) {
                    val addresses = view()!!.getAddressList()
                    val model = TaxiAddress2.fromMap(map.mapValues { it.value ?: "" })
                    // Index of the last listed address of the same type, if any
                    var position: Int? = null
                    // Scans the whole list, so the last match wins. For types [a, b, a] and model
                    // type a, the position is 2; with no match it stays null.
                    addresses.forEachIndexed { index, item ->
                        if (item.type == model.type) {
                            position = index
                        }
                    }
                    view()!!.updateAddress(
                        model,
                        position
                    )
                    // The profile is updated before notifying, so the stored list and the shown
                    // list agree when the view redraws.
                    upsertLocalAddress(model)
                    view()!!.notifyDataSetChanged()
                    analytics.EventBus.publish(analytics.favouriteAddresses("Added", tag))
                }
            }, {
                // Error UI is shown only to an attached view, but the failure event is published
                // either way.
                if(isViewAttached) {
                    view()!!.hideLoading()
                    val title = context.getString(R.string.label_invalid_address)
                    val message = context.getString(R.string.desc_invalid_address)
                    view()!!.showError(title, message)
                }
                analytics.EventBus.publish(analytics.favouriteAddresses("failed", tag))
            })
    }

    fun deleteAddress(type: String,position: Int){
        disposeIfActive(deleteDisposable)
        if (!context.isNetworkConnected()) {
            showNoInternetError(context)
            return
        }
        view()?.showLoading()
        deleteDisposable = dataManager.removeAddress(type)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    removeLocalAddress(type,position)
                    analytics.EventBus.publish(analytics.favouriteAddresses("Removed", type))
                },
                { e ->
                    val error = toApiErrorWithoutContext(e)
                    // A NotFound error means the server has no such address, so it is removed
                    // locally as if deletion had succeeded. The failure event is still published.
                    if (error?.code.equals("NotFound")) {
                        removeLocalAddress(type,position)
                    } else {
                        view()?.hideLoading()
                    }
                    analytics.EventBus.publish(analytics.favouriteAddresses("failed", type))
                }
            )
    }

    /**
     * Replaces the first profile address whose type matches, or appends the address when none
     * does. This edits the list on the profile object that UserProfileStore returns.
     */
    private fun upsertLocalAddress(address: TaxiAddress2) {
        val profile = UserProfileStore.getUserProfile(context)
        var found = false
        for (index in profile.addresses.indices) {
            if (profile.addresses[index].type == address.type) {
                profile.addresses[index] = address
                found = true
                break
            }
        }
        if (!found) {
            profile.addresses.add(address)
        }
    }

    /**
     * Drops the first profile address of the type. In the view, a basic type is not removed but
     * reset to a default address at its fixed index. Other types lose the row at the given
     * position. createAddress must return non-null for every basic type, or the !! throws.
     */
    private fun removeLocalAddress(tag: String,position: Int) {
        val profile = UserProfileStore.getUserProfile(context)
        for (index in profile.addresses.indices) {
            if (profile.addresses[index].type == tag) {
                profile.addresses.removeAt(index)
                break
            }
        }
        if (isViewAttached) {
            if(AddressTypes.basicTypeIndexes.containsKey(tag)){
                view()!!.updateAddress(
                    AddressTypes.createAddress(context, tag)!!,
                    AddressTypes.basicTypeIndexes[tag]!!
                )
            }else{
                view()!!.removeAddress(position)
            }
            view()?.notifyDataSetChanged()
        }
    }

    /**
     * Picks the next free alt type. After sorting, entries from index 2 onward are checked for
     * alt1, alt2 and so on, in order. If indexes 2, 3 and 4 hold alt1, alt2 and anything else, the
     * result is alt3. With two or fewer addresses it is alt1.
     */
    fun createAltAddress(addresses: List<Address2>): DefaultAddress {
        val sortedAddress: MutableList<Address2> =
            addresses.sortedWith(PrimaryOrderComparator()).toMutableList()
        var altCount = 1
        for (add in 2 until sortedAddress.size) {
            if (sortedAddress[add].type == "alt$altCount") {
                altCount++
            } else {
                break
            }
        }
        return AddressTypes.createAddress(context, "alt$altCount")!!
    }



    fun refreshAddresses() {
        if (!isViewAttached) return
        // Basic types the user has no address for are filled in with default addresses before
        // sorting, for each type that createAddress can build.
        val userAddresses = UserProfileStore.getUserProfile(context).addresses.toMutableList<Address2>()
        val missingTypes = AddressTypes.basicTypeIndexes
        userAddresses.forEach { address -> missingTypes.remove(address.type) }
        missingTypes.forEach { (type, _) ->
            AddressTypes.createAddress(context, type)?.let { userAddresses.add(it) }
        }
        val viewAddresses = userAddresses.sortedWith(SecondaryOrderComparator()).toMutableList()
        view()?.showAddresses(viewAddresses)
    }

    /**
     * Orders addresses by their type's index in addressTypeIndexes. compareValues puts a type
     * missing from the map (null) before every indexed type.
     */
    private class SecondaryOrderComparator : Comparator<Address2> {
        override fun compare(address1: Address2, address2: Address2): Int {
            return compareValues(
                AddressTypes.addressTypeIndexes[address1.type],
                AddressTypes.addressTypeIndexes[address2.type]
            )

        }
    }

    /**
     * Same ordering as SecondaryOrderComparator; createAltAddress uses it to line up alt types.
     */
    private class PrimaryOrderComparator : Comparator<Address2> {
        override fun compare(address1: Address2, address2: Address2): Int {
            return compareValues(
                AddressTypes.addressTypeIndexes[address1.type],
                AddressTypes.addressTypeIndexes[address2.type]
            )

        }
    }
}

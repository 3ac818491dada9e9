/*
 * Screen operations for the trip list, implemented by MyTripsFragment, which attaches itself to
 * the presenter as this view.
 */
package trips

import app.taxi.model.Trip
import app.ui.sheet.FragmentHost

interface MyTripsView : FragmentHost {
    fun showTrips(trips: List<Trip>)
    fun appendTrips(trips: List<Trip>)
    override fun showLoading()
    fun updateCounter(count: Int)
    fun showProgress()
    fun hideProgress()
    fun showError()
}

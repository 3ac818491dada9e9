/*
 * Screen callbacks for a trip's details, contact form, rating, cancellation and errors, with one
 * default behaviour for failed loads.
 */
package trip.ui

import app.taxi.model.ApiError
import app.taxi.model.Trip
import app.ui.sheet.LoadingView

/**
 * The trip detail screen as TripPresenter drives it.
 */
interface TripView : LoadingView {
    fun showTrip(trip: Trip)
    fun resetContactForm()
    fun updateCounter(count: Int)
    fun showCancelRequestSheet()
    fun onRatingReceived(newRating: Float)
    fun onRatingSubmitted()
    fun showErrorPopup()
    fun showBookingCancelledDialog()
    fun onTripCancelled()
    fun showError(apiError: ApiError?)

    /**
     * Hides the loading indicator before showing the error popup.
     */
    override fun onLoadingFailed() {
        hideLoading()
        showErrorPopup()
    }
}

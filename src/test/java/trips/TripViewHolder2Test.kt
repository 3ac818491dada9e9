/*
 * Binds one trip card at a time outside any list and checks its price, time and id cells for three
 * trips that differ only in metering and status. bind() inflates the card in an AppCompat-themed
 * context and calls TripViewHolder2.bind directly, so no adapter or activity takes part.
 */
package trips

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.taxi.model.Company
import app.taxi.model.Price
import app.taxi.model.Trip
import app.ui.binding.TripCardBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The trip card in My trips: a metered price without eco data shows "–", a fixed one its amount,
 * and a cancelled trip shows the cancelled label in place of the price.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripViewHolder2Test {

    private fun bind(trip: Trip): TripCardBinding {
        // The plain Application set by @Config has no app theme, so the AppCompat light theme is
        // wrapped around it for the card's views to inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val binding = TripCardBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        TripViewHolder2(binding, null).bind(trip)
        return binding
    }

    /**
     * Everything but the meter flag and the company status is fixed, so any difference in the
     * cells comes from those two.
     */
    private fun trip(metered: Boolean, status: String) = Trip(
        id = "4711",
        pickupTime = "2026-03-01T08:30:00",
        price = Price(150.0, "DKK", metered, null),
        company = Company(status, "Taxi", false, null)
    )

    @Test
    fun priceCellFollowsMeterAndStatus() {
        val metered = bind(trip(metered = true, status = "booked"))
        assertEquals("–", metered.footerText.text.toString())
        assertEquals(View.VISIBLE, metered.footerText.visibility)
        assertEquals("01.03.2026, 08:30", metered.extraText.text.toString())
        assertEquals("4711", metered.hintText.text.toString())

        val fixed = bind(trip(metered = false, status = "booked"))
        // A fixed price shows the stored Double as it prints, with one decimal, followed by kr.
        assertEquals("150.0 kr.", fixed.footerText.text.toString())
        assertEquals(View.GONE, fixed.detailText.visibility)

        val cancelled = bind(trip(metered = false, status = "cancelled"))
        assertEquals(View.GONE, cancelled.footerText.visibility)
        assertEquals(View.VISIBLE, cancelled.detailText.visibility)
        assertEquals("Cancelled", cancelled.detailText.text.toString())
    }
}

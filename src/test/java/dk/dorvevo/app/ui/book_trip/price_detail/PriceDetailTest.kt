/*
 * Opens PriceDetailActivity under Robolectric with a discounted price and a tariff. It then reads
 * each row of the right panel as its title and value joined by a space. The test checks the order
 * and the amounts of those rows, and the tariff estimate shown in the second label.
 */
package dk.dorvevo.app.ui.book_trip.price_detail

import android.app.Application
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.model.Tariff
import app.res.ViewIds
import app.taxi.model.Price
import app.taxi.model.PriceDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceDetailTest {

    @Test
    fun aDiscountedPriceShowsTheSavingAgainstTheTariffEstimate() {
        // Total 200 after a discount of 30 and options of 10: 220 before them. The tariff
        // estimates 100 + 40 * 2.5 km + 10 * 5 min = 250, so the saving is 30.
        val price = Price(
            200.0, "DKK", false, listOf(
                PriceDetail("distancefee", null, 2500, null, null, null, 0),
                PriceDetail("timefee", null, 0, null, null, null, 300),
                PriceDetail("discount", 30.0, 0, null, null, null, 0),
                PriceDetail("attrib", 10.0, 0, null, null, null, 0),
            )
        )
        // The intent carries the price, a null argument, the tariff and a true flag.
        val intent = PriceDetailActivity.newIntent(
            RuntimeEnvironment.getApplication(), price, null, Tariff(100f, 40f, 10f), true
        )
        val activity = Robolectric.buildActivity(PriceDetailActivity::class.java, intent).setup().get()
        // Runs work posted to the main thread, so the rows are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = activity.findViewById<LinearLayout>(ViewIds.right_panel)
        // Each row is read as the title and value of its two text views, joined by one space.
        val texts = (0 until rows.childCount).map { i ->
            val row = rows.getChildAt(i)
            row.findViewById<TextView>(ViewIds.two_text_title).text.toString() + " " +
                row.findViewById<TextView>(ViewIds.two_text_value).text.toString()
        }
        // The rows come in this order: the saving, the price before the discount, the options, and
        // then the discount itself.
        assertEquals(
            listOf("You save -30.00 kr.", "Discounted price 220.00 kr.", "Options 10.00 kr.", "Discount -30.00 kr."),
            texts
        )
        // The second label shows the tariff estimate from the worked sum above, not the price that
        // was paid.
        assertEquals("250.00 kr.", activity.findViewById<TextView>(ViewIds.second_label).text.toString())
    }
}

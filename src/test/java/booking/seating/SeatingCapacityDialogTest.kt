/*
 * Checks that SeatingCapacityDialog, opened in a bare AppCompat host for a vehicle whose capacity
 * is "5-8", hands its listener a vehicle with capacity "5" once the first option is clicked and
 * continue is pressed.
 */
package booking.seating

import android.app.Application
import android.os.Looper
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import dk.dorvevo.app.R
import app.taxi.model.SystemConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeatingCapacityDialogTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun theFiveSeatOptionIsHandedBackAsCapacityFive() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // tag and seatingCapacity are set after construction; the range string is also passed to
        // newInstance below.
        val vehicle = SystemConfig.Config().apply { tag = "SV"; seatingCapacity = "5-8" }
        var chosen: SystemConfig.Config? = null
        val dialog = SeatingCapacityDialog.newInstance(vehicle.seatingCapacity)
        dialog.selectedVehicle = vehicle
        dialog.setSelectionListener(object : SeatingCapacityDialog.SelectionListener {
            override fun onVehicleSelected(vehicle: SystemConfig.Config) {
                chosen = vehicle
            }
        })
        // The main looper is idled so the dialog's view exists before requireView.
        dialog.show(activity.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        root.findViewById<RadioButton>(R.id.optionOne).performClick()
        root.findViewById<android.view.View>(R.id.continueButton).performClick()

        // If the listener never fires, chosen stays null and the assertion fails on null rather
        // than throwing.
        assertEquals("5", chosen?.seatingCapacity)
    }
}

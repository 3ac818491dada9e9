package app.payment

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.res.ViewIds
import app.taxi.model.Card
import app.ui.binding.FormInputBinding
import app.ui.binding.PaymentUpdateBinding
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {

    class Host : BaseBindingActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun createArguments(): BaseFragment? = start

        companion object {
            var start: BaseFragment? = null
        }
    }

    private fun show(fragment: BaseFragment): BaseFragment {
        Host.start = fragment
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as BaseFragment
    }

    private fun card(name: String, yearsFromNow: Int): Card {
        val expiry = Calendar.getInstance().apply { add(Calendar.YEAR, yearsFromNow) }.time
        return Card("creditcard", 7, "7", name, false, "4571000000001234",
            SimpleDateFormat("MM-yy", Locale.getDefault()).format(expiry), "creditcard", "visa")
    }

    private fun setDefaultButton(card: Card): Button =
        PaymentUpdateBinding.bind(show(PaymentUpdateFragment.newInstance(card)).requireView()).btnSetDefault

    @Test
    fun onlyACardThatHasNotExpiredCanBeSetAsDefault() {
        assertTrue(setDefaultButton(card("Valid", 1)).isEnabled)
        assertFalse(setDefaultButton(card("Expired", -1)).isEnabled)
    }

    @Test
    fun aNewCardWithAnEmptyNameCannotBeAdded() {
        val form = FormInputBinding.bind(show(PaymentNameFragment.newInstance(isAddCard = true, ccTicket = "T1")).requireView())
        val name: EditText = form.inputField

        name.setText("Trips")
        assertTrue(form.actionSubmitBtn.isEnabled)
        name.setText("")
        assertFalse(form.actionSubmitBtn.isEnabled)
    }
}

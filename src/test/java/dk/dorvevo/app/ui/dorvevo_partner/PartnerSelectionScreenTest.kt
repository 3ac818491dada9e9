package dk.dorvevo.app.ui.dorvevo_partner

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import booking.model.PartnerDbInfo
import booking.model.getAttributesFor
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartnerSelectionScreenTest {

    class HostActivity : BaseBindingActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun createArguments(): BaseFragment = PartnerSelectionFragment()
    }

    private val context = RuntimeEnvironment.getApplication() as Context

    @Test
    fun thePartnersAreListedAndOnlyTheOneTheUserIsAMemberOfIsActive() {
        UserProfileStore.saveUserProfile(context, UserProfile("Ane", "Berg", "4512345678"))
        DorvevoApplication.from(context).getOrCreateComponent().repository
            .addPartnerInfo("4512345678", PartnerDbInfo("STU", "S1234567", getAttributesFor("STU")))

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.textTitle)
        repeat(250) {
            if (title.text.isNotEmpty()) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        assertEquals(context.getString(R.string.title_active_partner), title.text.toString())
        assertEquals(listOf(false, false, false, true),
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.isEnabled })
    }
}

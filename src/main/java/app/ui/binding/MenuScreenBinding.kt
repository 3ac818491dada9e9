/*
 * Holds the menu sheet's header texts, pager, tabs and menu entries, each found by findViewById
 * when the binding is constructed. inflate is the only way to build one, and it casts the inflated
 * result to NestedScrollView.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.custom.ErrorPopup

/** The menu sheet's views (layout menu_screen). */
class MenuScreenBinding private constructor(val root: NestedScrollView) {
    /**
     * Every property has a non-null type, so an id the layout lacks makes construction throw
     * NullPointerException at that property. findViewById also matches the root itself.
     */
    val deleteIcon: ImageView = root.findViewById(R.id.deleteIcon)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val loginPrompt: ErrorPopup = root.findViewById(R.id.loginPrompt)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val bottomLayout: LinearLayout = root.findViewById(R.id.bottomLayout)
    val headerText: TextView = root.findViewById(R.id.headerText)
    val labelText: TextView = root.findViewById(R.id.labelText)
    val priceText: TextView = root.findViewById(R.id.priceText)
    val menuProfile: View = root.findViewById(R.id.profile)
    val menuMyTrips: View = root.findViewById(R.id.my_trips)
    val menuDiscounts: View = root.findViewById(R.id.vouchers)
    val menuGiftCards: View = root.findViewById(R.id.gift_cards)
    val menuPayment: View = root.findViewById(R.id.payment)
    val menuBusiness: View = root.findViewById(R.id.business)
    val menuPartner: View = root.findViewById(R.id.personalization)
    val menuAddressBook: View = root.findViewById(R.id.address_book)
    val menuHelp: View = root.findViewById(R.id.help_btn)

    companion object {
        // The attach flag goes straight to the inflater, which returns the parent when the flag is
        // true. In that case the cast requires the parent itself to be a NestedScrollView.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MenuScreenBinding(inflater.inflate(R.layout.menu_screen, parent, attachToParent) as NestedScrollView)
    }
}

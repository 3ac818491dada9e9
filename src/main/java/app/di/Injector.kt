package app.di

import androidx.fragment.app.FragmentActivity
import app.booking.BookTripFragment
import app.booking.BookTripPresenter
import dk.dorvevo.app.DorvevoApplication

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    fun inject(target: BookTripFragment) {
        target.presenter = BookTripPresenter(activity, app.repository)
    }
}

package app.di

import androidx.fragment.app.FragmentActivity
import app.ui.newsfeed.NewsFeedDialogInjector
import dk.dorvevo.app.DorvevoApplication

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    fun inject(target: dk.dorvevo.app.ui.trip_detail.TripDetailFragment) {
        target.presenter = trip.ui.TripPresenter(activity, app.repository)
    }

    fun inject(target: app.newsfeed.NewsDetailFragment) {
        target.dataManager = app.repository
    }

    fun inject(target: app.newsfeed.NewsFeedDialog) {
        NewsFeedDialogInjector.injectDataManager(target, app.repository)
    }
}

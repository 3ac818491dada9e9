package app.di

import androidx.fragment.app.FragmentActivity
import app.ui.newsfeed.NewsFeedDialogInjector
import app.partner.PartnerActivityInjector
import app.partner.PartnerFragmentInjector
import app.partner.PartnerInfoPresenter
import app.partner.PartnerRegistrationPresenter
import dk.dorvevo.app.DorvevoApplication
import app.profile.initials.InitialsFragment
import app.profile.initials.InitialsPresenter
import dk.dorvevo.app.ui.biometric.BiometricPolicyFragmentCompose
import dk.dorvevo.app.ui.edit_profile.EditNameFragment
import dk.dorvevo.app.ui.edit_profile.MyProfileFragment
import profile.ProfilePresenter
import profile.password.PasswordPresenter
import profile.password.ProfilePasswordFragment
import profile.email.EmailPresenter
import profile.email.ProfileEmailFragment

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    fun inject(target: address.map.AddressMapFragment) {
        target.presenter = address.map.AddressMapPresenter(activity, app.repository)
    }

    fun inject(target: InitialsFragment) {
        target.presenter = InitialsPresenter(activity, app.repository)
    }

    fun inject(target: ProfileEmailFragment) {
        target.presenter = EmailPresenter(activity, app.repository)
    }

    fun inject(target: MyProfileFragment) {
        target.presenter = ProfilePresenter(activity, app.repository)
    }

    fun inject(target: EditNameFragment) {
        target.presenter = ProfilePresenter(activity, app.repository)
    }

    fun inject(target: ProfilePasswordFragment) {
        target.presenter = PasswordPresenter(activity, app.repository)
    }

    fun inject(target: BiometricPolicyFragmentCompose) {}

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment) {
        PartnerActivityInjector.injectPresenter(target, PartnerInfoPresenter(activity, app.repository))
    }

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.RegisterPartnerFragment) {
        PartnerFragmentInjector.injectPresenter(target, PartnerRegistrationPresenter(activity, app.repository))
    }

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

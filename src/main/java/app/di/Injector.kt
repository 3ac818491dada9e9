package app.di

import androidx.fragment.app.FragmentActivity
import app.partner.PartnerActivityInjector
import app.partner.PartnerFragmentInjector
import app.partner.PartnerInfoPresenter
import app.partner.PartnerRegistrationPresenter
import dk.dorvevo.app.DorvevoApplication

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment) {
        PartnerActivityInjector.injectPresenter(target, PartnerInfoPresenter(activity, app.repository))
    }

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.RegisterPartnerFragment) {
        PartnerFragmentInjector.injectPresenter(target, PartnerRegistrationPresenter(activity, app.repository))
    }
}

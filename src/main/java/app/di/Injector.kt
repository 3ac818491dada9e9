/*
 * Resolves the AppComponent once, from the activity's application, when an Injector is made. Most
 * overloads build a new presenter from the activity, or the app context, plus the shared
 * repository on each call and assign it to the screen; a few hand the screen the repository
 * itself, go through a helper injector, or add a new adapter. Activities and four dialogs or
 * fragments go instead to one of two generated components, each built on first use and then reused
 * for the Injector's life.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricDialogFragment
import app.di.modules.ScreenModule
import app.ui.payment.PaymentSelectionDialog
import base.ScreenComponent
import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment
import dk.dorvevo.app.ui.monitor_trip.BookingOptionsFragment
import app.promotions.discount.AddDiscountFragment
import app.promotions.discount.AddDiscountPresenter
import app.address.AddressPresenter
import app.ui.newsfeed.NewsFeedDialogInjector
import app.partner.PartnerActivityInjector
import app.partner.PartnerFragmentInjector
import app.partner.PartnerInfoPresenter
import app.partner.PartnerRegistrationPresenter
import app.booking.BookTripFragment
import app.booking.BookTripPresenter
import app.trips.TripMonitorPresenter
import dk.dorvevo.app.ui.monitor_trip.MonitorTripFragment
import dk.dorvevo.app.DorvevoApplication
import app.signup.PhoneFragment
import app.signup.PhonePresenter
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
import app.payment.PaymentEditPresenter
import app.payment.PaymentNameFragment
import app.payment.PaymentUpdateFragment
import app.payment.PaymentUpdatePresenter
import app.di.modules.ActivityModule
import dk.dorvevo.app.ui.business.BusinessActivity
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.launch.LaunchActivity
import dk.dorvevo.app.ui.signup.SignUpActivity
import sms.validation.SmsValidationFragment
import sms.validation.SmsValidationPresenter
import app.payment2.AddPaymentFragment
import app.payment2.PaymentPresenter
import payments.PaymentsFragment
import payments.PaymentsPresenter

/**
 * What the screens' `inject(this)` calls reach: one overload per screen, each setting the
 * screen's injected fields from the app's graph (through the generated activity and screen
 * components where they cover the screen).
 */
class Injector(val activity: FragmentActivity) {

    /**
     * Evaluated in the constructor, so making an Injector already creates or fetches the app
     * graph; each repository passed below comes from it.
     */
    val app: AppComponent = DorvevoApplication.from(activity).getOrCreateComponent()

    fun inject(target: address.map.AddressMapFragment) {
        // A new presenter per inject call; calling inject twice on one fragment replaces the first
        // presenter.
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

    /**
     * Same presenter class as MyProfileFragment, but a separate instance, so the two screens share
     * no presenter state.
     */
    fun inject(target: EditNameFragment) {
        target.presenter = ProfilePresenter(activity, app.repository)
    }

    fun inject(target: ProfilePasswordFragment) {
        target.presenter = PasswordPresenter(activity, app.repository)
    }

    /**
     * Nothing is set for this screen; an inject(this) call with this type does nothing.
     */
    fun inject(target: BiometricPolicyFragmentCompose) {}

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment) {
        // Set through the partner injector helpers rather than by assignment here.
        PartnerActivityInjector.injectPresenter(target, PartnerInfoPresenter(activity, app.repository))
    }

    fun inject(target: dk.dorvevo.app.ui.dorvevo_partner.RegisterPartnerFragment) {
        PartnerFragmentInjector.injectPresenter(target, PartnerRegistrationPresenter(activity, app.repository))
    }

    fun inject(target: dk.dorvevo.app.ui.trip_detail.TripDetailFragment) {
        target.presenter = trip.ui.TripPresenter(activity, app.repository)
    }

    fun inject(target: app.newsfeed.NewsDetailFragment) {
        // The repository itself, with no presenter in between.
        target.dataManager = app.repository
    }

    fun inject(target: app.newsfeed.NewsFeedDialog) {
        NewsFeedDialogInjector.injectDataManager(target, app.repository)
    }

    fun inject(target: PaymentUpdateFragment) {
        target.presenter = PaymentUpdatePresenter(activity, app.repository)
    }

    fun inject(target: PaymentNameFragment) {
        target.mCardNamePresenter = PaymentEditPresenter(activity, app.repository)
    }

    fun inject(target: booking.vouchers.VouchersFragment) {
        target.presenter = booking.vouchers.VouchersPresenter(activity, app.repository)
        // A new adapter is created along with the presenter, and the fragment holds both.
        target.promotionsAdapter = booking.vouchers.PromotionsAdapter()
    }

    fun inject(target: AddDiscountFragment) {
        target.presenter = AddDiscountPresenter(activity, app.repository)
    }

    fun inject(target: PhoneFragment) {
        // This presenter takes the repository first and the application context second, unlike the
        // activity-first presenters above.
        target.presenter = PhonePresenter(app.repository, app.context)
        // The app graph's local store goes in as the fragment's factory.
        target.factory = app.localStore
    }

    /**
     * Built the first time an activity is injected and reused after; the builder needs the
     * AppComponent before the ActivityModule can wrap this activity.
     */
    private val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent.builder().setAppComponent(app).build().createActivityComponent(ActivityModule(activity))
    }

    /**
     * Built on first use with this activity's ScreenModule and the same AppComponent;
     * screenComponent and the dialog injectors below share this one instance.
     */
    private val featureComponent: FeatureComponent by lazy {
        DaggerScreenComponent.builder().setScreenModule(ScreenModule(activity)).setAppComponent(app).build()
    }

    /**
     * Reading the property forces the lazy build, so the value returned here is never null.
     */
    fun screenComponent(): ScreenComponent? = featureComponent

    /**
     * Handed to the generated component, which fills the dialog's injected fields.
     */
    fun inject(target: BiometricDialogFragment) = featureComponent.injectTripFragment(target)

    fun inject(target: PaymentSelectionDialog) = featureComponent.injectPaymentFragment(target)

    fun injectMarketingConsent(target: MarketingConsentFragment) = featureComponent.injectMarketingConsentActivity(target)

    fun injectBookingOptions(target: BookingOptionsFragment) = featureComponent.injectMonitorTripActivity(target)

    /**
     * Activities go through the activity component, built on the first of these calls.
     */
    fun inject(target: LaunchActivity) = activityComponent.injectLaunchActivity(target)

    fun inject(target: IntroActivityCompose) = activityComponent.injectIntroActivity(target)

    fun inject(target: SignUpActivity) = activityComponent.injectSignUpActivity(target)

    /**
     * internal keeps this overload visible only inside its module.
     */
    internal fun inject(target: BusinessActivity) = activityComponent.injectBusinessActivity(target)

    fun inject(target: EditProfileActivity) = activityComponent.injectEditProfileActivity(target)

    fun inject(target: BookTripFragment) {
        target.presenter = BookTripPresenter(activity, app.repository)
    }

    fun inject(target: SmsValidationFragment) {
        // Context first and repository second, as with PhonePresenter.
        target.presenter = SmsValidationPresenter(app.context, app.repository)
    }

    fun inject(target: PaymentsFragment) {
        target.presenter = PaymentsPresenter(activity, app.repository)
    }

    fun inject(target: AddPaymentFragment) {
        target.presenter = PaymentPresenter(activity, app.repository)
    }

    fun inject(target: dk.dorvevo.app.ui.search_address.SearchAddressFragment) {
        target.presenter = dk.dorvevo.app.ui.search_address.AddressSearchPresenter(activity, app.repository)
    }

    fun inject(target: app.address.FavoriteAddressesFragment) {
        target.presenter = AddressPresenter(activity, app.repository)
    }

    fun inject(target: MonitorTripFragment) {
        target.presenter = TripMonitorPresenter(activity, app.repository)
    }

    fun inject(target: trips.MyTripsFragment) {
        target.presenter = trips.TripListPresenter(activity, app.repository)
        // A new adapter is created along with the presenter.
        target.myTripsAdapter = trips.TripsAdapter()
    }

    fun inject(target: app.booking.MenuFragment) {
        // The menu gets the repository itself, not a presenter.
        target.dataManager = app.repository
    }
}

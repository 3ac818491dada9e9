/*
 * Builds the graph for individual screens, dialogs and fragments and returns it as a
 * FeatureComponent. Its Builder needs both a ScreenModule and an AppComponent, and build fails if
 * either is missing. The screen's Context comes from the ScreenModule and backs the cached
 * ProgressDialogController. Repository, preferences and the application Context come from the
 * AppComponent getters. Each inject method fills one target type through its injector and builds a
 * new presenter per call where one is needed.
 */
package app.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment;
import dk.dorvevo.app.ui.monitor_trip.BookingOptionsFragment;

import javax.inject.Provider;

import app.di.modules.ScreenContextModule_ProvideContextFactory;
import app.di.modules.ScreenModule;
import app.biometric.BiometricDialogFragment;
import app.biometric.BiometricPresenter;
import app.ui.biometric.DbLoginFragmentInjector;
import app.ui.marketing.MarketingConsentFragmentInjector;
import app.ui.marketing.MarketingConsentPresenter;
import app.newsfeed.NewsFeedDialog;
import app.ui.newsfeed.NewsFeedDialogInjector;
import app.ui.payment.PaymentSelectionDialog;
import app.ui.payment.PaymentSelectionDialogInjector;
import app.ui.payment.PaymentSelectionPresenter;
import app.ui.screens.ProgressDialogController;
import app.ui.screens.ProgressDialogControllerModule_ProvideProgressDialogContractFactory;
import app.ui.trip.TripInjector;

public final class DaggerScreenComponent {

  /** Returns a new {@link Builder} for {@link FeatureComponent}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A builder for {@link FeatureComponent}.
   */
  public static final class Builder {
    private ScreenModule screenModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Sets the module used to build the component.
     *
     * @param screenModule  the module instance
     * @return this builder
     */
    public Builder setScreenModule(ScreenModule screenModule) {
      // A null argument is rejected here; build separately checks that both setters were called.
      this.screenModule = Preconditions.checkNotNull(screenModule);
      return this;
    }

    /**
     * Sets the {@link AppComponent} dependency.
     *
     * @param appComponent the dependency instance
     * @return this builder
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Returns a new {@link FeatureComponent}.
     */
    public FeatureComponent build() {
      Preconditions.checkBuilderRequirement(screenModule, ScreenModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScreenComponentImpl(appComponent, screenModule);
    }
  }

  private static final class ScreenComponentImpl implements FeatureComponent {
    private final ScreenModule screenModule;

    private final AppComponent appComponent;

    private final ScreenComponentImpl screenComponentImpl = this;

    private Provider<Context> provideContextProvider;

    private Provider<ProgressDialogController> provideProgressDialogContractProvider;

    private ScreenComponentImpl(AppComponent appComponentParam, ScreenModule screenModuleParam) {
      this.screenModule = screenModuleParam;
      this.appComponent = appComponentParam;
      initialize(screenModuleParam, appComponentParam);
    }

    /**
     * Builds a new BiometricPresenter on each call, with the repository first and the screen
     * Context second. It is the only presenter in this class that uses the screen Context.
     */
    private BiometricPresenter createMonitorHelper() {
      return new BiometricPresenter(
          Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()),
          ScreenContextModule_ProvideContextFactory.getContext(screenModule));
    }

    /**
     * The marketing and payment presenters take the application Context from the AppComponent, and
     * a null from either getter fails here through checkNotNullFromComponent.
     */
    private MarketingConsentPresenter createMarketingHelper() {
      return new MarketingConsentPresenter(
          Preconditions.checkNotNullFromComponent(this.appComponent.getContext()),
          Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
    }

    private PaymentSelectionPresenter createPaymentHelper() {
      return new PaymentSelectionPresenter(
          Preconditions.checkNotNullFromComponent(this.appComponent.getContext()),
          Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
    }

    private void initialize(
        final ScreenModule screenModuleParam, final AppComponent appComponentParam) {
      // The screen context provider is assigned first because the dialog controller factory
      // receives it. DoubleCheck then keeps the first controller for this component.
      this.provideContextProvider =
          ScreenContextModule_ProvideContextFactory.create(screenModuleParam);
      this.provideProgressDialogContractProvider =
          DoubleCheck.provider(
              ProgressDialogControllerModule_ProvideProgressDialogContractFactory.create(
                  provideContextProvider));
    }

    @Override
    public void injectMonitorTripActivity(BookingOptionsFragment bookingOptionsFragment) {
      injectBookingOptionsFragment(bookingOptionsFragment);
    }

    @Override
    public void injectMarketingConsentActivity(MarketingConsentFragment marketingConsentFragment) {
      injectMarketingConsentFragment(marketingConsentFragment);
    }

    @Override
    public void injectPaymentFragment(PaymentSelectionDialog paymentSelectionDialog) {
      injectPaymentSelectionDialog(paymentSelectionDialog);
    }

    @Override
    public void injectTripFragment(BiometricDialogFragment tripFragment) {
      injectDbLoginFragment(tripFragment);
    }

    @Override
    public void injectNewsFeedFragment(NewsFeedDialog newsFeedDialog) {
      injectNewsFeedDialog(newsFeedDialog);
    }

    @Override
    public ProgressDialogController getStore() {
      // Returns the same controller on each call within this component.
      return provideProgressDialogContractProvider.get();
    }

    /**
     * BookingOptionsFragment needs only the shared repository, so no presenter is built.
     */
    private BookingOptionsFragment injectBookingOptionsFragment(BookingOptionsFragment instance) {
      TripInjector.injectRepository(
          instance, Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      return instance;
    }

    private MarketingConsentFragment injectMarketingConsentFragment(
        MarketingConsentFragment instance) {
      MarketingConsentFragmentInjector.injectHelper(instance, this.createMarketingHelper());
      return instance;
    }

    /**
     * NewsFeedDialog likewise receives only the shared repository.
     */
    private NewsFeedDialog injectNewsFeedDialog(NewsFeedDialog instance) {
      NewsFeedDialogInjector.injectDataManager(
          instance, Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      return instance;
    }

    /**
     * Sets three members through DbLoginFragmentInjector in order: the preference store, a fresh
     * BiometricPresenter, then the repository.
     */
    private BiometricDialogFragment injectDbLoginFragment(BiometricDialogFragment instance) {
      DbLoginFragmentInjector.injectPrefs(instance, Preconditions.checkNotNullFromComponent(this.appComponent.getLocalStore()));
      DbLoginFragmentInjector.injectHelper(instance, this.createMonitorHelper());
      DbLoginFragmentInjector.injectDataManager(
          instance, Preconditions.checkNotNullFromComponent(this.appComponent.getRepository()));
      return instance;
    }

    private PaymentSelectionDialog injectPaymentSelectionDialog(PaymentSelectionDialog instance) {
      PaymentSelectionDialogInjector.injectHelper(instance, this.createPaymentHelper());
      return instance;
    }
  }
}

/*
 * Each inject method fills the injected fields of the one fragment or dialog type it takes, and
 * getStore hands out the graph's ProgressDialogController. Injector calls four of the inject
 * methods through its lazily built featureComponent; NewsFeedDialog is filled there through a
 * separate helper instead.
 */
package app.di;

import app.biometric.BiometricDialogFragment;
import app.newsfeed.NewsFeedDialog;
import app.ui.payment.PaymentSelectionDialog;
import app.ui.screens.ProgressDialogController;
import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment;
import dk.dorvevo.app.ui.monitor_trip.BookingOptionsFragment;

/** The screen-level graph DaggerScreenComponent builds: its dialogs' and fragments' injectors. */
public interface FeatureComponent extends base.ScreenComponent {
    void injectMonitorTripActivity(BookingOptionsFragment bookingOptionsFragment);
    void injectMarketingConsentActivity(MarketingConsentFragment marketingConsentFragment);
    void injectPaymentFragment(PaymentSelectionDialog paymentSelectionDialog);
    void injectTripFragment(BiometricDialogFragment tripFragment);
    void injectNewsFeedFragment(NewsFeedDialog newsFeedDialog);
    ProgressDialogController getStore();
}

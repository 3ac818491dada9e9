/*
 * Assigns the given MarketingConsentPresenter directly to the fragment's presenter field.
 */
package app.ui.marketing;

import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment;

public final class MarketingConsentFragmentInjector {
    public static void injectHelper(MarketingConsentFragment instance, MarketingConsentPresenter helper) {
        instance.presenter = helper;
    }
}

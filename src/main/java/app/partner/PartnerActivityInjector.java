/*
 * Assigns a supplied PartnerInfoPresenter to a PartnerSelectionFragment's presenter field, so the
 * fragment gets its presenter from outside.
 */
package app.partner;

import dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment;

public final class PartnerActivityInjector {
    public static void injectPresenter(PartnerSelectionFragment instance, PartnerInfoPresenter presenter) {
        instance.presenter = presenter;
    }
}

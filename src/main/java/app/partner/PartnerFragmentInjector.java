/*
 * Assigns a supplied PartnerRegistrationPresenter to a RegisterPartnerFragment's presenter field,
 * so the fragment gets its presenter from outside.
 */
package app.partner;

import dk.dorvevo.app.ui.dorvevo_partner.RegisterPartnerFragment;

public final class PartnerFragmentInjector {
    public static void injectPresenter(RegisterPartnerFragment instance, PartnerRegistrationPresenter presenter) {
        instance.presenter = presenter;
    }
}

/*
 * Stores the given presenter directly in the activity's presenter field.
 */
package app.ui.business;

import dk.dorvevo.app.ui.business.BusinessActivity;

public final class BusinessActivityInjector {
    public static void injectHelper(BusinessActivity instance, BusinessPresenter presenter) {
        instance.presenter = presenter;
    }
}

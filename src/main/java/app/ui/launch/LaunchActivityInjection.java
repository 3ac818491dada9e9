/*
 * Assigns the given DeepLinkPresenter directly to the launch activity's presenter field.
 */
package app.ui.launch;

import app.deeplink.DeepLinkPresenter;
import dk.dorvevo.app.ui.launch.LaunchActivity;

public final class LaunchActivityInjection {
    public static void injectHelper(LaunchActivity instance, DeepLinkPresenter presenter) {
        instance.presenter = presenter;
    }
}

/*
 * Assigns the given LoginPresenter directly to the intro activity's presenter field.
 */
package app.ui.intro;

import auth.login.LoginPresenter;
import dk.dorvevo.app.ui.intro.IntroActivityCompose;

public final class IntroActivityComposeInjector {
    public static void injectHelper(IntroActivityCompose instance, LoginPresenter presenter) {
        instance.presenter = presenter;
    }
}

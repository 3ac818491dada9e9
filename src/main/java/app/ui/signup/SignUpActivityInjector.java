/*
 * Hands a SignUpActivity its SignUpPresenter by assigning the presenter field, which therefore
 * cannot be private.
 */
package app.ui.signup;

import dk.dorvevo.app.ui.signup.SignUpActivity;
import signup.SignUpPresenter;

public final class SignUpActivityInjector {
    public static void injectHelper(SignUpActivity instance, SignUpPresenter presenter) {
        instance.presenter = presenter;
    }
}

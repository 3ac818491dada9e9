/*
 * Declares what a per-activity graph offers: a ProgressDialogController through getStore and one
 * member-injection method for each of five activity types, each filling the passed instance's
 * dependencies.
 */
package app.di;

import app.ui.screens.ProgressDialogController;
import dk.dorvevo.app.ui.business.BusinessActivity;
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity;
import dk.dorvevo.app.ui.intro.IntroActivityCompose;
import dk.dorvevo.app.ui.launch.LaunchActivity;
import dk.dorvevo.app.ui.signup.SignUpActivity;

public interface ActivityComponent {
    ProgressDialogController getStore();
    void injectBusinessActivity(BusinessActivity businessActivity);
    void injectEditProfileActivity(EditProfileActivity editProfileActivity);
    void injectLaunchActivity(LaunchActivity launchActivity);
    void injectIntroActivity(IntroActivityCompose introActivityCompose);
    void injectSignUpActivity(SignUpActivity signUpActivity);
}

/*
 * Assigns the given ProfilePresenter directly to the edit-profile activity's presenter field.
 */
package app.ui.editprofile;

import dk.dorvevo.app.ui.edit_profile.EditProfileActivity;
import profile.ProfilePresenter;

public final class EditProfileActivityInjector {
    public static void injectHelper(EditProfileActivity instance, ProfilePresenter helper) {
        instance.presenter = helper;
    }
}

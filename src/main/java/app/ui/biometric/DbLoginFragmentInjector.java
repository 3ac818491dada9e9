/*
 * Writes three dependencies straight into fields of a BiometricDialogFragment, one per method. The
 * methods are independent of each other, so their call order does not matter.
 */
package app.ui.biometric;

import app.biometric.BiometricDialogFragment;
import app.biometric.BiometricPresenter;
import app.booking2.DataManager;
import app.storage.PreferenceStore;

public final class DbLoginFragmentInjector {
    public static void injectPrefs(BiometricDialogFragment instance, PreferenceStore prefs) {
        instance.mPreferencesHelper = prefs;
    }

    public static void injectHelper(BiometricDialogFragment instance, BiometricPresenter helper) {
        instance.presenter = helper;
    }

    public static void injectDataManager(BiometricDialogFragment instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}

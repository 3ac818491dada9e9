/*
 * Sets a WorkManager configuration on the application instance through its setter; the class holds
 * no state.
 */
package app.core;

import androidx.work.Configuration;

import dk.dorvevo.app.DorvevoApplication;

public final class ApplicationInjector {
    public static void injectWorkManagerConfiguration(DorvevoApplication instance, Configuration workManagerConfiguration) {
        instance.setWorkerConfiguration(workManagerConfiguration);
    }
}

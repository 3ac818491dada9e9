/*
 * A provider that creates a new StorageRepository on every get(), each wrapping the
 * AppDatabaseHelper that the helper provider yields at that moment. It keeps no instance, so get()
 * never hands out the same repository twice.
 */
package app.storage;

import javax.inject.Provider;

public final class LocalStorageFactory implements Provider<StorageRepository> {
    private final Provider<AppDatabaseHelper> databaseHelperProvider;

    public LocalStorageFactory(Provider<AppDatabaseHelper> databaseHelperProvider) {
        this.databaseHelperProvider = databaseHelperProvider;
    }

    public static LocalStorageFactory create(Provider<AppDatabaseHelper> databaseHelperProvider) {
        return new LocalStorageFactory(databaseHelperProvider);
    }

    @Override
    public StorageRepository get() {
        return new StorageRepository(databaseHelperProvider.get());
    }
}

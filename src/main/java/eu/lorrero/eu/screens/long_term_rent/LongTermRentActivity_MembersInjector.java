/*
 * Fills the two injectable fields of a LongTermRentActivity from Dagger providers. create builds
 * an injector that holds both providers; injectMembers asks each provider for a value at call time
 * and passes it to the static setters, which write the activity's fields directly. The manager is
 * set before the storage helper.
 */
package eu.lorrero.eu.screens.long_term_rent;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast"
})
public final class LongTermRentActivity_MembersInjector implements MembersInjector<LongTermRentActivity> {
    private final Provider<LongTermRentManager> longTermRentManagerProvider;

    private final Provider<StorageHelper> storageHelperProvider;

    public LongTermRentActivity_MembersInjector(Provider<LongTermRentManager> longTermRentManagerProvider,
            Provider<StorageHelper> storageHelperProvider) {
        this.longTermRentManagerProvider = longTermRentManagerProvider;
        this.storageHelperProvider = storageHelperProvider;
    }

    public static MembersInjector<LongTermRentActivity> create(
            Provider<LongTermRentManager> longTermRentManagerProvider,
            Provider<StorageHelper> storageHelperProvider) {
        return new LongTermRentActivity_MembersInjector(longTermRentManagerProvider, storageHelperProvider);
    }

    @Override
    public void injectMembers(LongTermRentActivity instance) {
        // Nothing is cached here, so every injectMembers call fetches fresh values from the
        // providers, and whether those are shared instances depends on how each provider is bound.
        injectLongTermRentManager(instance, longTermRentManagerProvider.get());
        injectStorageHelper(instance, storageHelperProvider.get());
    }

    public static void injectLongTermRentManager(LongTermRentActivity instance,
            LongTermRentManager longTermRentManager) {
        instance.longTermRentManager = longTermRentManager;
    }

    public static void injectStorageHelper(LongTermRentActivity instance, StorageHelper storageHelper) {
        instance.storageHelper = storageHelper;
    }
}

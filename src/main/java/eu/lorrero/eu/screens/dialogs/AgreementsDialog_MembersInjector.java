/*
 * Fills the dialog's two injected fields, api and storageHelper, from providers. injectMembers
 * takes a value from each provider on every call and sets the API first, then the StorageHelper.
 * The static helpers let one field be set on its own. Each helper writes the field directly, which
 * works because the fields are package-private and this class is in the same package.
 */
package eu.lorrero.eu.screens.dialogs;

import dagger.MembersInjector;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class AgreementsDialog_MembersInjector implements MembersInjector<AgreementsDialog> {
    private final Provider<API> apiProvider;

    private final Provider<StorageHelper> storageHelperProvider;

    public AgreementsDialog_MembersInjector(Provider<API> apiProvider,
                                            Provider<StorageHelper> storageHelperProvider) {
        this.apiProvider = apiProvider;
        this.storageHelperProvider = storageHelperProvider;
    }

    public static MembersInjector<AgreementsDialog> create(Provider<API> apiProvider,
                                                           Provider<StorageHelper> storageHelperProvider) {
        return new AgreementsDialog_MembersInjector(apiProvider, storageHelperProvider);
    }


    @Override
    public void injectMembers(AgreementsDialog instance) {
        // Each call asks the provider again, so whether the instance is shared depends on the
        // provider's scope.
        injectApi(instance, apiProvider.get());
        injectStorageHelper(instance, storageHelperProvider.get());
    }

    public static void injectApi(AgreementsDialog instance, API api) {
        instance.api = api;
    }

    public static void injectStorageHelper(AgreementsDialog instance,
                                           StorageHelper storageHelper) {
        instance.storageHelper = storageHelper;
    }


}

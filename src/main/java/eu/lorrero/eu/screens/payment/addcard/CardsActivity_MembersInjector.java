/*
 * Dagger members injector that fills the two @Inject fields of CardsActivity from their providers.
 * injectMembers takes a fresh value from each provider on each call, cardsManager first and
 * storageHelper second. The static inject methods write the fields directly, so those fields must
 * be visible inside this package.
 */
package eu.lorrero.eu.screens.payment.addcard;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class CardsActivity_MembersInjector implements MembersInjector<CardsActivity> {
  private final Provider<CardsManager> cardsManagerProvider;

  private final Provider<StorageHelperWorkAround> storageHelperProvider;

  public CardsActivity_MembersInjector(Provider<CardsManager> cardsManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperProvider) {
    this.cardsManagerProvider = cardsManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<CardsActivity> create(
      Provider<CardsManager> cardsManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperProvider) {
    return new CardsActivity_MembersInjector(cardsManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(CardsActivity instance) {
    // This order matches the field order; both must be set before onCreate reads storageHelper.
    injectCardsManager(instance, cardsManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectCardsManager(CardsActivity instance, CardsManager cardsManager) {
    instance.cardsManager = cardsManager;
  }

  public static void injectStorageHelper(CardsActivity instance,
      StorageHelperWorkAround storageHelper) {
    instance.storageHelper = storageHelper;
  }
}

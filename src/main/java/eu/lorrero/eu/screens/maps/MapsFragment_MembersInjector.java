/*
 * Fills MapsFragment's six @Inject fields from Dagger providers: MapsManager, StorageHelper,
 * NotificationUtils, NotificationsManager, PriceListManager and BitmapHelper. Each injectMembers
 * call takes one value from every provider, in that order. Each value goes through a static setter
 * that assigns the fragment's package-visible field directly. A field that is already set is
 * overwritten on every call.
 */
package eu.lorrero.eu.screens.maps;

import dagger.MembersInjector;

import eu.lorrero.eu.screens.notifications.NotificationsManager;
import eu.lorrero.eu.screens.price_list.PriceListManager;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class MapsFragment_MembersInjector implements MembersInjector<MapsFragment> {
  /**
   * The providers are kept instead of instances, so every injectMembers call asks each of them
   * again. Whether that gives a shared or a new object depends on how each provider is bound.
   */
  private final Provider<MapsManager> mapsManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<NotificationUtils> notificationUtilsProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  private final Provider<PriceListManager> priceListManagerProvider;

  private final Provider<BitmapHelper> bitmapHelperProvider;

  public MapsFragment_MembersInjector(Provider<MapsManager> mapsManagerProvider, Provider<StorageHelper> storageHelperProvider, Provider<NotificationUtils> notificationUtilsProvider, Provider<NotificationsManager> notificationsManagerProvider, Provider<PriceListManager> priceListManagerProvider, Provider<BitmapHelper> bitmapHelperProvider) {
    this.mapsManagerProvider = mapsManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
    this.notificationsManagerProvider = notificationsManagerProvider;
    this.priceListManagerProvider = priceListManagerProvider;
    this.bitmapHelperProvider = bitmapHelperProvider;
  }

  /**
   * Returns a new injector over the same six providers and does nothing beyond the constructor.
   */
  public static MembersInjector<MapsFragment> create(Provider<MapsManager> mapsManagerProvider, Provider<StorageHelper> storageHelperProvider, Provider<NotificationUtils> notificationUtilsProvider, Provider<NotificationsManager> notificationsManagerProvider, Provider<PriceListManager> priceListManagerProvider, Provider<BitmapHelper> bitmapHelperProvider) {
    return new MapsFragment_MembersInjector(mapsManagerProvider, storageHelperProvider, notificationUtilsProvider, notificationsManagerProvider, priceListManagerProvider, bitmapHelperProvider);
  }

  @Override
  public void injectMembers(MapsFragment instance) {
    // The calls run in a fixed order that does not depend on the fields' values. A provider that
    // throws leaves the later fields as they were.
    injectMapsManager(instance, mapsManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
    injectNotificationUtils(instance, notificationUtilsProvider.get());
    injectNotificationsManager(instance, notificationsManagerProvider.get());
    injectPriceListManager(instance, priceListManagerProvider.get());
    injectBitmapHelper(instance, bitmapHelperProvider.get());
  }

  /**
   * Each setter writes one field and can be used on its own, for example with a value that does
   * not come from a provider.
   */
  public static void injectMapsManager(MapsFragment instance, MapsManager mapsManager) {
    instance.mapsManager = mapsManager;
  }

  public static void injectStorageHelper(MapsFragment instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }

  public static void injectNotificationUtils(MapsFragment instance, NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  public static void injectNotificationsManager(MapsFragment instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectPriceListManager(MapsFragment instance, PriceListManager priceListManager) {
    instance.priceListManager = priceListManager;
  }

  public static void injectBitmapHelper(MapsFragment instance, BitmapHelper bitmapHelper) {
    instance.bitmapHelper = bitmapHelper;
  }
}

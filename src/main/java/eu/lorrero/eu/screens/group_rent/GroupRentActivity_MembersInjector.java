/*
 * Fills the five @Inject fields of GroupRentActivity from Dagger providers. create and the
 * constructor only store the providers; injectMembers then calls get() on each provider and
 * assigns the result through one static setter per field, in field order. The setters write the
 * activity's package-private fields directly, so they work only from this package.
 */
package eu.lorrero.eu.screens.group_rent;

import dagger.MembersInjector;

import eu.lorrero.eu.screens.notifications.NotificationsManager;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

/**
 * One injector instance can serve many activities, since it keeps only providers and no
 * per-activity state.
 */
public final class GroupRentActivity_MembersInjector implements MembersInjector<GroupRentActivity> {
  private final Provider<GroupRentManager> groupRentManagerProvider;

  private final Provider<BitmapHelper> bitmapHelperProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<NotificationUtils> notificationUtilsProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * Providers are stored unresolved, and nothing is created until injectMembers runs.
   */
  public GroupRentActivity_MembersInjector(Provider<GroupRentManager> groupRentManagerProvider, Provider<BitmapHelper> bitmapHelperProvider, Provider<StorageHelper> storageHelperProvider, Provider<NotificationUtils> notificationUtilsProvider, Provider<NotificationsManager> notificationsManagerProvider) {
    this.groupRentManagerProvider = groupRentManagerProvider;
    this.bitmapHelperProvider = bitmapHelperProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
    this.notificationsManagerProvider = notificationsManagerProvider;
  }

  /**
   * Factory equivalent to the constructor that returns the injector typed as its MembersInjector
   * interface.
   */
  public static MembersInjector<GroupRentActivity> create(Provider<GroupRentManager> groupRentManagerProvider, Provider<BitmapHelper> bitmapHelperProvider, Provider<StorageHelper> storageHelperProvider, Provider<NotificationUtils> notificationUtilsProvider, Provider<NotificationsManager> notificationsManagerProvider) {
    return new GroupRentActivity_MembersInjector(groupRentManagerProvider, bitmapHelperProvider, storageHelperProvider, notificationUtilsProvider, notificationsManagerProvider);
  }

  @Override
  public void injectMembers(GroupRentActivity instance) {
    // Each get() runs at injection time, so an unscoped binding hands this activity a fresh
    // instance while a scoped one hands it the shared instance.
    injectGroupRentManager(instance, groupRentManagerProvider.get());
    injectBitmapHelper(instance, bitmapHelperProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
    injectNotificationUtils(instance, notificationUtilsProvider.get());
    injectNotificationsManager(instance, notificationsManagerProvider.get());
  }

  /**
   * Each static setter assigns a single field without touching any provider, so a caller can set
   * one dependency, such as a test double, by hand.
   */
  public static void injectGroupRentManager(GroupRentActivity instance, GroupRentManager groupRentManager) {
    instance.groupRentManager = groupRentManager;
  }

  public static void injectBitmapHelper(GroupRentActivity instance, BitmapHelper bitmapHelper) {
    instance.bitmapHelper = bitmapHelper;
  }

  public static void injectStorageHelper(GroupRentActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }

  public static void injectNotificationUtils(GroupRentActivity instance, NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  public static void injectNotificationsManager(GroupRentActivity instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }
}

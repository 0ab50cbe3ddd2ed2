/*
 * Fills the two injected fields of NotificationsActivity from providers. Each injectMembers call
 * asks both providers for a value and assigns the manager first, then the storage helper. The
 * static inject methods each set one field and can be called on their own; create and the
 * constructor only keep the providers.
 */
package eu.lorrero.eu.screens.notifications;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class NotificationsActivity_MembersInjector implements MembersInjector<NotificationsActivity> {
  private final Provider<NotificationsManager> notificationsManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public NotificationsActivity_MembersInjector(Provider<NotificationsManager> notificationsManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    this.notificationsManagerProvider = notificationsManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<NotificationsActivity> create(Provider<NotificationsManager> notificationsManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    return new NotificationsActivity_MembersInjector(notificationsManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(NotificationsActivity instance) {
    // get() is called once per injection; whether two calls return the same object depends on how
    // the provider is bound.
    injectNotificationsManager(instance, notificationsManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectNotificationsManager(NotificationsActivity instance, NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }

  public static void injectStorageHelper(NotificationsActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}

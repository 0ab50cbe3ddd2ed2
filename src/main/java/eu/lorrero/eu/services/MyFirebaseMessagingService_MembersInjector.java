/*
 * Sets the single injected field of MyFirebaseMessagingService from a Dagger provider. create and
 * the constructor only keep the provider. injectMembers asks the provider for a value on each call
 * and passes it to the static setter, which writes the package-visible notificationUtils field
 * directly.
 */
package eu.lorrero.eu.services;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.NotificationUtils;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<NotificationUtils> notificationUtilsProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<NotificationUtils> notificationUtilsProvider) {
    this.notificationUtilsProvider = notificationUtilsProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<NotificationUtils> notificationUtilsProvider) {
    return new MyFirebaseMessagingService_MembersInjector(notificationUtilsProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectNotificationUtils(instance, notificationUtilsProvider.get());
  }

  public static void injectNotificationUtils(MyFirebaseMessagingService instance,
      NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }
}

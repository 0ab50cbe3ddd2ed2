/*
 * Dagger members injector that copies a TicketManager, a StorageHelper and a BitmapHelper from
 * their providers into TicketActivity's @Inject fields. Those fields are package-visible, so the
 * static inject methods can assign them directly. create does the same work as the constructor.
 */
package eu.lorrero.eu.screens.help.Tickets;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class TicketActivity_MembersInjector implements MembersInjector<TicketActivity> {
    private final Provider<TicketManager> ticketManagerProvider;

    private final Provider<StorageHelper> storageHelperProvider;

    private final Provider<BitmapHelper> bitmapHelperProvider;

    public TicketActivity_MembersInjector(
        Provider<TicketManager> ticketManagerProvider,
        Provider<StorageHelper> storageHelperProvider,
        Provider<BitmapHelper> bitmapHelperProvider) {
        this.ticketManagerProvider = ticketManagerProvider;
        this.storageHelperProvider = storageHelperProvider;
        this.bitmapHelperProvider = bitmapHelperProvider;
    }

    public static MembersInjector<TicketActivity> create(
        Provider<TicketManager> ticketManagerProvider,
        Provider<StorageHelper> storageHelperProvider,
        Provider<BitmapHelper> bitmapHelperProvider) {
        return new TicketActivity_MembersInjector(
            ticketManagerProvider, storageHelperProvider, bitmapHelperProvider);
    }

    @Override
    public void injectMembers(TicketActivity instance) {
        // Each injectMembers call asks every provider once, in the fixed order manager, storage,
        // bitmap. Whether a call returns a new or a shared instance depends on the binding's
        // scope.
        injectTicketManager(instance, ticketManagerProvider.get());
        injectStorageHelper(instance, storageHelperProvider.get());
        injectBitmapHelper(instance, bitmapHelperProvider.get());
    }

    public static void injectTicketManager(TicketActivity instance, TicketManager ticketManager) {
        instance.ticketManager = ticketManager;
    }

    public static void injectStorageHelper(TicketActivity instance, StorageHelper storageHelper) {
        instance.storageHelper = storageHelper;
    }

    public static void injectBitmapHelper(TicketActivity instance, BitmapHelper bitmapHelper) {
        instance.bitmapHelper = bitmapHelper;
    }
}

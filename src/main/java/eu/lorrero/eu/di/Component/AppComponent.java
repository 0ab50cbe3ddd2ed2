/*
 * Dagger component built once in App.onCreate from AppModule and kept in App.component. Its
 * @Singleton scope matches the module's @Singleton providers, so those objects are made once per
 * component. Each inject method fills the injected fields of an object that Android or the app
 * created itself, such as an activity, fragment, dialog or service.
 */
package eu.lorrero.eu.di.Component;

import javax.inject.Singleton;

import dagger.Component;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.api.TokenAuthenticator;
import eu.lorrero.eu.screens.auth.AuthActivity;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.screens.faq.FaqActivity;
import eu.lorrero.eu.screens.group_rent.GroupRentActivity;
import eu.lorrero.eu.screens.help.Chat.ChatFragment;
import eu.lorrero.eu.screens.help.Damages.DamagesFragment;
import eu.lorrero.eu.screens.help.HelpActivity;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;
import eu.lorrero.eu.screens.help.Tickets.TicketActivity;
import eu.lorrero.eu.screens.history.HistoryActivity;
import eu.lorrero.eu.screens.history.HistoryMap.HistoryMapActivity;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.screens.notifications.NotificationsActivity;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity;
import eu.lorrero.eu.screens.payment.blik.WebViewActivity;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.screens.price_list.PriceListActivity;
import eu.lorrero.eu.screens.profile.ProfileDialog;
import eu.lorrero.eu.screens.promotions.PromotionsActivity;
import eu.lorrero.eu.screens.referral.ReferralDialog;
import eu.lorrero.eu.screens.rules.RulesDialog;
import eu.lorrero.eu.screens.scanner.ScannerActivity;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.screens.xmas.XmasActivity;
import eu.lorrero.eu.screens.zones_tutorial.ZonesTutorialActivity;
import eu.lorrero.eu.services.ImageService;
import eu.lorrero.eu.services.MyFirebaseMessagingService;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.di.Module.AppModule;

/**
 * The app's component; DaggerAppComponent implements it. App.component is the instance.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    /**
     * Dialogs are listed alongside activities and fragments; each inject call must come after
     * App.onCreate has built App.component.
     */
    void inject(AgreementsDialog agreementsDialog);

    void inject(GroupRentActivity groupRentActivity);

    void inject(ScannerActivity scannerActivity);

    /**
     * Sets storageHelper and api on a MainActivity, as MainActivity_MembersInjector does.
     */
    void inject(MainActivity mainActivity);

    void inject(WebViewActivity webViewActivity);

    void inject(MapsFragment mapsFragment);

    void inject(SplashScreen splashScreen);

    void inject(TicketActivity ticketActivity);

    void inject(AuthActivity authActivity);

    void inject(WalletActivity walletActivity);

    void inject(ProfileDialog profileDialog);

    void inject(HelpActivity helpActivity);

    void inject(HistoryActivity historyActivity);

    void inject(RulesDialog rulesDialog);

    /**
     * Services are created by Android, not by Dagger, so they too receive their fields through an
     * inject call.
     */
    void inject(ImageService imageService);

    void inject(CardsActivity cardsActivity);

    /**
     * Objects from provideNotificationUtils are built by its constructor; this method injects
     * fields into an instance after it has been created.
     */
    void inject(NotificationUtils notificationUtils);

    /**
     * Reached only on the first 401 that finds apiManager null; by then App.onCreate has assigned
     * App.component.
     */
    void inject(TokenAuthenticator tokenAuthenticator);

    void inject(FaqActivity faqActivity);

    void inject(PriceListActivity priceListActivity);

    void inject(TutorialActivity tutorialActivity);

    void inject(ZonesTutorialActivity zonesTutorialActivity);

    void inject(NotificationsActivity notificationsActivity);

    void inject(ChatFragment chatFragment);

    void inject(DamagesFragment damagesFragment);

    void inject(NewDamageActivity newDamageActivity);

    void inject(PromotionsActivity promotionsActivity);

    void inject(HistoryMapActivity historyMapActivity);

    void inject(LongTermRentActivity longTermRentActivity);

    void inject(ReferralDialog referralDialog);

    void inject(XmasActivity xmasActivity);

    /**
     * Messaging services run outside any screen but inject from the same component and singletons.
     */
    void inject(MyFirebaseMessagingService myFirebaseMessagingService);
}

/*
 * Builds the app's object graph from one AppModule: the Builder takes the module, the private
 * constructor stores it and runs initialize to set up the provider chain, and each public inject
 * overload hands a screen, dialog, service or authenticator its dependencies through a matching
 * private injectX method. StorageHelper, both Retrofit clients, PricingCache, ImagesCache,
 * APIManager and PriceListManager are wrapped in DoubleCheck, so each is created once per
 * component and then shared. API and ImageAPI objects, BitmapHelper and NotificationUtils are
 * requested from the module again on every call, and StorageHelperWorkAround and the remaining
 * managers are constructed again on every call; all of them draw their shared parts from the
 * cached providers. initialize must finish before any getter or inject call, and the constructor
 * ensures that.
 */
package eu.lorrero.eu.di.Component;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.MainActivity_MembersInjector;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.APIManager;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.api.TokenAuthenticator;
import eu.lorrero.eu.api.TokenAuthenticator_MembersInjector;
import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.appservices.PricingCache;
import eu.lorrero.eu.di.Module.AppModule;
import eu.lorrero.eu.di.Module.AppModule_ProvideAPIManagerFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideApiFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideBitmapHelperFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideContextFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideImageApiFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideImagesCacheFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideNotificationUtilsFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvidePricingCacheFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideRestImageClientFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideRetrofitFactory;
import eu.lorrero.eu.di.Module.AppModule_ProvideStorageHelperFactory;
import eu.lorrero.eu.screens.auth.AuthActivity;
import eu.lorrero.eu.screens.auth.AuthActivity_MembersInjector;
import eu.lorrero.eu.screens.auth.AuthManager;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog_MembersInjector;
import eu.lorrero.eu.screens.faq.FaqActivity;
import eu.lorrero.eu.screens.faq.FaqActivity_MembersInjector;
import eu.lorrero.eu.screens.faq.FaqManager;
import eu.lorrero.eu.screens.group_rent.GroupRentActivity;
import eu.lorrero.eu.screens.group_rent.GroupRentActivity_MembersInjector;
import eu.lorrero.eu.screens.group_rent.GroupRentManager;
import eu.lorrero.eu.screens.help.Chat.ChatFragment;
import eu.lorrero.eu.screens.help.Chat.ChatFragment_MembersInjector;
import eu.lorrero.eu.screens.help.Chat.ChatManager;
import eu.lorrero.eu.screens.help.Damages.DamagesFragment;
import eu.lorrero.eu.screens.help.Damages.DamagesFragment_MembersInjector;
import eu.lorrero.eu.screens.help.Damages.DamagesManager;
import eu.lorrero.eu.screens.help.HelpActivity;
import eu.lorrero.eu.screens.help.HelpActivity_MembersInjector;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity_MembersInjector;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageManager;
import eu.lorrero.eu.screens.help.Tickets.TicketActivity;
import eu.lorrero.eu.screens.help.Tickets.TicketActivity_MembersInjector;
import eu.lorrero.eu.screens.help.Tickets.TicketManager;
import eu.lorrero.eu.screens.history.HistoryActivity;
import eu.lorrero.eu.screens.history.HistoryActivity_MembersInjector;
import eu.lorrero.eu.screens.history.HistoryManager;
import eu.lorrero.eu.screens.history.HistoryMap.HistoryMapActivity;
import eu.lorrero.eu.screens.history.HistoryMap.HistoryMapActivity_MembersInjector;
import eu.lorrero.eu.screens.history.HistoryMap.HistoryMapManager;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity_MembersInjector;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentManager;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.screens.maps.MapsFragment_MembersInjector;
import eu.lorrero.eu.screens.maps.MapsManager;
import eu.lorrero.eu.screens.notifications.NotificationsActivity;
import eu.lorrero.eu.screens.notifications.NotificationsActivity_MembersInjector;
import eu.lorrero.eu.screens.notifications.NotificationsManager;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity_MembersInjector;
import eu.lorrero.eu.screens.payment.addcard.CardsManager;
import eu.lorrero.eu.screens.payment.blik.WebViewActivity;
import eu.lorrero.eu.screens.payment.blik.WebViewActivity_MembersInjector;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity_MembersInjector;
import eu.lorrero.eu.screens.payment.wallet.WalletManager;
import eu.lorrero.eu.screens.price_list.PriceListActivity;
import eu.lorrero.eu.screens.price_list.PriceListActivity_MembersInjector;
import eu.lorrero.eu.screens.price_list.PriceListManager;
import eu.lorrero.eu.screens.price_list.PriceListManager_Factory;
import eu.lorrero.eu.screens.profile.ProfileDialog;
import eu.lorrero.eu.screens.profile.ProfileDialog_MembersInjector;
import eu.lorrero.eu.screens.profile.ProfileManager;
import eu.lorrero.eu.screens.promotions.PromotionsActivity;
import eu.lorrero.eu.screens.promotions.PromotionsActivity_MembersInjector;
import eu.lorrero.eu.screens.promotions.PromotionsManager;
import eu.lorrero.eu.screens.referral.ReferralDialog;
import eu.lorrero.eu.screens.referral.ReferralDialog_MembersInjector;
import eu.lorrero.eu.screens.referral.ReferralManager;
import eu.lorrero.eu.screens.rules.RulesDialog;
import eu.lorrero.eu.screens.rules.RulesDialog_MembersInjector;
import eu.lorrero.eu.screens.scanner.ScannerActivity;
import eu.lorrero.eu.screens.scanner.ScannerActivity_MembersInjector;
import eu.lorrero.eu.screens.splash.SplashManager;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.screens.splash.SplashScreen_MembersInjector;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.screens.tutorial.TutorialActivity_MembersInjector;
import eu.lorrero.eu.screens.tutorial.TutorialManager;
import eu.lorrero.eu.screens.xmas.XmasActivity;
import eu.lorrero.eu.screens.xmas.XmasActivity_MembersInjector;
import eu.lorrero.eu.screens.xmas.XmasManager;
import eu.lorrero.eu.screens.zones_tutorial.ZonesTutorialActivity;
import eu.lorrero.eu.screens.zones_tutorial.ZonesTutorialActivity_MembersInjector;
import eu.lorrero.eu.services.ImageService;
import eu.lorrero.eu.services.ImageService_MembersInjector;
import eu.lorrero.eu.services.MyFirebaseMessagingService;
import eu.lorrero.eu.services.MyFirebaseMessagingService_MembersInjector;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.StorageHelperWorkAround;
import eu.lorrero.eu.utils.StorageHelperWorkAround_Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * One instance is one scope: two components built separately each hold their own StorageHelper,
 * Retrofit clients and caches, so objects injected from different components do not share them.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept after construction because the private getters pass this module straight to the module
   * factories' static helper methods instead of going through provider fields.
   */
  private final AppModule appModule;

  /**
   * Not cached, so each get() asks the module for the context again. It feeds the StorageHelper
   * and both Retrofit providers; getBitmapHelper does not use it and reaches the module directly.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached with DoubleCheck: the first get() builds the StorageHelper and every later get() on
   * this component returns that same object. Most inject methods and manager getters read it
   * through this field.
   */
  private Provider<StorageHelper> provideStorageHelperProvider;

  /**
   * Unscoped, so each get() wraps the shared StorageHelper in a new StorageHelperWorkAround. Only
   * the two Retrofit providers consume it; the inject methods call getStorageHelperWorkAround
   * instead.
   */
  private Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider;

  /**
   * Cached client behind the API interface. Both getAPI and provideApiProvider read it, so every
   * API request in this component starts from this one Retrofit.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * A second, separately cached Retrofit used only for ImageAPI. It takes the same context and
   * storage-workaround inputs as the main client but is held in its own DoubleCheck.
   */
  private Provider<Retrofit> provideRestImageClientProvider;

  /**
   * Unscoped: each get() calls the module's provideApi with the cached Retrofit. Only the
   * PriceListManager and APIManager providers consume it, and they are wired up in initialize.
   */
  private Provider<API> provideApiProvider;

  /**
   * The only manager held as a singleton. MapsFragment and PriceListActivity injected from this
   * component receive the same PriceListManager, while every other manager is built anew for each
   * injection.
   */
  private Provider<PriceListManager> priceListManagerProvider;

  /**
   * Cached ImagesCache shared by WalletActivity, TutorialActivity, DamagesFragment and
   * PromotionsActivity when injected from the same component.
   */
  private Provider<ImagesCache> provideImagesCacheProvider;

  /**
   * Cached APIManager; TokenAuthenticator is the only type that receives it.
   */
  private Provider<APIManager> provideAPIManagerProvider;

  /**
   * Cached PricingCache with no direct consumer among the inject methods. It reaches the app only
   * as an input to the cached PriceListManager.
   */
  private Provider<PricingCache> providePricingCacheProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that the
   * module is set. initialize runs here so that every provider field is assigned before any inject
   * call can read it.
   */
  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Entry point for creating the component: call appModule(...) and then build(). Skipping
   * appModule makes build() fail.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the module for an API on each call, always passing the single cached Retrofit. Injecting
   * MainActivity and then ZonesTutorialActivity calls provideApi twice but uses one Retrofit.
   * Whether the returned API objects are shared depends on the module.
   */
  private API getAPI() {
    return AppModule_ProvideApiFactory.provideApi(appModule, provideRetrofitProvider.get());
  }

  /**
   * Follows the same pattern as getAPI but with the image Retrofit. It is called when building
   * GroupRentManager, WalletManager, DamagesManager and PromotionsManager, and when injecting
   * ImageService.
   */
  private ImageAPI getImageAPI() {
    return AppModule_ProvideImageApiFactory.provideImageApi(appModule, provideRestImageClientProvider.get());
  }

  /**
   * Builds a new GroupRentManager on each call from a fresh API request, the shared StorageHelper
   * and a fresh ImageAPI request. The argument order must match the constructor's parameters.
   */
  private GroupRentManager getGroupRentManager() {
    return new GroupRentManager(getAPI(), provideStorageHelperProvider.get(), getImageAPI());
  }

  /**
   * Gets the context through the module factory's static helper rather than
   * provideContextProvider, then asks the module for a BitmapHelper. Both steps run again on every
   * call.
   */
  private BitmapHelper getBitmapHelper() {
    return AppModule_ProvideBitmapHelperFactory.provideBitmapHelper(appModule, AppModule_ProvideContextFactory.provideContext(appModule));
  }

  /**
   * Constructs a new wrapper on each call, but every wrapper is built around the one cached
   * StorageHelper from this component.
   */
  private StorageHelperWorkAround getStorageHelperWorkAround() {
    return new StorageHelperWorkAround(provideStorageHelperProvider.get());
  }

  /**
   * Each call builds a new StorageHelperWorkAround and hands it to the module's NotificationUtils
   * factory. Injecting MapsFragment and then MyFirebaseMessagingService therefore creates two
   * wrappers, both around the shared StorageHelper.
   */
  private NotificationUtils getNotificationUtils() {
    return AppModule_ProvideNotificationUtilsFactory.provideNotificationUtils(appModule, getStorageHelperWorkAround());
  }

  /**
   * A new NotificationsManager per call, so GroupRentActivity, MapsFragment and
   * NotificationsActivity each get their own instance.
   */
  private NotificationsManager getNotificationsManager() {
    return new NotificationsManager(getAPI(), provideStorageHelperProvider.get());
  }

  private MapsManager getMapsManager() {
    return new MapsManager(getAPI(), provideStorageHelperProvider.get());
  }

  /**
   * Unlike most managers, SplashManager is given a freshly built StorageHelperWorkAround instead
   * of the StorageHelper itself.
   */
  private SplashManager getSplashManager() {
    return new SplashManager(getAPI(), getStorageHelperWorkAround());
  }

  /**
   * This getter and the manager getters after it follow one rule: each call makes a new manager
   * from a fresh API request, the shared StorageHelper, and a fresh ImageAPI where the constructor
   * takes one. Changing a manager's constructor means updating its argument list here.
   */
  private TicketManager getTicketManager() {
    return new TicketManager(getAPI(), provideStorageHelperProvider.get());
  }

  private AuthManager getAuthManager() {
    return new AuthManager(getAPI(), provideStorageHelperProvider.get());
  }

  /**
   * WalletManager takes the ImageAPI last, the same order as GroupRentManager.
   */
  private WalletManager getWalletManager() {
    return new WalletManager(getAPI(), provideStorageHelperProvider.get(), getImageAPI());
  }

  private ProfileManager getProfileManager() {
    return new ProfileManager(getAPI(), provideStorageHelperProvider.get());
  }

  private HistoryManager getHistoryManager() {
    return new HistoryManager(getAPI(), provideStorageHelperProvider.get());
  }

  private CardsManager getCardsManager() {
    return new CardsManager(getAPI(), provideStorageHelperProvider.get());
  }

  private FaqManager getFaqManager() {
    return new FaqManager(getAPI(), provideStorageHelperProvider.get());
  }

  private TutorialManager getTutorialManager() {
    return new TutorialManager(getAPI(), provideStorageHelperProvider.get());
  }

  private ChatManager getChatManager() {
    return new ChatManager(getAPI(), provideStorageHelperProvider.get());
  }

  /**
   * The argument order here is API, ImageAPI, StorageHelper, which differs from GroupRentManager
   * and WalletManager; each call mirrors its own constructor's parameter order.
   */
  private DamagesManager getDamagesManager() {
    return new DamagesManager(getAPI(), getImageAPI(), provideStorageHelperProvider.get());
  }

  private NewDamageManager getNewDamageManager() {
    return new NewDamageManager(getAPI(), provideStorageHelperProvider.get());
  }

  /**
   * Uses the same API, ImageAPI, StorageHelper order as DamagesManager.
   */
  private PromotionsManager getPromotionsManager() {
    return new PromotionsManager(getAPI(), getImageAPI(), provideStorageHelperProvider.get());
  }

  private HistoryMapManager getHistoryMapManager() {
    return new HistoryMapManager(getAPI(), provideStorageHelperProvider.get());
  }

  private LongTermRentManager getLongTermRentManager() {
    return new LongTermRentManager(getAPI(), provideStorageHelperProvider.get());
  }

  private ReferralManager getReferralManager() {
    return new ReferralManager(getAPI(), provideStorageHelperProvider.get());
  }

  private XmasManager getXmasManager() {
    return new XmasManager(getAPI(), provideStorageHelperProvider.get());
  }

  /**
   * Order matters: each create call captures the provider fields passed to it, so a field must be
   * assigned before any line that reads it. Context comes first because StorageHelper needs it,
   * the workaround provider comes before both Retrofit providers, and provideApiProvider comes
   * before PriceListManager and APIManager. Moving a line above its input would pass a still-null
   * field to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    this.provideContextProvider = AppModule_ProvideContextFactory.create(appModuleParam);
    // DoubleCheck makes this provider build the StorageHelper on the first get() and return it
    // afterwards; without the wrapper the module would be called on every get().
    this.provideStorageHelperProvider = DoubleCheck.provider(AppModule_ProvideStorageHelperFactory.create(appModuleParam, provideContextProvider));
    this.storageHelperWorkAroundProvider = StorageHelperWorkAround_Factory.create(provideStorageHelperProvider);
    // The client is built lazily on the first get() and then kept. The providers passed here
    // supply its context and StorageHelperWorkAround inputs.
    this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModuleParam, provideContextProvider, storageHelperWorkAroundProvider));
    this.provideRestImageClientProvider = DoubleCheck.provider(AppModule_ProvideRestImageClientFactory.create(appModuleParam, provideContextProvider, storageHelperWorkAroundProvider));
    // Left unwrapped, so each consumer get() reaches the module's provideApi again.
    this.provideApiProvider = AppModule_ProvideApiFactory.create(appModuleParam, provideRetrofitProvider);
    this.providePricingCacheProvider = DoubleCheck.provider(AppModule_ProvidePricingCacheFactory.create(appModuleParam));
    // PriceListManager is created through its own factory from three providers, unlike the other
    // managers, which the getters construct directly. DoubleCheck keeps the first instance, so the
    // API it received when first created is the one it holds for the life of this component.
    this.priceListManagerProvider = DoubleCheck.provider(PriceListManager_Factory.create(provideApiProvider, provideStorageHelperProvider, providePricingCacheProvider));
    this.provideImagesCacheProvider = DoubleCheck.provider(AppModule_ProvideImagesCacheFactory.create(appModuleParam));
    // The cached APIManager holds whatever API provideApiProvider yields on its first creation.
    this.provideAPIManagerProvider = DoubleCheck.provider(AppModule_ProvideAPIManagerFactory.create(appModuleParam, provideApiProvider));
  }

  /**
   * Each public inject overload only forwards to the private injectX method for the same type.
   * Java picks the overload from the argument's declared type, so a reference typed as a supertype
   * does not compile here unless it is cast to the listed class.
   */
  @Override
  public void inject(AgreementsDialog agreementsDialog) {
    injectAgreementsDialog(agreementsDialog);
  }

  @Override
  public void inject(GroupRentActivity groupRentActivity) {
    injectGroupRentActivity(groupRentActivity);
  }

  @Override
  public void inject(ScannerActivity scannerActivity) {
    injectScannerActivity(scannerActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(WebViewActivity webViewActivity) {
    injectWebViewActivity(webViewActivity);
  }

  @Override
  public void inject(MapsFragment mapsFragment) {
    injectMapsFragment(mapsFragment);
  }

  @Override
  public void inject(SplashScreen splashScreen) {
    injectSplashScreen(splashScreen);
  }

  @Override
  public void inject(TicketActivity ticketActivity) {
    injectTicketActivity(ticketActivity);
  }

  @Override
  public void inject(AuthActivity authActivity) {
    injectAuthActivity(authActivity);
  }

  @Override
  public void inject(WalletActivity walletActivity) {
    injectWalletActivity(walletActivity);
  }

  @Override
  public void inject(ProfileDialog profileDialog) {
    injectProfileDialog(profileDialog);
  }

  @Override
  public void inject(HelpActivity helpActivity) {
    injectHelpActivity(helpActivity);
  }

  @Override
  public void inject(HistoryActivity historyActivity) {
    injectHistoryActivity(historyActivity);
  }

  @Override
  public void inject(RulesDialog rulesDialog) {
    injectRulesDialog(rulesDialog);
  }

  @Override
  public void inject(ImageService imageService) {
    injectImageService(imageService);
  }

  @Override
  public void inject(CardsActivity cardsActivity) {
    injectCardsActivity(cardsActivity);
  }

  @Override
  public void inject(NotificationUtils notificationUtils) {
  }

  @Override
  public void inject(TokenAuthenticator tokenAuthenticator) {
    injectTokenAuthenticator(tokenAuthenticator);
  }

  @Override
  public void inject(FaqActivity faqActivity) {
    injectFaqActivity(faqActivity);
  }

  @Override
  public void inject(PriceListActivity priceListActivity) {
    injectPriceListActivity(priceListActivity);
  }

  @Override
  public void inject(TutorialActivity tutorialActivity) {
    injectTutorialActivity(tutorialActivity);
  }

  @Override
  public void inject(ZonesTutorialActivity zonesTutorialActivity) {
    injectZonesTutorialActivity(zonesTutorialActivity);
  }

  @Override
  public void inject(NotificationsActivity notificationsActivity) {
    injectNotificationsActivity(notificationsActivity);
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    injectChatFragment(chatFragment);
  }

  @Override
  public void inject(DamagesFragment damagesFragment) {
    injectDamagesFragment(damagesFragment);
  }

  @Override
  public void inject(NewDamageActivity newDamageActivity) {
    injectNewDamageActivity(newDamageActivity);
  }

  @Override
  public void inject(PromotionsActivity promotionsActivity) {
    injectPromotionsActivity(promotionsActivity);
  }

  @Override
  public void inject(HistoryMapActivity historyMapActivity) {
    injectHistoryMapActivity(historyMapActivity);
  }

  @Override
  public void inject(LongTermRentActivity longTermRentActivity) {
    injectLongTermRentActivity(longTermRentActivity);
  }

  @Override
  public void inject(ReferralDialog referralDialog) {
    injectReferralDialog(referralDialog);
  }

  @Override
  public void inject(XmasActivity xmasActivity) {
    injectXmasActivity(xmasActivity);
  }

  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    injectMyFirebaseMessagingService(myFirebaseMessagingService);
  }

  /**
   * Each private injection method sets members one at a time through the type's MembersInjector
   * and returns the object it was given; the inject overloads ignore the returned value. This one
   * gives the dialog a fresh API request and the shared StorageHelper.
   */
  private AgreementsDialog injectAgreementsDialog(AgreementsDialog instance) {
    AgreementsDialog_MembersInjector.injectApi(instance, getAPI());
    AgreementsDialog_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Trace of one call: the module is asked for an API twice (for the group rent manager and the
   * notifications manager) and for an ImageAPI once. One StorageHelperWorkAround is built inside
   * getNotificationUtils, and the cached StorageHelper is read three times, returning the same
   * object each time.
   */
  private GroupRentActivity injectGroupRentActivity(GroupRentActivity instance) {
    GroupRentActivity_MembersInjector.injectGroupRentManager(instance, getGroupRentManager());
    GroupRentActivity_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    GroupRentActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    GroupRentActivity_MembersInjector.injectNotificationUtils(instance, getNotificationUtils());
    GroupRentActivity_MembersInjector.injectNotificationsManager(instance, getNotificationsManager());
    return instance;
  }

  private ScannerActivity injectScannerActivity(ScannerActivity instance) {
    ScannerActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * MainActivity gets the shared StorageHelper and its own API request.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    MainActivity_MembersInjector.injectApi(instance, getAPI());
    return instance;
  }

  /**
   * The activity's only member is a freshly built StorageHelperWorkAround.
   */
  private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
    WebViewActivity_MembersInjector.injectStorageHelperWorkAround(instance, getStorageHelperWorkAround());
    return instance;
  }

  /**
   * MapsFragment receives the most members of any type here. Its MapsManager, NotificationUtils
   * and NotificationsManager are new objects, but its PriceListManager is component-wide, so a
   * re-injected fragment gets the same price list manager while the other managers are replaced.
   */
  private MapsFragment injectMapsFragment(MapsFragment instance) {
    MapsFragment_MembersInjector.injectMapsManager(instance, getMapsManager());
    MapsFragment_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    MapsFragment_MembersInjector.injectNotificationUtils(instance, getNotificationUtils());
    MapsFragment_MembersInjector.injectNotificationsManager(instance, getNotificationsManager());
    MapsFragment_MembersInjector.injectPriceListManager(instance, priceListManagerProvider.get());
    MapsFragment_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    return instance;
  }

  /**
   * SplashScreen and its SplashManager each receive their own StorageHelperWorkAround: two
   * separate wrappers around the one StorageHelper.
   */
  private SplashScreen injectSplashScreen(SplashScreen instance) {
    SplashScreen_MembersInjector.injectSplashManager(instance, getSplashManager());
    SplashScreen_MembersInjector.injectStorageHelperWorkAround(instance, getStorageHelperWorkAround());
    return instance;
  }

  /**
   * TicketActivity gets a new TicketManager and BitmapHelper, with the shared StorageHelper.
   */
  private TicketActivity injectTicketActivity(TicketActivity instance) {
    TicketActivity_MembersInjector.injectTicketManager(instance, getTicketManager());
    TicketActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    TicketActivity_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    return instance;
  }

  /**
   * The storageHelper member here is filled with a StorageHelperWorkAround, not the StorageHelper.
   * CardsActivity and TokenAuthenticator are wired the same way.
   */
  private AuthActivity injectAuthActivity(AuthActivity instance) {
    AuthActivity_MembersInjector.injectAuthManager(instance, getAuthManager());
    AuthActivity_MembersInjector.injectStorageHelper(instance, getStorageHelperWorkAround());
    return instance;
  }

  /**
   * WalletActivity shares the cached ImagesCache with the other screens that take one, while its
   * WalletManager and workaround are new for this call.
   */
  private WalletActivity injectWalletActivity(WalletActivity instance) {
    WalletActivity_MembersInjector.injectStorageHelperWorkAround(instance, getStorageHelperWorkAround());
    WalletActivity_MembersInjector.injectWalletManager(instance, getWalletManager());
    WalletActivity_MembersInjector.injectImagesCache(instance, provideImagesCacheProvider.get());
    return instance;
  }

  /**
   * The ProfileDialog's manager and wrapper are built on each call, and its BitmapHelper is
   * requested from the module on each call.
   */
  private ProfileDialog injectProfileDialog(ProfileDialog instance) {
    ProfileDialog_MembersInjector.injectProfileManager(instance, getProfileManager());
    ProfileDialog_MembersInjector.injectStorageHelperWorkAround(instance, getStorageHelperWorkAround());
    ProfileDialog_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    return instance;
  }

  /**
   * HelpActivity only receives the shared StorageHelper. Its Chat and Damages fragments are
   * injected through their own overloads.
   */
  private HelpActivity injectHelpActivity(HelpActivity instance) {
    HelpActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
    HistoryActivity_MembersInjector.injectHistoryManager(instance, getHistoryManager());
    HistoryActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  private RulesDialog injectRulesDialog(RulesDialog instance) {
    RulesDialog_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * The service takes an ImageAPI directly, built from the image Retrofit client, rather than
   * going through a manager.
   */
  private ImageService injectImageService(ImageService instance) {
    ImageService_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    ImageService_MembersInjector.injectImageAPI(instance, getImageAPI());
    ImageService_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Its storageHelper member receives a new StorageHelperWorkAround, as it does in AuthActivity.
   */
  private CardsActivity injectCardsActivity(CardsActivity instance) {
    CardsActivity_MembersInjector.injectCardsManager(instance, getCardsManager());
    CardsActivity_MembersInjector.injectStorageHelper(instance, getStorageHelperWorkAround());
    return instance;
  }

  /**
   * Every TokenAuthenticator injected from this component shares the single cached APIManager,
   * while each one gets its own StorageHelperWorkAround.
   */
  private TokenAuthenticator injectTokenAuthenticator(TokenAuthenticator instance) {
    TokenAuthenticator_MembersInjector.injectApiManager(instance, provideAPIManagerProvider.get());
    TokenAuthenticator_MembersInjector.injectStorageHelper(instance, getStorageHelperWorkAround());
    return instance;
  }

  private FaqActivity injectFaqActivity(FaqActivity instance) {
    FaqActivity_MembersInjector.injectFaqManager(instance, getFaqManager());
    FaqActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Reads the same cached PriceListManager that MapsFragment receives, so state kept in it is
   * visible to both screens within one component.
   */
  private PriceListActivity injectPriceListActivity(PriceListActivity instance) {
    PriceListActivity_MembersInjector.injectPriceListManager(instance, priceListManagerProvider.get());
    PriceListActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * The activity gets the component-wide ImagesCache through its cache member.
   */
  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    TutorialActivity_MembersInjector.injectTutorialManager(instance, getTutorialManager());
    TutorialActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    TutorialActivity_MembersInjector.injectCache(instance, provideImagesCacheProvider.get());
    return instance;
  }

  /**
   * ZonesTutorialActivity takes the API directly instead of through a manager.
   */
  private ZonesTutorialActivity injectZonesTutorialActivity(ZonesTutorialActivity instance) {
    ZonesTutorialActivity_MembersInjector.injectApi(instance, getAPI());
    ZonesTutorialActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * NotificationsActivity receives its own NotificationsManager, separate from the ones given to
   * MapsFragment and GroupRentActivity.
   */
  private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
    NotificationsActivity_MembersInjector.injectNotificationsManager(instance, getNotificationsManager());
    NotificationsActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Only the manager is set here; no storage member is injected into ChatFragment.
   */
  private ChatFragment injectChatFragment(ChatFragment instance) {
    ChatFragment_MembersInjector.injectChatManager(instance, getChatManager());
    return instance;
  }

  /**
   * DamagesFragment gets a new DamagesManager and the shared ImagesCache, but no storage helper of
   * its own.
   */
  private DamagesFragment injectDamagesFragment(DamagesFragment instance) {
    DamagesFragment_MembersInjector.injectDamagesManager(instance, getDamagesManager());
    DamagesFragment_MembersInjector.injectImagesCache(instance, provideImagesCacheProvider.get());
    return instance;
  }

  /**
   * NewDamageActivity gets its own manager and BitmapHelper, with the shared StorageHelper.
   */
  private NewDamageActivity injectNewDamageActivity(NewDamageActivity instance) {
    NewDamageActivity_MembersInjector.injectNewDamageManager(instance, getNewDamageManager());
    NewDamageActivity_MembersInjector.injectBitmapHelper(instance, getBitmapHelper());
    NewDamageActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Like TutorialActivity, this activity fills its cache member with the shared ImagesCache.
   */
  private PromotionsActivity injectPromotionsActivity(PromotionsActivity instance) {
    PromotionsActivity_MembersInjector.injectPromotionsManager(instance, getPromotionsManager());
    PromotionsActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    PromotionsActivity_MembersInjector.injectCache(instance, provideImagesCacheProvider.get());
    return instance;
  }

  private HistoryMapActivity injectHistoryMapActivity(HistoryMapActivity instance) {
    HistoryMapActivity_MembersInjector.injectHistoryMapManager(instance, getHistoryMapManager());
    HistoryMapActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Gets a new manager and the shared StorageHelper.
   */
  private LongTermRentActivity injectLongTermRentActivity(LongTermRentActivity instance) {
    LongTermRentActivity_MembersInjector.injectLongTermRentManager(instance, getLongTermRentManager());
    LongTermRentActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Only the referral manager is set; the dialog receives no storage member here.
   */
  private ReferralDialog injectReferralDialog(ReferralDialog instance) {
    ReferralDialog_MembersInjector.injectReferralManager(instance, getReferralManager());
    return instance;
  }

  /**
   * Gets a new manager and the shared StorageHelper.
   */
  private XmasActivity injectXmasActivity(XmasActivity instance) {
    XmasActivity_MembersInjector.injectXmasManager(instance, getXmasManager());
    XmasActivity_MembersInjector.injectStorageHelper(instance, provideStorageHelperProvider.get());
    return instance;
  }

  /**
   * Only the NotificationUtils member is set, built on a fresh StorageHelperWorkAround for each
   * service instance injected.
   */
  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    MyFirebaseMessagingService_MembersInjector.injectNotificationUtils(instance, getNotificationUtils());
    return instance;
  }

  /**
   * Collects the one required module. A builder can be reused, and each build() returns a new
   * component with its own cached singletons.
   */
  public static final class Builder {
    private AppModule appModule;

    /**
     * Private, so builders are obtained only through DaggerAppComponent.builder().
     */
    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects null right away with a NullPointerException, so a null module fails
      // here rather than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // If appModule(...) was never called, the field is still null and this check throws an
      // IllegalStateException naming AppModule, so no component is created.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}

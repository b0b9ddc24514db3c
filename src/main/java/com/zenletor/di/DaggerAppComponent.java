/*
 * Wires the app's activities, fragments and cards to their dependencies. Each inject overload
 * writes services read from the AppComponent given to the Builder into the target through injector
 * or setter helpers, usually along with a screen presenter. For some screens, initialize() chains
 * factory providers and wraps the screen's ApplicationViewModule factory in DoubleCheck.provider,
 * so one presenter lasts for this component's life. For the other screens, a get* helper calls the
 * presenter's factory or constructor again on every injection and passes the result through the
 * module. The constructor runs initialize() first, and injectBuilder(), appComponent(...) and
 * build() are the only way to obtain an instance.
 */
package com.zenletor.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zenletor.activity.ActorDetailsActivity;
import com.zenletor.activity.AlreadyMemberActivity;
import com.zenletor.activity.AppDetailsActivity;
import com.zenletor.activity.BankCompletionActivity;
import com.zenletor.activity.BankConfirmationActivity;
import com.zenletor.activity.BankSelectionActivity;
import com.zenletor.activity.CastPlayerActivity;
import com.zenletor.activity.CheckoutActivity;
import com.zenletor.activity.CollectionsDetailActivity;
import com.zenletor.activity.CountryPickerActivity;
import com.zenletor.activity.CreditCardPaymentActivity;
import com.zenletor.activity.DownloadSeriesActivity;
import com.zenletor.activity.EmailLinkAccountActivity;
import com.zenletor.activity.EmailLoginActivity;
import com.zenletor.activity.FaqActivity;
import com.zenletor.activity.FaqDetailsActivity;
import com.zenletor.activity.HomeActivity;
import com.zenletor.activity.InfoDialogActivity;
import com.zenletor.activity.IntroActivity;
import com.zenletor.activity.IsBasicActivity;
import com.zenletor.activity.LegalActivity;
import com.zenletor.activity.LinkAccountActivity;
import com.zenletor.activity.LocationsDetailActivity;
import com.zenletor.activity.LocationsMapActivity;
import com.zenletor.activity.MainActivity;
import com.zenletor.activity.MessageUsActivity;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.P2PReceiveActivity;
import com.zenletor.activity.P2PSendActivity;
import com.zenletor.activity.P2pBetaActivity;
import com.zenletor.activity.PinSetSuccessActivity;
import com.zenletor.activity.PlanSelectionActivity;
import com.zenletor.activity.ProfileActivity;
import com.zenletor.activity.ProfileDetailsActivity;
import com.zenletor.activity.ProfileImageActivity;
import com.zenletor.activity.ProfileNameActivity;
import com.zenletor.activity.PromoActivity;
import com.zenletor.activity.RatingsActivity;
import com.zenletor.activity.ResetPasswordActivity;
import com.zenletor.activity.SearchActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.activity.StartActivity;
import com.zenletor.activity.SubscriptionActivity;
import com.zenletor.activity.SubscriptionDetailsActivity;
import com.zenletor.activity.SubscriptionPromptActivity;
import com.zenletor.activity.HelpActivityInjector;
import com.zenletor.activity.SurveyActivity;
import com.zenletor.activity.USSDPaymentActivity;
import com.zenletor.activity.VerifyLicenseActivity;
import com.zenletor.activity.VoucherActivity;
import com.zenletor.activity.WebActivity;
import com.zenletor.cards.ActorCard;
import com.zenletor.cards.BankCard;
import com.zenletor.cards.CardFieldSetters;
import com.zenletor.cards.CardMembersInjector;
import com.zenletor.cards.CollectionCardItem;
import com.zenletor.cards.CollectionsDetailCard;
import com.zenletor.cards.CollectionsDetailCardKt;
import com.zenletor.cards.CollectionsGridCardKt;
import com.zenletor.cards.CountryPickerCard;
import com.zenletor.cards.CountryPickerCardKt;
import com.zenletor.cards.CoverCardMembersInjector;
import com.zenletor.cards.MovieCoverCard;
import com.zenletor.cards.MovieTransferCard;
import com.zenletor.cards.MovieTransferCardBinder;
import com.zenletor.cards.PlanCard;
import com.zenletor.cards.PlanCardMembersInjector;
import com.zenletor.cards.SearchItemCard;
import com.zenletor.cards.SearchItemCardMembersInjector;
import com.zenletor.cards.SeriesCoverCard;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.contract.device.TransferListContract;
import com.zenletor.core.contract.device.DeviceDetailContract;
import com.zenletor.core.contract.dialog.DialogContract;
import com.zenletor.core.contract.dialog.ErrorContract;
import com.zenletor.logic.presenters.RatingsPresenter;
import com.zenletor.logic.presenters.ActorDetailsPresenter;
import com.zenletor.core.ui.screens.DownloadsFragmentPresenter;
import com.zenletor.logic.presenters.CollectionsPresenter;
import com.zenletor.logic.presenters.HomePresenter;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.core.ui.screens.CastFragmentPresenter;
import com.zenletor.core.ui.screens.SeriesPresenter;
import com.zenletor.logic.presenters.SurveyPresenter;
import com.zenletor.core.ui.faq.FaqPresenter;
import com.zenletor.core.ui.map.ClusterPresenter;
import com.zenletor.logic.presenters.EmailLoginPresenter;
import com.zenletor.logic.presenters.IntroPresenter;
import com.zenletor.logic.presenters.LoginWithEmailPresenterFactory;
import com.zenletor.logic.presenters.LoginWithEmailPresenter;
import com.zenletor.logic.presenters.ResetPasswordPresenter;
import com.zenletor.core.ui.dialog.alert.AlertPresenter;
import com.zenletor.logic.presenters.SubscriptionPresenter;
import com.zenletor.logic.presenters.VoucherPresenter;
import com.zenletor.logic.presenters.AppDetailsPresenter;
import com.zenletor.logic.presenters.LegalPresenter;
import com.zenletor.logic.presenters.ProfileImagePresenter;
import com.zenletor.logic.presenters.ProfilePresenter;
import com.zenletor.logic.presenters.SearchPresenter;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.fragment.AppSettingsFragment;
import com.zenletor.fragment.AppSettingsFragmentKt;
import com.zenletor.fragment.AppVersionFragment;
import com.zenletor.fragment.AppVersionFragmentKt;
import com.zenletor.fragment.BaseFragmentInjector;
import com.zenletor.fragment.CollectionsFragment;
import com.zenletor.fragment.CollectionsFragmentKt;
import com.zenletor.fragment.DevicesLogoutFragment;
import com.zenletor.fragment.LocationsListFragment;
import com.zenletor.fragment.LocationsFragmentBridge;
import com.zenletor.fragment.LocationMapFragment;
import com.zenletor.fragment.ApiClientBridge;
import com.zenletor.fragment.MoviesFragment;
import com.zenletor.fragment.p2p.P2pConnectFragment;
import com.zenletor.fragment.ActorsFragment;
import com.zenletor.fragment.PinEntryFragment;
import com.zenletor.fragment.PhoneLoginFragment;
import com.zenletor.fragment.p2p.PeerScanFragment;
import com.zenletor.fragment.pincreation.PinCreationFragment;
import com.zenletor.logic.di.ApplicationViewModule;
import com.zenletor.logic.di.ActorViewFactory;
import com.zenletor.logic.di.AlreadyMemberViewFactory;
import com.zenletor.logic.di.StorageViewFactory;
import com.zenletor.logic.di.DownloadsViewFactory;
import com.zenletor.logic.di.BillingViewFactory;
import com.zenletor.logic.di.ShellViewFactory;
import com.zenletor.logic.di.PlaybackPresenterFactory;
import com.zenletor.logic.di.CollectionListViewFactory;
import com.zenletor.logic.di.AppContextFactory;
import com.zenletor.logic.di.AuthViewFactory;
import com.zenletor.logic.di.CastViewFactory;
import com.zenletor.logic.di.EmailLinkAccountViewFactory;
import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.logic.di.EmailLoginViewFactory;
import com.zenletor.logic.di.FaqViewFactory;
import com.zenletor.logic.di.FaqListViewFactory;
import com.zenletor.logic.di.DevicesLogoutViewFactory;
import com.zenletor.logic.di.HomeViewFactory;
import com.zenletor.logic.di.LoadingViewFactory;
import com.zenletor.logic.di.IntroViewFactory;
import com.zenletor.logic.di.LogoutViewFactory;
import com.zenletor.logic.di.DetailViewFactory;
import com.zenletor.logic.di.LinkAccountViewFactory;
import com.zenletor.logic.di.LocationDetailViewFactory;
import com.zenletor.logic.di.LocationsListViewFactory;
import com.zenletor.logic.di.LocationsViewFactory;
import com.zenletor.logic.di.ConfirmHandlerViewFactory;
import com.zenletor.logic.di.MessageUsViewFactory;
import com.zenletor.logic.di.MovieViewFactory;
import com.zenletor.logic.di.MoviesViewFactory;
import com.zenletor.logic.di.ClusterViewFactory;
import com.zenletor.logic.di.DownloadStorageViewFactory;
import com.zenletor.logic.di.ScanViewFactory;
import com.zenletor.logic.di.P2pBetaViewFactory;
import com.zenletor.logic.di.ActorsViewFactory;
import com.zenletor.logic.di.TransferListViewFactory;
import com.zenletor.logic.di.DevicesViewFactory;
import com.zenletor.logic.di.P2pSendViewFactory;
import com.zenletor.logic.di.TransferViewFactory;
import com.zenletor.logic.di.DeviceDetailViewFactory;
import com.zenletor.logic.di.PinCreationViewFactory;
import com.zenletor.logic.di.PinEntryViewFactory;
import com.zenletor.logic.di.PinSetSuccessViewFactory;
import com.zenletor.logic.di.ChannelViewFactory;
import com.zenletor.logic.di.EditProfileViewFactory;
import com.zenletor.logic.di.ProfileImageViewFactory;
import com.zenletor.logic.di.SettingsViewFactory;
import com.zenletor.logic.di.ConfirmViewFactory;
import com.zenletor.logic.di.RatingsViewFactory;
import com.zenletor.logic.di.ResetPasswordViewFactory;
import com.zenletor.logic.di.SearchViewFactory;
import com.zenletor.logic.di.SeriesViewFactory;
import com.zenletor.logic.di.LoginViewFactory;
import com.zenletor.logic.di.MobileLoginViewFactory;
import com.zenletor.logic.di.SignupViewFactory;
import com.zenletor.logic.di.ProviderViewFactory;
import com.zenletor.logic.di.PrepareDownloadViewFactory;
import com.zenletor.logic.di.SurveyViewFactory;
import com.zenletor.logic.di.UssdViewFactory;
import com.zenletor.logic.di.VerifyLicenseViewFactory;
import com.zenletor.logic.di.VoucherViewFactory;
import com.zenletor.logic.di.VerifyViewFactory;
import com.zenletor.logic.presenters.ProfileViewModel;
import com.zenletor.logic.presenters.creditcard.AuthPresenter;
import com.zenletor.logic.presenters.creditcard.CreditCardPaymentPresenter;
import com.zenletor.logic.presenters.MapClustersPresenter;
import com.zenletor.logic.presenters.ActorListPresenter;
import com.zenletor.logic.presenters.PinEntryPresenter;
import com.zenletor.logic.presenters.p2p.TransferListHandler;
import com.zenletor.logic.p2p.PeerCardConnectHandler;
import com.zenletor.logic.presenters.startup.PinCreationPresenter;
import com.zenletor.logic.support.ApiServiceFactory;
import com.zenletor.logic.locator.ProfileImageUploaderFactory;
import com.zenletor.util.HelpCallUtils;

import com.zenletor.logic.account.AccountService;
import com.zenletor.activity.ActorDetailsActivityInjector;
import com.zenletor.activity.AlreadyMemberActivityInjector;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.logic.presenters.AppDetailsPresenterFactory;
import com.zenletor.logic.presenters.BankConfirmationPresenter;
import com.zenletor.logic.presenters.BankConfirmationPresenterFactory;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.activity.BankConfirmationActivityInjector;
import com.zenletor.logic.presenters.BankLinkPresenter;
import com.zenletor.logic.presenters.BankLinkPresenterFactory;
import com.zenletor.logic.presenters.BankPaymentPresenter;
import com.zenletor.logic.presenters.BankPaymentPresenterFactory;
import com.zenletor.activity.CastPlayerActivityInjector;
import com.zenletor.logic.presenters.CastPresenter;
import com.zenletor.activity.CheckoutActivityInjector;
import com.zenletor.logic.presenters.CollectionPresenter;
import com.zenletor.activity.CollectionsDetailActivityInjector;
import com.zenletor.logic.presenters.CollectionPresenterFactory;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.ProfilePresenter_Factory;
import com.zenletor.logic.presenters.PlayerPresenter_Factory;
import com.zenletor.logic.presenters.CountryListPresenter;
import com.zenletor.logic.presenters.CountryListPresenterFactory;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.presenters.DefaultAccountPresenter;
import com.zenletor.logic.presenters.DefaultAccountPresenterFactory;
import com.zenletor.logic.presenters.MovieDetailsPresenterFactory;
import com.zenletor.logic.presenters.SeriesDetailPresenterFactory;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.presenters.CastPresenterFactory;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.presenters.EditProfilePresenter;
import com.zenletor.logic.presenters.EditProfilePresenter_Factory;
import com.zenletor.activity.EmailLinkAccountActivityInjector;
import com.zenletor.activity.EmailLoginActivityInjector;
import com.zenletor.logic.presenters.EmailLoginPresenterFactory;
import com.zenletor.logic.presenters.FacebookLoginPresenter;
import com.zenletor.logic.presenters.AlreadyMemberPresenter;
import com.zenletor.logic.presenters.FacebookLoginPresenterFactory;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.presenters.FaqListPresenter;
import com.zenletor.logic.presenters.FaqListPresenterFactory;
import com.zenletor.logic.presenters.FaqPresenterFactory;
import com.zenletor.activity.HomeActivityInjector;
import com.zenletor.logic.support.ImageUrlBuilder;
import com.zenletor.activity.InfoDialogActivityInjector;
import com.zenletor.logic.presenters.IntroPresenterFactory;
import com.zenletor.activity.IsBasicActivityInjector;
import com.zenletor.logic.presenters.LegalPresenterFactory;
import com.zenletor.activity.LinkAccountActivityInjector;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.activity.LocationsDetailActivityInjector;
import com.zenletor.logic.presenters.LocationsLoadingPresenter;
import com.zenletor.logic.presenters.LocationsLoadingPresenterFactory;
import com.zenletor.activity.LocationsMapActivityInjector;
import com.zenletor.logic.presenters.LocationsPresenter;
import com.zenletor.logic.presenters.LocationsPresenterFactory;
import com.zenletor.activity.MainActivityInjector;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.presenters.ActorDetailsPresenterFactory;
import com.zenletor.logic.presenters.MobileLoginFlowPresenter;
import com.zenletor.logic.presenters.MobileLoginFlowPresenterFactory;
import com.zenletor.logic.presenters.MobileLoginPresenter;
import com.zenletor.logic.presenters.MobileLoginPresenterFactory;
import com.zenletor.activity.MovieDetailsActivityInjector;
import com.zenletor.activity.MvpActivityInjector;
import com.zenletor.logic.presenters.P2pBetaUserPresenter;
import com.zenletor.logic.presenters.P2pBetaUserPresenterFactory;
import com.zenletor.logic.presenters.PaymentProviderPresenter;
import com.zenletor.logic.presenters.PaymentProviderPresenterFactory;
import com.zenletor.logic.presenters.PlaybackLauncher;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.logic.presenters.PlayerPresenter;
import com.zenletor.logic.presenters.BasePresenterInjector;
import com.zenletor.activity.ProfileActivityInjector;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.activity.ProfileImageActivityInjector;
import com.zenletor.logic.presenters.ProfileImagePresenter_Factory;
import com.zenletor.logic.locator.ProfileImageUploader;
import com.zenletor.logic.presenters.RatingsPresenterFactory;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.activity.ResetPasswordActivityInjector;
import com.zenletor.logic.presenters.ResetPasswordPresenterFactory;
import com.zenletor.logic.presenters.SearchPresenterFactory;
import com.zenletor.activity.SeriesActivityInjector;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.logic.presenters.SettingsPresenter;
import com.zenletor.logic.presenters.SettingsPresenterFactory;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.presenters.HomePresenterFactory;
import com.zenletor.logic.presenters.startup.SplashTimerPresenter;
import com.zenletor.logic.presenters.startup.SplashTimerPresenterFactory;
import com.zenletor.activity.StartActivityInjector;
import com.zenletor.logic.presenters.AlreadyMemberPresenterFactory;
import com.zenletor.logic.locator.StoreRepository;
import com.zenletor.activity.SubscriptionActivityInjector;
import com.zenletor.logic.presenters.CheckoutPresenter;
import com.zenletor.logic.presenters.CheckoutPresenterFactory;
import com.zenletor.activity.SurveyActivityInjector;
import com.zenletor.core.Toggleable;
import com.zenletor.logic.presenters.TokenExpiryPresenter;
import com.zenletor.logic.presenters.TokenExpiryPresenterFactory;
import com.zenletor.activity.USSDPaymentActivityInjector;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.activity.WebActivityInjector;
import com.zenletor.logic.presenters.BankSubscriptionPresenter;
import com.zenletor.logic.presenters.BankSubscriptionPresenterFactory;
import com.zenletor.logic.presenters.ProviderPresenter;
import com.zenletor.logic.presenters.ProviderPresenterFactory;
import com.zenletor.logic.presenters.SubscriptionPromptPresenter;
import com.zenletor.logic.presenters.SubscriptionPromptPresenterFactory;
import com.zenletor.logic.presenters.SubscriptionPresenterFactory;
import com.zenletor.logic.presenters.SurveyPresenterFactory;
import com.zenletor.logic.presenters.VerifyDrmLicensePresenter;
import com.zenletor.logic.presenters.VerifyDrmLicensePresenterFactory;
import com.zenletor.logic.presenters.VoucherPresenterFactory;

import com.zenletor.logic.p2p.DownloadStoragePresenter;
import com.zenletor.logic.p2p.DownloadStoragePresenterFactory;
import com.zenletor.logic.p2p.PeerConnectionPresenter;
import com.zenletor.logic.p2p.PeerConnectionPresenterFactory;
import com.zenletor.logic.p2p.PeerDiscoveryPresenter;
import com.zenletor.logic.presenters.AppPresenter;
import com.zenletor.logic.presenters.AppPresenterFactory;
import com.zenletor.logic.presenters.ContentListPresenter;
import com.zenletor.logic.presenters.DeviceLogoutPresenter;
import com.zenletor.logic.presenters.LocationCardPresenter;
import com.zenletor.logic.presenters.LogoutPresenter;
import com.zenletor.logic.presenters.LogoutPresenterFactory;
import com.zenletor.logic.presenters.WebPaymentPresenter;
import com.zenletor.logic.presenters.WebPaymentPresenterFactory;
import com.zenletor.fragment.p2p.ReceiveFileFragment;
import com.zenletor.fragment.p2p.ReceiveFragmentHelper;
import com.zenletor.fragment.p2p.SendFileFragment;
import com.zenletor.fragment.p2p.SenderConnectFragment;
import com.zenletor.logic.p2p.P2PSendHandler;
import com.zenletor.logic.p2p.TransferPresenter;
import com.zenletor.fragment.FreeMovieFragment;
import com.zenletor.fragment.FreeMovieFragmentSetters;
import com.zenletor.fragment.FreeMovieBarFragment;
import com.zenletor.fragment.FreeMovieBarFragmentKt;
import com.zenletor.fragment.FreeMovieUserConvertFragment;
import com.zenletor.fragment.FreeMovieUserConvertFragmentSetters;
import com.zenletor.fragment.SponsorAdvertFragment;
import com.zenletor.fragment.SponsorAdvertFragmentInjector;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class DaggerAppComponent implements ScreenInjector {
  /**
   * The provider fields from here down to the ratings pair are not final and are assigned only
   * inside initialize(). The constructor calls initialize() before returning, so every component
   * handed out by Builder.build() has them all set. This one wraps appComponent.mainScheduler()
   * and reads it again on every get().
   */
  private Provider<Scheduler> observeSchedulerProvider;

  /**
   * Wraps appComponent.ioScheduler(). It has the same Provider<Scheduler> type as
   * observeSchedulerProvider, so a factory call that takes both compiles whichever order they are
   * passed in. Only their position in each argument list tells them apart.
   */
  private Provider<Scheduler> subscribeSchedulerProvider;

  /**
   * get() returns appComponent.localeProvider(), typed as UserSubscriptionCache. The get* helpers
   * below do not use this field; they call localeProvider() directly when a presenter needs it.
   */
  private Provider<UserSubscriptionCache> remoteConfigProvider;

  /**
   * Backed by appComponent.gson(). Every presenter factory in initialize() takes it except
   * MobileLoginPresenterFactory. Presenters built by the get* helpers receive Gson later, through
   * BasePresenterInjector.setGson.
   */
  private Provider<Gson> gsonProvider;

  /**
   * get() returns appComponent.searchService() as ProfileApi. searchService() is also what
   * BasePresenterInjector.setDataRepository receives in the presenter member-injection methods,
   * and what getImageUploader() passes to ProfileImageUploader.
   */
  private Provider<ProfileApi> configRepositoryProvider;

  /**
   * get() returns appComponent.userState() as UserSession. userState() is also what
   * MvpActivityInjector.injectPresenter and BasePresenterInjector.setUserHandler receive in the
   * member-injection methods below.
   */
  private Provider<UserSession> navigatorProvider;

  /**
   * Created with the MobileLoginFlowPresenterFactory constructor. Its only reader is
   * MobileLoginViewFactory.create inside initialize(), so StartActivity sees the presenter through
   * provideStartPresenterProvider and never through this field.
   */
  private Provider<MobileLoginFlowPresenter> startPresenterImplProvider;

  /**
   * Wrapped by DoubleCheck, so the first get() runs the module factory and every later get() on
   * this component returns that cached ScreenPresenter. If the first attempt throws, nothing is
   * cached and the next get() tries again.
   */
  private Provider<com.zenletor.core.ui.dialog.ScreenPresenter> provideStartPresenterProvider;

  /**
   * get() returns appComponent.authService() as AuthApi. Only the TokenExpiry, EditProfile,
   * AlreadyMember and EmailLogin factories take it.
   */
  private Provider<AuthApi> subscriptionRepositoryProvider;

  /**
   * get() returns appComponent.cacheStore() as RealmProvider. The TokenExpiry, Profile, Home and
   * ActorDetails factories take it.
   */
  private Provider<RealmProvider> storageManagerProvider;

  /**
   * get() returns appComponent.drmManager() as DrmManager. Six factories in initialize() take it,
   * TokenExpiry and PlayerPresenter among them.
   */
  private Provider<DrmManager> networkMonitorProvider;

  /**
   * get() returns appComponent.contentDownloadManager() on each call. The get* helpers read the
   * same component method directly instead.
   */
  private Provider<ContentDownloadManager> contentDownloadManagerProvider;

  /**
   * get() returns appComponent.configState() as AppConfigStore.
   */
  private Provider<AppConfigStore> uiHelperProvider;

  /**
   * get() returns appComponent.sessionStore() as ContentHandler. The TokenExpiry, Home and
   * PlayerPresenter factories take it.
   */
  private Provider<ContentHandler> playbackManagerProvider;

  /**
   * Created with the TokenExpiryPresenterFactory constructor from nine providers. MainActivity
   * receives the presenter only after ConfirmHandlerViewFactory wraps it and
   * provideMainPresenterProvider caches it.
   */
  private Provider<TokenExpiryPresenter> mainPresenterImplProvider;

  /**
   * Read only by injectMainActivityMembers. The cached type is
   * com.zenletor.core.ui.dialog.ConfirmPresenter, which is not the screens ConfirmPresenter that
   * getPromoPresenter() returns.
   */
  private Provider<com.zenletor.core.ui.dialog.ConfirmPresenter> provideMainPresenterProvider;

  /**
   * get() returns appComponent.accountService() as MainApi. The get* helpers pass accountService()
   * straight into presenters such as SubscriptionPromptPresenter, VoucherPresenter and
   * WebPaymentPresenter.
   */
  private Provider<MainApi> userRepositoryProvider;

  /**
   * get() returns appComponent.dataSource() as FacebookModule. Only the FacebookLogin and
   * AlreadyMember factories take it.
   */
  private Provider<FacebookModule> accountManagerProvider;

  /**
   * get() returns appComponent.analyticsClient() as AnalyticsTracker. Activities receive
   * analyticsClient() directly through MvpActivityInjector.injectService, not through this
   * provider.
   */
  private Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Unscoped factory provider. LinkAccountActivity gets its presenter from
   * provideLinkAccountPresenterProvider, which caches what LinkAccountViewFactory makes from this.
   */
  private Provider<FacebookLoginPresenter> linkAccountPresenterImplProvider;

  private Provider<com.zenletor.core.ui.dialog.sheet.SheetPresenter> provideLinkAccountPresenterProvider;

  /**
   * As with the other *ImplProvider fields, this is consumed once, inside initialize(), by the
   * matching view factory. The DoubleCheck field declared right after it is what
   * EmailLinkAccountActivity reads.
   */
  private Provider<LoginWithEmailPresenter> emailLinkAccountPresenterImplProvider;

  private Provider<SheetNavigationPresenter> provideEmailLinkAccountPresenterProvider;

  /**
   * Feeds ResetPasswordViewFactory. ResetPasswordActivity receives the cached EmptySheetPresenter
   * from the next field.
   */
  private Provider<ResetPasswordPresenter> resetPasswordPresenterImplProvider;

  private Provider<com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter> provideResetPasswordPresenterProvider;

  /**
   * Feeds IntroViewFactory. IntroActivity receives the cached ActionPresenter from the next field.
   */
  private Provider<IntroPresenter> introPresenterImplProvider;

  private Provider<com.zenletor.core.ui.dialog.ActionPresenter> provideIntroPresenterProvider;

  /**
   * get() returns appComponent.picasso(). Its only consumer is ProfileImageUploaderFactory; cards,
   * fragments and activities call appComponent.picasso() directly.
   */
  private Provider<Picasso> imageLoaderProvider;

  /**
   * Feeds ProfilePresenter_Factory only. ProfileImageActivity does not use it, because
   * getImageUploader() builds a separate ProfileImageUploader for each injection.
   */
  private Provider<ProfileImageUploader> imageUploaderProvider;

  /**
   * get() returns appComponent.application(). It is the input for the cached Context and for
   * cardRepositoryProvider, and the Home, MovieDetails and ActorDetails factories take it
   * directly.
   */
  private Provider<Application> applicationProvider;

  /**
   * DoubleCheck-cached Context made by AppContextFactory from the Application. Besides three
   * factories in initialize(), getPinLoginPresenterImpl, getPinCreationPresenterImpl and
   * getFeedbackPresenterImpl call get() on it at injection time, so those presenters all receive
   * the one cached Context.
   */
  private Provider<android.content.Context> provideContextProvider;

  /**
   * get() returns appComponent.downloadPolicy() as DownloadedFileScanner. This is a different
   * component method from featureFlags(), which the P2P helpers read. Only the Profile and Home
   * factories take this provider.
   */
  private Provider<DownloadedFileScanner> featureFlagsProvider;

  /**
   * get() returns appComponent.syncHandler() as Toggleable. Only ProfilePresenter_Factory takes
   * it.
   */
  private Provider<Toggleable> deviceInfoProvider;

  /**
   * ProfileActivity's presenter source. It is cached through provideProfilePresenterProvider under
   * the type com.zenletor.core.ui.storage.SettingsPresenter, which is unrelated to the imported
   * logic SettingsPresenter that InfoDialogActivity gets.
   */
  private Provider<ProfilePresenter> profilePresenterImplProvider;

  private Provider<com.zenletor.core.ui.storage.SettingsPresenter> provideProfilePresenterProvider;

  private Provider<EditProfilePresenter> profileDetailsPresenterImplProvider;

  /**
   * Read by both ProfileDetailsActivity and ProfileNameActivity, so within one component these two
   * screens share a single cached presenter object.
   */
  private Provider<com.zenletor.core.ui.storage.ActivityActionPresenter> provideProfileDetailsPresenterProvider;

  /**
   * get() returns appComponent.sharedPreferences(). Only the Home and PlayerPresenter factories
   * take it; activities receive sharedPreferences() directly.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * get() returns appComponent.locationState() as LocationSource. Only the Home and MobileLogin
   * factories take it.
   */
  private Provider<LocationSource> permissionHelperProvider;

  /**
   * get() returns appComponent.getAuthenticator() as ShortcutHelper. Only the Home and
   * PlayerPresenter factories take it.
   */
  private Provider<ShortcutHelper> userSessionProvider;

  /**
   * get() returns appComponent.buildInfo(). HomePresenterFactory is its only consumer.
   */
  private Provider<BuildInfo> buildInfoProvider;

  /**
   * get() returns appComponent.contentRepository() as StoreRepository. The Home and
   * LocationsLoading factories take it.
   */
  private Provider<StoreRepository> locationServiceProvider;

  private Provider<HomePresenter> homePresenterImplProvider;

  /**
   * HomeActivity's presenter, cached by DoubleCheck like the others. It is built from the longest
   * provider list in initialize().
   */
  private Provider<com.zenletor.core.ui.screens.MoviePresenter> provideHomePresenterProvider;

  /**
   * Created with the DefaultAccountPresenterFactory constructor from four providers.
   * MessageUsActivity receives it as an AccountPresenter through the next field.
   */
  private Provider<DefaultAccountPresenter> messageUsPresenterImplProvider;

  private Provider<com.zenletor.core.ui.account.AccountPresenter> provideMessageUsPresenterProvider;

  /**
   * get() returns appComponent.userRepository() as PlaybackLauncher. Only
   * MovieDetailsPresenterFactory takes it.
   */
  private Provider<PlaybackLauncher> watchHistoryProvider;

  /**
   * Made by ApiServiceFactory from applicationProvider and passed only to the MovieDetails and
   * ActorDetails factories. The get* helpers and cards do not read it; they call
   * createCardRepository().
   */
  private Provider<ImageUrlBuilder> cardRepositoryProvider;

  private Provider<MovieDetailsPresenter> movieDetailsPresenterImplProvider;

  private Provider<com.zenletor.core.ui.screens.ContentDownloadPresenter> provideMovieDetailsPresenterProvider;

  private Provider<ActorDetailsPresenter> actorDetailsPresenterImplProvider;

  private Provider<com.zenletor.core.ui.screens.ContentPresenter> provideActorDetailsPresenterProvider;

  /**
   * LocationsMapActivity's presenter source, built from locationServiceProvider plus the Gson,
   * ProfileApi and UserSession providers.
   */
  private Provider<LocationsLoadingPresenter> locationsMapPresenterImplProvider;

  private Provider<com.zenletor.core.ui.map.MarkersPresenter> provideLocationsMapPresenterProvider;

  /**
   * LocationsDetailActivity's presenter source. It takes only the Gson, ProfileApi and UserSession
   * providers.
   */
  private Provider<LocationsPresenter> locationsDetailPresenterImplProvider;

  private Provider<com.zenletor.core.ui.map.LocationsPresenter> provideLocationsDetailPresenterProvider;

  /**
   * get() returns appComponent.notificationManager() as PushNotificationManager. Only the
   * AlreadyMember and EmailLogin factories take it.
   */
  private Provider<PushNotificationManager> socialLoginHelperProvider;

  private Provider<AlreadyMemberPresenter> alreadyMemberPresenterImplProvider;

  private Provider<com.zenletor.core.ui.dialog.DialogPresenter> provideAlreadyMemberPresenterProvider;

  private Provider<EmailLoginPresenter> emailLoginPresenterImplProvider;

  private Provider<com.zenletor.core.ui.dialog.IntentResultPresenter> provideEmailLoginPresenterProvider;

  /**
   * get() returns appComponent.loginManager() as AccountService. Here only
   * MobileLoginPresenterFactory uses it, while the PIN presenters read loginManager() directly.
   */
  private Provider<AccountService> pinManagerProvider;

  /**
   * get() returns appComponent.cacheManager() as CountryManager. MobileLoginPresenterFactory is
   * its only consumer here.
   */
  private Provider<CountryManager> countryRepositoryProvider;

  private Provider<MobileLoginPresenter> signUpPresenterImplProvider;

  /**
   * Cached presenter for PhoneLoginFragment. This is the only DoubleCheck presenter that goes to a
   * fragment rather than an activity.
   */
  private Provider<com.zenletor.core.ui.dialog.MessageDialogPresenter> provideSignUpPresenterProvider;

  private Provider<PlayerPresenter> castPlayerPresenterImplProvider;

  /**
   * CastPlayerActivity's presenter, cached as a ShellPresenter.
   */
  private Provider<com.zenletor.core.ui.screens.ShellPresenter> provideCastPlayerPresenterProvider;

  private Provider<RatingsPresenter> ratingsPresenterImplProvider;

  /**
   * RatingsActivity's presenter, cached as an AppActivityPresenter. It is the last provider
   * assigned in initialize().
   */
  private Provider<com.zenletor.core.ui.AppActivityPresenter> provideRatingsPresenterProvider;

  /**
   * Read on every injection. Apart from the cached presenters and Context, each service comes from
   * a call on this component made at the moment of injection, not from a value captured when this
   * object was built.
   */
  private final AppComponent appComponent;

  /**
   * The module passed to every *ViewFactory call in the get* helpers. initialize() receives this
   * same object as its parameter.
   */
  private final ApplicationViewModule appModule;

  /**
   * The fields are assigned before initialize() runs. initialize() itself uses its parameters, but
   * the get* helpers, which run later at injection time, read these fields.
   */
  private DaggerAppComponent(ApplicationViewModule appModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, appComponentParam);
  }

  /**
   * Returns a new Builder on each call. Builders share nothing, so building from two of them gives
   * two components with separate presenter caches.
   */
  public static Builder injectBuilder() {
    return new Builder();
  }

  /**
   * This builds a new ImageUrlBuilder on every call. ActorCard, SearchItemCard and each presenter
   * that takes one therefore get their own instance, whereas cardRepositoryProvider serves the
   * factories created in initialize().
   */
  private ImageUrlBuilder createCardRepository() {
    // Preconditions.checkNotNull throws NullPointerException carrying this message when
    // application() returns null. Every appComponent read in this class goes through the same
    // guard, so a null dependency fails during injection rather than later inside the screen.
    return new ImageUrlBuilder(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds a new HelpCallUtils, so every activity or fragment given one holds its own.
   * Java evaluates the four arguments left to right: if configState() returns null, the exception
   * is thrown before analyticsClient() is even called.
   */
  private HelpCallUtils createHelpCallUtils() {
    return new HelpCallUtils(Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new ProfileImageUploader from searchService() and picasso() on each call. This is
   * separate from the imageUploaderProvider used for ProfileActivity's cached presenter.
   */
  private ProfileImageUploader getImageUploader() {
    return new ProfileImageUploader(Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The presenter is created by its factory and then has its BasePresenter members (Gson,
   * ProfileApi, UserSession) set. The order matters: the object must exist before members can
   * be written into it.
   */
  private ProfileImagePresenter getProfileImagePresenterImpl() {
    // getImageUploader() runs before userState() because Java evaluates arguments in order. The
    // factory result then goes through injectProfileImagePresenterImplMembers, which returns the
    // same object after setting its three members.
    return injectProfileImagePresenterImplMembers(ProfileImagePresenter_Factory.newInstance(getImageUploader(), Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method")));
  }

  /**
   * Called once per ProfileImageActivity injection, so each injection runs the factory again
   * instead of reusing a cached presenter as ProfileActivity does.
   */
  private com.zenletor.core.ui.storage.RefreshPresenter getProfileImagePresenter() {
    return ProfileImageViewFactory.provideInstance(appModule, getProfileImagePresenterImpl());
  }

  private SearchPresenter getSearchPresenterImpl() {
    // Eight positional arguments. ioScheduler() and mainScheduler() are both Scheduler, so
    // swapping them would still compile. Their place in this list is the only thing that decides
    // which role each Scheduler gets inside the presenter.
    return injectSearchPresenterImplMembers(SearchPresenterFactory.newPresenter(Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.browse.BrowsePresenter getSearchPresenter() {
    // SearchActivity receives this as a BrowsePresenter. It is not memoized, so each injection
    // makes the factory and SearchViewFactory run again.
    return SearchViewFactory.provideInstance(appModule, getSearchPresenterImpl());
  }

  /**
   * The last argument is a fresh ImageUrlBuilder from createCardRepository(), not the one held by
   * cardRepositoryProvider.
   */
  private SeriesDetailPresenter getSeriesPresenterImpl() {
    // Eleven arguments, the last a new ImageUrlBuilder. Injecting SeriesActivity twice therefore
    // calls createCardRepository() twice and, through injectSeriesActivityMembers,
    // createHelpCallUtils() twice, so neither injection shares these objects with the other.
    return injectSeriesPresenterImplMembers(SeriesDetailPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"), createCardRepository()));
  }

  private com.zenletor.core.ui.screens.SeriesPresenter getSeriesPresenter() {
    // SeriesViewFactory receives the member-injected SeriesDetailPresenter. It returns the
    // SeriesPresenter interface that injectSeriesActivityMembers hands to MvpActivityInjector.
    return SeriesViewFactory.provideInstance(appModule, getSeriesPresenterImpl());
  }

  private AppDetailsPresenter getAppDetailsPresenterImpl() {
    // AppDetailsPresenterFactory takes realmClient() as well as drmManager() and
    // contentDownloadManager(). The two Schedulers come last, io before main.
    return injectAppDetailsPresenterImplMembers(AppDetailsPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.drmManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.realmClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.storage.StoragePresenter getAppDetailsPresenter() {
    // Uses StorageViewFactory.provideStorage rather than provideInstance. It returns the
    // StoragePresenter that AppDetailsActivity receives.
    return StorageViewFactory.provideStorage(appModule, getAppDetailsPresenterImpl());
  }

  private CastPresenter getDownloadSeriesPresenterImpl() {
    // Builds a CastPresenter for DownloadSeriesActivity from sessionStore(), configState(),
    // application() and contentDownloadManager(). This presenter takes no Schedulers.
    return injectDownloadSeriesPresenterImplMembers(CastPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.contract.LoginContract.LoginPresenter getDownloadSeriesPresenter() {
    // CastViewFactory turns the CastPresenter into a LoginContract.LoginPresenter, the type
    // MvpActivityInjector.injectViewModel receives for DownloadSeriesActivity.
    return CastViewFactory.providePresenter(appModule, getDownloadSeriesPresenterImpl());
  }

  private SubscriptionPromptPresenter getSubscriptionPromptPresenterImpl() {
    // accountService() comes first and syncManager() second, then locationState(), and the two
    // Schedulers close the list.
    return injectSubscriptionPromptPresenterImplMembers(SubscriptionPromptPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.contract.DownloadContract.DownloadPresenter getSubscriptionPromptPresenter() {
    // PrepareDownloadViewFactory returns a DownloadContract.DownloadPresenter, which
    // SubscriptionPromptActivity receives.
    return PrepareDownloadViewFactory.provideInstance(appModule, getSubscriptionPromptPresenterImpl());
  }

  private ProviderPresenter getSubscriptionPresenterImpl() {
    // Twelve arguments, the most of any get* helper here. cacheManager() supplies the
    // CountryManager and cacheStore() the RealmProvider; they are two different component methods,
    // so keep each in its own place.
    return injectSubscriptionPresenterImplMembers(ProviderPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentRepository(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.ProviderPresenter getSubscriptionPresenter() {
    // ProviderViewFactory returns com.zenletor.core.ui.billing.ProviderPresenter. The name is
    // written in full because the imported ProviderPresenter is the logic class built above.
    return ProviderViewFactory.provideInstance(appModule, getSubscriptionPresenterImpl());
  }

  private PaymentProviderPresenter getPlanSelectionPresenterImpl() {
    // Uses create() rather than newInstance(), with only syncManager() and the two Schedulers as
    // arguments.
    return injectPlanSelectionPresenterImplMembers(PaymentProviderPresenterFactory.create(Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.ChannelPresenter getPlanSelectionPresenter() {
    // ChannelViewFactory returns the ChannelPresenter that PlanSelectionActivity receives.
    return ChannelViewFactory.provideInstance(appModule, getPlanSelectionPresenterImpl());
  }

  /**
   * UserSubscriptionCache is passed directly here, while the BasePresenter members are added afterwards by
   * injectVoucherPresenterImplMembers.
   */
  private VoucherPresenter getVoucherPresenterImpl() {
    // Five arguments: the Schedulers are second and third, followed by analyticsClient() and then
    // localeProvider().
    return injectVoucherPresenterImplMembers(VoucherPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.ActivityResultPresenter getVoucherPresenter() {
    // provideVoucherView returns an ActivityResultPresenter for VoucherActivity.
    return VoucherViewFactory.provideVoucherView(appModule, getVoucherPresenterImpl());
  }

  /**
   * The card payment presenter (AuthPresenter) is built by its factory in logic/presenters,
   * AuthPresenterFactory. sessionService() comes only from the component.
   */
  private AuthPresenter getCreditCardPaymentPresenterImpl() {
    // Eight arguments ending with the two Schedulers. The factory is named in full as
    // com.zenletor.logic.presenters.AuthPresenterFactory because it is not imported.
    return injectCreditCardPaymentPresenterImplMembers(com.zenletor.logic.presenters.AuthPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private CreditCardPaymentPresenter getCreditCardPaymentPresenter() {
    // AuthViewFactory.provideAuthView returns a CreditCardPaymentPresenter from the creditcard
    // package, and CreditCardPaymentActivity receives it.
    return AuthViewFactory.provideAuthView(appModule, getCreditCardPaymentPresenterImpl());
  }

  private CheckoutPresenter getCheckoutPresenterImpl() {
    // Uses create(). application() comes last here, after the Schedulers.
    return injectCheckoutPresenterImplMembers(CheckoutPresenterFactory.create(Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.PlaybackPresenter getCheckoutPresenter() {
    // PlaybackPresenterFactory returns com.zenletor.core.ui.billing.PlaybackPresenter for
    // CheckoutActivity. This is a different type from the screens PlaybackPresenter that
    // VerifyLicenseActivity receives.
    return PlaybackPresenterFactory.providePresenter(appModule, getCheckoutPresenterImpl());
  }

  /**
   * UserSubscriptionCache comes first in this constructor, unlike most presenters here. Keep the order as
   * declared.
   */
  private SubscriptionPresenter getSubscriptionDetailsPresenterImpl() {
    return injectSubscriptionDetailsPresenterImplMembers(SubscriptionPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.SignupPresenter getSubscriptionDetailsPresenter() {
    // SignupViewFactory supplies SubscriptionDetailsActivity's presenter, typed as a billing
    // SignupPresenter.
    return SignupViewFactory.provideInstance(appModule, getSubscriptionDetailsPresenterImpl());
  }

  /**
   * The only constructor dependency is the CountryManager.
   */
  private CountryListPresenter getCountryPickerPresenterImpl() {
    // Even with a single constructor argument, this presenter still receives Gson, ProfileApi and
    // UserSession through member injection before it is returned.
    return injectCountryPickerPresenterImplMembers(CountryListPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.dialog.CountrySelectPresenter getCountryPickerPresenter() {
    // CountryViewFactory and CountrySelectPresenter are named in full because neither is imported.
    return com.zenletor.logic.di.CountryViewFactory.providePresenter(appModule, getCountryPickerPresenterImpl());
  }

  private FaqListPresenter getFaqPresenterImpl() {
    // The arguments are application(), gson() and analyticsClient(). Gson therefore reaches this
    // presenter twice: once through the constructor here, and again through setGson in
    // injectFaqPresenterImplMembers.
    return injectFaqPresenterImplMembers(FaqListPresenterFactory.newFaqListPresenter(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.faq.FaqPresenter getFaqPresenter() {
    // Returns com.zenletor.core.ui.faq.FaqPresenter, the FaqPresenter the imports name, for
    // FaqActivity.
    return FaqListViewFactory.providePresenter(appModule, getFaqPresenterImpl());
  }

  private com.zenletor.logic.presenters.FaqPresenter getFaqDetailsPresenterImpl() {
    // newFaqPresenter() takes no arguments, so every dependency this class gives the presenter
    // comes from injectFaqDetailsPresenterImplMembers. The type is written in full because the
    // simple name FaqPresenter already refers to the core.ui.faq type.
    return injectFaqDetailsPresenterImplMembers(FaqPresenterFactory.newFaqPresenter());
  }

  private com.zenletor.core.ui.faq.FaqDetailPresenter getFaqDetailsPresenter() {
    // FaqViewFactory returns a FaqDetailPresenter for FaqDetailsActivity.
    return FaqViewFactory.providePresenter(appModule, getFaqDetailsPresenterImpl());
  }

  private BankLinkPresenter getBankSelectionPresenterImpl() {
    // Only syncManager() and the two Schedulers go to the constructor.
    return injectBankSelectionPresenterImplMembers(BankLinkPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.syncManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.ListingPresenter getBankSelectionPresenter() {
    // ListingViewFactory, named in full, returns the ListingPresenter that BankSelectionActivity
    // receives.
    return com.zenletor.logic.di.ListingViewFactory.providePresenter(appModule, getBankSelectionPresenterImpl());
  }

  private BankPaymentPresenter getBankCompletionPresenterImpl() {
    // Six arguments. cacheManager() supplies the CountryManager here, and application() comes
    // last.
    return injectBankCompletionPresenterImplMembers(BankPaymentPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.BillingPresenter getBankCompletionPresenter() {
    // BillingViewFactory returns a BillingPresenter for BankCompletionActivity.
    return BillingViewFactory.providePresenter(appModule, getBankCompletionPresenterImpl());
  }

  private BankConfirmationPresenter getBankConfirmationPresenterImpl() {
    // Only application() goes to the constructor; the three BasePresenter members are set
    // afterwards.
    return injectBankConfirmationPresenterImplMembers(BankConfirmationPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.ReceiptPresenter getBankConfirmationPresenter() {
    // ReceiptViewFactory.provideReceiptView, named in full, returns the ReceiptPresenter for
    // BankConfirmationActivity.
    return com.zenletor.logic.di.ReceiptViewFactory.provideReceiptView(appModule, getBankConfirmationPresenterImpl());
  }

  private WebPaymentPresenter getWebPaymentPresenterImpl() {
    // accountService() and localeProvider() come first, then the two Schedulers.
    return injectWebPaymentPresenterImplMembers(WebPaymentPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.VerifyPresenter getWebPaymentPresenter() {
    // VerifyViewFactory.provideVerifyView returns the VerifyPresenter that WebActivity receives.
    return VerifyViewFactory.provideVerifyView(appModule, getWebPaymentPresenterImpl());
  }

  private SettingsPresenter getInfoDialogPresenterImpl() {
    // This is com.zenletor.logic.presenters.SettingsPresenter, built from application() alone, and
    // InfoDialogActivity is its only user. ProfileActivity's cached storage SettingsPresenter is a
    // separate type.
    return injectInfoDialogPresenterImplMembers(SettingsPresenterFactory.newSettingsPresenter(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.screens.StubPresenter getInfoDialogPresenter() {
    // LoadingViewFactory returns a StubPresenter for InfoDialogActivity.
    return LoadingViewFactory.providePresenter(appModule, getInfoDialogPresenterImpl());
  }

  /**
   * The only constructor dependency is AnalyticsTracker.
   */
  private LegalPresenter getLegalPresenterImpl() {
    return injectLegalPresenterImplMembers(LegalPresenterFactory.create(Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.storage.StorageDetailPresenter getLegalPresenter() {
    // DetailViewFactory.provideDetailView returns a StorageDetailPresenter for LegalActivity.
    return DetailViewFactory.provideDetailView(appModule, getLegalPresenterImpl());
  }

  /**
   * The last argument is a fresh ImageUrlBuilder from createCardRepository().
   */
  private CollectionPresenter getCollectionsDetailPresenterImpl() {
    // Seven component reads plus a new ImageUrlBuilder. The Schedulers are sixth and seventh,
    // after sessionStore().
    return injectCollectionsDetailPresenterImplMembers(CollectionPresenterFactory.create(Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"), createCardRepository()));
  }

  private com.zenletor.core.ui.screens.CollectionInfoPresenter getCollectionsDetailPresenter() {
    // CollectionViewFactory, named in full, returns the CollectionInfoPresenter for
    // CollectionsDetailActivity.
    return com.zenletor.logic.di.CollectionViewFactory.providePresenter(appModule, getCollectionsDetailPresenterImpl());
  }

  private com.zenletor.core.ui.map.MapStatePresenter getLocationsListPresenter() {
    // LocationCardPresenter is created with its no-argument constructor and gets no member
    // injection, so it receives nothing from appComponent. The fragment's own services are set
    // separately in injectLocationsListFragmentMembers.
    return LocationsListViewFactory.provideLocationsListView(appModule, new LocationCardPresenter());
  }

  private MapClustersPresenter getNearbyLocationsPresenterImpl() {
    // Constructed directly with new from contentRepository() and the two Schedulers. Unlike the
    // factory-built presenters, it skips BasePresenterInjector and receives no Gson, ProfileApi or
    // UserSession from this class.
    return new MapClustersPresenter(Preconditions.checkNotNull(appComponent.contentRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * This returns a new presenter on every call. It is used by LocationMapFragment.
   */
  private ClusterPresenter getNearbyLocationsPresenter() {
    return ClusterViewFactory.provideInstance(appModule, getNearbyLocationsPresenterImpl());
  }

  private SurveyPresenter getSurveyPresenterImpl() {
    // The arguments are userState() and searchService(), then the io and main Schedulers.
    return injectSurveyPresenterImplMembers(SurveyPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.screens.SeasonPresenter getSurveyPresenter() {
    // SurveyViewFactory returns a SeasonPresenter, and SurveyActivity receives it.
    return SurveyViewFactory.provideInstance(appModule, getSurveyPresenterImpl());
  }

  private BankSubscriptionPresenter getUssdPaymentPresenterImpl() {
    // Six arguments. The Schedulers sit second and third, between accountService() and
    // searchService(), and userState() comes last.
    return injectUssdPaymentPresenterImplMembers(BankSubscriptionPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.billing.UssdPresenter getUssdPaymentPresenter() {
    // UssdViewFactory returns the UssdPresenter for USSDPaymentActivity.
    return UssdViewFactory.provideInstance(appModule, getUssdPaymentPresenterImpl());
  }

  private PinEntryPresenter getPinLoginPresenterImpl() {
    // Constructed with new, with no member injection. provideContextProvider.get() returns the
    // DoubleCheck-cached Context, so every PinEntryPresenter built on this component shares one
    // Context; loginManager() supplies the AccountService last.
    return new PinEntryPresenter(Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"), provideContextProvider.get(),
        Preconditions.checkNotNull(appComponent.loginManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * This returns a new presenter on every PinEntryFragment injection.
   */
  private AlertPresenter getPinLoginPresenter() {
    return PinEntryViewFactory.provideInstance(appModule, getPinLoginPresenterImpl());
  }

  /**
   * The argument order here is analytics, then the Schedulers, then the Context, then AccountService.
   * It differs from PinLogin's order, so do not copy one call to the other. It also depends on
   * provideContextProvider being initialised.
   */
  private PinCreationPresenter getPinCreationPresenterImpl() {
    return new PinCreationPresenter(Preconditions.checkNotNull(appComponent.analyticsClient(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"), provideContextProvider.get(),
        Preconditions.checkNotNull(appComponent.loginManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private DialogContract.DialogPresenter getPinCreationPresenter() {
    // Returns a DialogContract.DialogPresenter and runs on each PinCreationFragment injection, so
    // the fragment never receives a cached presenter.
    return PinCreationViewFactory.provideInstance(appModule, getPinCreationPresenterImpl());
  }

  private ContentListPresenter getMoviesPresenterImpl() {
    // Built with new and no member injection. sessionStore() and analyticsClient() come before the
    // two Schedulers.
    return new ContentListPresenter(Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  private com.zenletor.core.ui.screens.FavoritesFragmentPresenter getMoviesPresenter() {
    // MoviesViewFactory returns a FavoritesFragmentPresenter for MoviesFragment.
    return MoviesViewFactory.provideInstance(appModule, getMoviesPresenterImpl());
  }

  private ActorListPresenter getActorsPresenterImpl() {
    // Built with new from sessionStore() and the two Schedulers only, with no member injection.
    return new ActorListPresenter(Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  private CastFragmentPresenter getActorsPresenter() {
    // provideActorsView returns the CastFragmentPresenter that ActorsFragment receives.
    return ActorsViewFactory.provideActorsView(appModule, getActorsPresenterImpl());
  }

  private ProfileViewModel getAppSettingsPresenterImpl() {
    // Eleven arguments, built with new. mainScheduler() comes before ioScheduler() here, the
    // reverse of most calls in this class. Both are Scheduler, so copying the order from another
    // helper would compile and silently swap them.
    return new ProfileViewModel(Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.drmManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private DownloadsFragmentPresenter getAppSettingsPresenter() {
    // DownloadsViewFactory returns the DownloadsFragmentPresenter that AppSettingsFragment
    // receives.
    return DownloadsViewFactory.providePresenter(appModule, getAppSettingsPresenterImpl());
  }

  /**
   * This is built directly with new and takes a fresh ImageUrlBuilder as its last argument.
   */
  private CollectionsPresenter getCollectionsPresenterImpl() {
    // The Schedulers are sixth and seventh, after sessionStore(). No BasePresenterInjector step
    // follows, because the object is built with new rather than through a factory and member
    // injector.
    return new CollectionsPresenter(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"), createCardRepository());
  }

  private com.zenletor.core.ui.screens.CollectionFragmentPresenter getCollectionsPresenter() {
    // CollectionListViewFactory returns the CollectionFragmentPresenter for CollectionsFragment.
    return CollectionListViewFactory.providePresenter(appModule, getCollectionsPresenterImpl());
  }

  private AppPresenter getPromoPresenterImpl() {
    // newPresenter takes only application(). PromoActivity receives the result after the three
    // BasePresenter members are set.
    return injectPromoPresenterImplMembers(AppPresenterFactory.newPresenter(Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.screens.ConfirmPresenter getPromoPresenter() {
    // Returns com.zenletor.core.ui.screens.ConfirmPresenter, not the dialog ConfirmPresenter
    // cached for MainActivity.
    return ConfirmViewFactory.provideInstance(appModule, getPromoPresenterImpl());
  }

  private VerifyDrmLicensePresenter getVerifyLicensePresenterImpl() {
    // Seven arguments. The Schedulers are fifth and sixth, and accountService() comes last.
    return injectVerifyLicensePresenterImplMembers(VerifyDrmLicensePresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.drmManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.screens.PlaybackPresenter getVerifyLicensePresenter() {
    // VerifyLicenseViewFactory returns a screens PlaybackPresenter for VerifyLicenseActivity.
    return VerifyLicenseViewFactory.provideInstance(appModule, getVerifyLicensePresenterImpl());
  }

  /**
   * This depends on SharedPreferences and UserSession. UserSession is also set again by member
   * injection.
   */
  private P2pBetaUserPresenter getP2pBetaPresenterImpl() {
    return injectP2pBetaPresenterImplMembers(P2pBetaUserPresenterFactory.create(Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.ui.screens.LoadingPresenter getP2pBetaPresenter() {
    // P2pBetaViewFactory returns a LoadingPresenter for P2pBetaActivity.
    return P2pBetaViewFactory.provideInstance(appModule, getP2pBetaPresenterImpl());
  }

  private SplashTimerPresenter getPinSetSuccessPresenterImpl() {
    // The only constructor argument is mainScheduler(); ioScheduler() is not passed to this
    // presenter.
    return injectPinSetSuccessPresenterImplMembers(SplashTimerPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.mainScheduler(),
        "Cannot return null from a non-@Nullable component method")));
  }

  private ErrorContract.ErrorPresenter getPinSetSuccessPresenter() {
    // Returns the ErrorContract.ErrorPresenter that PinSetSuccessActivity receives.
    return PinSetSuccessViewFactory.provideInstance(appModule, getPinSetSuccessPresenterImpl());
  }

  private DownloadStoragePresenter getP2PReceivePresenterImpl() {
    // The arguments are featureFlags(), realmClient() and contentDownloadManager(). The presenter
    // goes to P2PReceiveActivity.
    return injectP2PReceivePresenterImplMembers(DownloadStoragePresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.featureFlags(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.realmClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.contract.device.DeviceListContract.DeviceListPresenter getP2PReceivePresenter() {
    // DownloadStorageViewFactory returns a DeviceListPresenter.
    return DownloadStorageViewFactory.provideInstance(appModule, getP2PReceivePresenterImpl());
  }

  private PeerConnectionPresenter getP2PSendPresenterImpl() {
    // Only featureFlags() goes to the constructor. This is P2PSendActivity's presenter.
    return injectP2PSendPresenterImplMembers(PeerConnectionPresenterFactory.newInstance(Preconditions.checkNotNull(appComponent.featureFlags(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.contract.device.ScanContract.ScanPresenter getP2PSendPresenter() {
    // ScanViewFactory returns a ScanPresenter for P2PSendActivity.
    return ScanViewFactory.provideInstance(appModule, getP2PSendPresenterImpl());
  }

  private PeerDiscoveryPresenter getP2pDevicesPresenterImpl() {
    // Built with new from featureFlags(), the two Schedulers and application(), with no member
    // injection. PeerScanFragment receives it.
    return new PeerDiscoveryPresenter(Preconditions.checkNotNull(appComponent.featureFlags(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"));
  }

  private com.zenletor.core.contract.device.DevicesContract.DevicesPresenter getP2pDevicesPresenter() {
    // DevicesViewFactory returns a DevicesPresenter.
    return DevicesViewFactory.provideInstance(appModule, getP2pDevicesPresenterImpl());
  }

  /**
   * This is built directly with new, from p2pManager() and RealmProvider only.
   */
  private PeerCardConnectHandler getP2pConnectPresenterImpl() {
    // The two arguments are featureFlags() and cacheStore(); cacheStore() is the RealmProvider
    // source.
    return new PeerCardConnectHandler(Preconditions.checkNotNull(appComponent.featureFlags(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method"));
  }

  private DeviceDetailContract.DeviceDetailPresenter getP2pConnectPresenter() {
    // DeviceDetailViewFactory returns the DeviceDetailPresenter for P2pConnectFragment.
    return DeviceDetailViewFactory.provideInstance(appModule, getP2pConnectPresenterImpl());
  }

  /**
   * Built directly with new and with no member injection. The Schedulers come last, in
   * subscribe-then-observe order.
   */
  private TransferListHandler getP2pContentPresenterImpl() {
    return new TransferListHandler(Preconditions.checkNotNull(appComponent.contentDownloadManager(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.realmClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.featureFlags(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  private TransferListContract.TransferListPresenter getP2pContentPresenter() {
    // TransferListViewFactory returns the TransferListPresenter that ReceiveFileFragment receives.
    return TransferListViewFactory.provideInstance(appModule, getP2pContentPresenterImpl());
  }

  private P2PSendHandler getP2pHistoryPresenterImpl() {
    // Built with new from featureFlags(), cacheStore() and application(), with no member
    // injection. This is SenderConnectFragment's presenter.
    return new P2PSendHandler(Preconditions.checkNotNull(appComponent.featureFlags(),
        "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method"));
  }

  private com.zenletor.core.contract.device.PairingContract.PairingPresenter getP2pHistoryPresenter() {
    // P2pSendViewFactory returns a PairingPresenter.
    return P2pSendViewFactory.provideInstance(appModule, getP2pHistoryPresenterImpl());
  }

  private TransferPresenter getP2pProgressPresenterImpl() {
    // The arguments are contentDownloadManager(), featureFlags() and sessionStore().
    // SendFileFragment receives the presenter.
    return new TransferPresenter(Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.featureFlags(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"));
  }

  private com.zenletor.core.contract.device.TransferHistoryContract.HistoryPresenter getP2pProgressPresenter() {
    // TransferViewFactory returns a TransferHistoryContract.HistoryPresenter.
    return TransferViewFactory.provideInstance(appModule, getP2pProgressPresenterImpl());
  }

  private DeviceLogoutPresenter getFeedbackPresenterImpl() {
    // The arguments are analyticsClient() and the cached Context. The presenter goes to
    // DevicesLogoutFragment.
    return new DeviceLogoutPresenter(Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"),
        provideContextProvider.get());
  }

  private com.zenletor.core.contract.DetailContract.DetailPresenter getFeedbackPresenter() {
    // provideDevicesLogoutView returns a DetailContract.DetailPresenter.
    return DevicesLogoutViewFactory.provideDevicesLogoutView(appModule, getFeedbackPresenterImpl());
  }

  private LogoutPresenter getIsBasicPresenterImpl() {
    // mainScheduler() comes before ioScheduler() here. authService() supplies the AuthApi and
    // userState() the UserSession; because member injection follows, UserSession reaches the
    // presenter both through the constructor and through setUserHandler.
    return injectIsBasicPresenterImplMembers(LogoutPresenterFactory.create(Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.authService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method")));
  }

  private com.zenletor.core.contract.PlaybackContract.PlaybackPresenter getIsBasicPresenter() {
    // provideLogoutView returns the PlaybackContract.PlaybackPresenter that IsBasicActivity
    // receives.
    return LogoutViewFactory.provideLogoutView(appModule, getIsBasicPresenterImpl());
  }

  /**
   * Order matters throughout. Each *_Factory.create and provider wrapper receives the current
   * value of the fields passed to it, so a provider used as an argument must be assigned on an
   * earlier line, or the factory would hold null. The schedulers, UserSubscriptionCache, Gson,
   * ProfileApi and UserSession come first because nearly every factory below takes them.
   */
  private void initialize(ApplicationViewModule module, AppComponent component) {
    // These six adapters only keep a reference to the component. No appComponent method runs until
    // some factory calls get(), so creating them first costs nothing and lets every later line
    // pass them on.
    this.observeSchedulerProvider = new ObserveSchedulerProvider(component);
    this.subscribeSchedulerProvider = new SubscribeSchedulerProvider(component);
    this.remoteConfigProvider = new RemoteConfigProvider(component);
    this.gsonProvider = new GsonProvider(component);
    this.configRepositoryProvider = new ConfigRepositoryProvider(component);
    this.navigatorProvider = new NavigatorProvider(component);
    // Uses the constructor form, not create(). It takes observe before subscribe, whereas
    // FacebookLoginPresenterFactory below takes subscribe before observe. Since both are
    // Provider<Scheduler>, each call must follow its own factory's parameter order.
    this.startPresenterImplProvider = new MobileLoginFlowPresenterFactory(observeSchedulerProvider, subscribeSchedulerProvider, remoteConfigProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    // The module factory is wrapped by DoubleCheck.provider. The resulting field is what
    // injectStartActivityMembers reads.
    this.provideStartPresenterProvider = DoubleCheck.provider(MobileLoginViewFactory.create(module, startPresenterImplProvider));
    // The providers from here through playbackManagerProvider must exist before the
    // TokenExpiryPresenterFactory call below; if one were assigned after it, that factory would
    // keep null.
    this.subscriptionRepositoryProvider = new SubscriptionRepositoryProvider(component);
    this.storageManagerProvider = new StorageManagerProvider(component);
    this.networkMonitorProvider = new NetworkMonitorProvider(component);
    this.contentDownloadManagerProvider = new ContentDownloadManagerProvider(component);
    this.uiHelperProvider = new UiHelperProvider(component);
    this.playbackManagerProvider = new PlaybackManagerProvider(component);
    // Nine providers and no Scheduler among them. networkMonitorProvider supplies the DrmManager
    // and storageManagerProvider the RealmProvider.
    this.mainPresenterImplProvider = new TokenExpiryPresenterFactory(navigatorProvider, subscriptionRepositoryProvider, storageManagerProvider, networkMonitorProvider, contentDownloadManagerProvider, uiHelperProvider, playbackManagerProvider, gsonProvider, configRepositoryProvider);
    // The cached result is the presenter MainActivity receives on every injection through this
    // component.
    this.provideMainPresenterProvider = DoubleCheck.provider(ConfirmHandlerViewFactory.create(module, mainPresenterImplProvider));
    this.userRepositoryProvider = new UserRepositoryProvider(component);
    this.accountManagerProvider = new AccountManagerProvider(component);
    this.analyticsProvider = new AnalyticsProvider(component);
    // Ten providers for LinkAccountActivity's presenter. accountManagerProvider supplies the
    // FacebookModule, and networkMonitorProvider the DrmManager.
    this.linkAccountPresenterImplProvider = FacebookLoginPresenterFactory.create(navigatorProvider, userRepositoryProvider, accountManagerProvider, subscribeSchedulerProvider, observeSchedulerProvider, networkMonitorProvider, analyticsProvider, uiHelperProvider, gsonProvider, configRepositoryProvider);
    this.provideLinkAccountPresenterProvider = DoubleCheck.provider(LinkAccountViewFactory.create(module, linkAccountPresenterImplProvider));
    // Seven providers for EmailLinkAccountActivity's presenter, with the Schedulers third and
    // fourth.
    this.emailLinkAccountPresenterImplProvider = LoginWithEmailPresenterFactory.create(navigatorProvider, userRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider, gsonProvider, configRepositoryProvider);
    this.provideEmailLinkAccountPresenterProvider = DoubleCheck.provider(EmailLinkAccountViewFactory.create(module, emailLinkAccountPresenterImplProvider));
    // Six providers, with userRepositoryProvider first and navigatorProvider last.
    this.resetPasswordPresenterImplProvider = ResetPasswordPresenterFactory.create(userRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideResetPasswordPresenterProvider = DoubleCheck.provider(ResetPasswordViewFactory.create(module, resetPasswordPresenterImplProvider));
    // Four providers and no Scheduler.
    this.introPresenterImplProvider = IntroPresenterFactory.create(analyticsProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideIntroPresenterProvider = DoubleCheck.provider(IntroViewFactory.create(module, introPresenterImplProvider));
    this.imageLoaderProvider = new ImageLoaderProvider(component);
    // Needs imageLoaderProvider from the line above; if the two lines were reversed, the factory
    // would be given null.
    this.imageUploaderProvider = ProfileImageUploaderFactory.create(configRepositoryProvider, imageLoaderProvider);
    this.applicationProvider = new ApplicationProvider(component);
    // AppContextFactory derives the Context from the Application once. DoubleCheck then reuses it
    // for every consumer on this component, including the get* helpers that call get() at
    // injection time.
    this.provideContextProvider = DoubleCheck.provider(AppContextFactory.create(module, applicationProvider));
    this.featureFlagsProvider = new FeatureFlagsProvider(component);
    this.deviceInfoProvider = new DeviceInfoProvider(component);
    // Thirteen providers. imageUploaderProvider and provideContextProvider must already be set,
    // which is why they are built just above.
    this.profilePresenterImplProvider = ProfilePresenter_Factory.create(configRepositoryProvider, navigatorProvider, subscribeSchedulerProvider, observeSchedulerProvider, imageUploaderProvider, remoteConfigProvider, analyticsProvider, provideContextProvider, contentDownloadManagerProvider, featureFlagsProvider, deviceInfoProvider, storageManagerProvider, gsonProvider);
    this.provideProfilePresenterProvider = DoubleCheck.provider(SettingsViewFactory.create(module, profilePresenterImplProvider));
    // Nine providers for the EditProfilePresenter, with subscriptionRepositoryProvider supplying
    // the AuthApi.
    this.profileDetailsPresenterImplProvider = EditProfilePresenter_Factory.create(navigatorProvider, configRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider, subscriptionRepositoryProvider, networkMonitorProvider, uiHelperProvider, gsonProvider);
    // One cached presenter serves both ProfileDetailsActivity and ProfileNameActivity. If
    // ProfileDetailsActivity is injected first, ProfileNameActivity later receives that same
    // object.
    this.provideProfileDetailsPresenterProvider = DoubleCheck.provider(EditProfileViewFactory.create(module, profileDetailsPresenterImplProvider));
    // The five adapters from here through locationServiceProvider are needed by
    // HomePresenterFactory, and some by later factories too.
    this.sharedPreferencesProvider = new SharedPreferencesProvider(component);
    this.permissionHelperProvider = new PermissionHelperProvider(component);
    this.userSessionProvider = new UserSessionProvider(component);
    this.buildInfoProvider = new BuildInfoProvider(component);
    this.locationServiceProvider = new LocationServiceProvider(component);
    // Eighteen providers, the longest list in this class. Each name resolves to a component method
    // through its adapter class: permissionHelperProvider reads locationState(), for example, and
    // userSessionProvider reads getAuthenticator().
    this.homePresenterImplProvider = HomePresenterFactory.create(navigatorProvider, configRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, sharedPreferencesProvider, applicationProvider, remoteConfigProvider, featureFlagsProvider, uiHelperProvider, permissionHelperProvider, userSessionProvider, buildInfoProvider, locationServiceProvider, contentDownloadManagerProvider, playbackManagerProvider, analyticsProvider, storageManagerProvider, gsonProvider);
    this.provideHomePresenterProvider = DoubleCheck.provider(HomeViewFactory.create(module, homePresenterImplProvider));
    // Constructor form with four providers, for MessageUsActivity.
    this.messageUsPresenterImplProvider = new DefaultAccountPresenterFactory(uiHelperProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideMessageUsPresenterProvider = DoubleCheck.provider(MessageUsViewFactory.create(module, messageUsPresenterImplProvider));
    // Must be assigned before MovieDetailsPresenterFactory, which takes it as its eleventh
    // argument.
    this.watchHistoryProvider = new WatchHistoryProvider(component);
    // This is the shared ImageUrlBuilder for factories created below. The get* helpers use
    // createCardRepository() instead.
    this.cardRepositoryProvider = ApiServiceFactory.create(applicationProvider);
    // Fourteen providers. watchHistoryProvider is eleventh and cardRepositoryProvider twelfth, and
    // both are assigned just above.
    this.movieDetailsPresenterImplProvider = MovieDetailsPresenterFactory.create(userRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, contentDownloadManagerProvider, remoteConfigProvider, applicationProvider, analyticsProvider, navigatorProvider, uiHelperProvider, playbackManagerProvider, watchHistoryProvider, cardRepositoryProvider, gsonProvider, configRepositoryProvider);
    this.provideMovieDetailsPresenterProvider = DoubleCheck.provider(MovieViewFactory.create(module, movieDetailsPresenterImplProvider));
    // Nine providers, starting with storageManagerProvider and with no Scheduler. It shares
    // cardRepositoryProvider with the MovieDetails factory.
    this.actorDetailsPresenterImplProvider = ActorDetailsPresenterFactory.create(storageManagerProvider, analyticsProvider, applicationProvider, uiHelperProvider, contentDownloadManagerProvider, cardRepositoryProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideActorDetailsPresenterProvider = DoubleCheck.provider(ActorViewFactory.create(module, actorDetailsPresenterImplProvider));
    // Four providers; locationServiceProvider supplies contentRepository().
    this.locationsMapPresenterImplProvider = LocationsLoadingPresenterFactory.create(locationServiceProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideLocationsMapPresenterProvider = DoubleCheck.provider(LocationsViewFactory.create(module, locationsMapPresenterImplProvider));
    // Only the Gson, ProfileApi and UserSession providers go to this factory.
    this.locationsDetailPresenterImplProvider = LocationsPresenterFactory.create(gsonProvider, configRepositoryProvider, navigatorProvider);
    this.provideLocationsDetailPresenterProvider = DoubleCheck.provider(LocationDetailViewFactory.create(module, locationsDetailPresenterImplProvider));
    this.socialLoginHelperProvider = new SocialLoginHelperProvider(component);
    // Constructor form with thirteen providers, the cached Context among them, for
    // AlreadyMemberActivity.
    this.alreadyMemberPresenterImplProvider = new AlreadyMemberPresenterFactory(navigatorProvider, userRepositoryProvider, subscriptionRepositoryProvider, accountManagerProvider, subscribeSchedulerProvider, observeSchedulerProvider, socialLoginHelperProvider, analyticsProvider, networkMonitorProvider, provideContextProvider, remoteConfigProvider, gsonProvider, configRepositoryProvider);
    this.provideAlreadyMemberPresenterProvider = DoubleCheck.provider(AlreadyMemberViewFactory.create(module, alreadyMemberPresenterImplProvider));
    // Ten providers for EmailLoginActivity, with socialLoginHelperProvider supplying the
    // PushNotificationManager.
    this.emailLoginPresenterImplProvider = EmailLoginPresenterFactory.create(navigatorProvider, subscriptionRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, socialLoginHelperProvider, networkMonitorProvider, analyticsProvider, remoteConfigProvider, gsonProvider, configRepositoryProvider);
    this.provideEmailLoginPresenterProvider = DoubleCheck.provider(EmailLoginViewFactory.create(module, emailLoginPresenterImplProvider));
    this.pinManagerProvider = new PinManagerProvider(component);
    this.countryRepositoryProvider = new CountryRepositoryProvider(component);
    // Constructor form with six providers. Unlike the other presenter factories here, it gets no
    // Gson or ProfileApi provider.
    this.signUpPresenterImplProvider = new MobileLoginPresenterFactory(pinManagerProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider, permissionHelperProvider, countryRepositoryProvider);
    // Cached for PhoneLoginFragment, so every PhoneLoginFragment injected through this component
    // receives the same presenter.
    this.provideSignUpPresenterProvider = DoubleCheck.provider(LoginViewFactory.create(module, signUpPresenterImplProvider));
    // Constructor form with fourteen providers for CastPlayerActivity, including the cached
    // Context and sharedPreferencesProvider.
    this.castPlayerPresenterImplProvider = new PlayerPresenter_Factory(userRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, provideContextProvider, analyticsProvider, networkMonitorProvider, navigatorProvider, uiHelperProvider, userSessionProvider, playbackManagerProvider, sharedPreferencesProvider, configRepositoryProvider, contentDownloadManagerProvider, gsonProvider);
    this.provideCastPlayerPresenterProvider = DoubleCheck.provider(ShellViewFactory.create(module, castPlayerPresenterImplProvider));
    this.ratingsPresenterImplProvider = RatingsPresenterFactory.create(userRepositoryProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider, gsonProvider, configRepositoryProvider, navigatorProvider);
    // The last assignment. After this line every provider field is non-null and the inject methods
    // can run.
    this.provideRatingsPresenterProvider = DoubleCheck.provider(RatingsViewFactory.create(module, ratingsPresenterImplProvider));
  }

  @Override
  public void inject(MovieCoverCard card) {
    // Each inject overload forwards to a private inject*Members method, which returns its
    // argument. The return value is dropped here because the target object was changed in place.
    injectMovieCoverCardMembers(card);
  }

  @Override
  public void inject(ActorCard card) {
    injectActorCardMembers(card);
  }

  // BankCard has no injected members.
  @Override
  public void inject(BankCard card) {
  }

  @Override
  public void inject(SearchItemCard card) {
    injectSearchItemCardMembers(card);
  }

  @Override
  public void inject(PlanCard card) {
    injectPlanCardMembers(card);
  }

  @Override
  public void inject(SeriesCoverCard card) {
    injectSeriesCoverCardMembers(card);
  }

  @Override
  public void inject(CollectionCardItem card) {
    // Cards of this kind get only a Picasso, written through a Kotlin top-level setter; there is
    // no presenter and no other service.
    CollectionsGridCardKt.setPicasso(card, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CollectionsDetailCard card) {
    // Same Picasso-only pattern as CollectionCardItem, through CollectionsDetailCardKt.
    CollectionsDetailCardKt.setPicasso(card, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CountryPickerCard card) {
    CountryPickerCardKt.setPicasso(card, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(MovieTransferCard card) {
    // MovieTransferCard also gets only Picasso, through MovieTransferCardBinder.
    MovieTransferCardBinder.setPicasso(card, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(StartActivity activity) {
    // Goes through MvpActivityInjector for the fields every activity shares, then
    // StartActivityInjector for HelpCallUtils.
    injectStartActivityMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivityMembers(activity);
  }

  @Override
  public void inject(LinkAccountActivity activity) {
    injectLinkAccountActivityMembers(activity);
  }

  @Override
  public void inject(EmailLinkAccountActivity activity) {
    injectEmailLinkAccountActivityMembers(activity);
  }

  @Override
  public void inject(ResetPasswordActivity activity) {
    injectResetPasswordActivityMembers(activity);
  }

  @Override
  public void inject(IntroActivity activity) {
    injectIntroActivityMembers(activity);
  }

  @Override
  public void inject(ProfileActivity activity) {
    injectProfileActivityMembers(activity);
  }

  @Override
  public void inject(ProfileDetailsActivity activity) {
    injectProfileDetailsActivityMembers(activity);
  }

  @Override
  public void inject(ProfileNameActivity activity) {
    // Uses the same cached presenter as ProfileDetailsActivity.
    injectProfileNameActivityMembers(activity);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivityMembers(activity);
  }

  @Override
  public void inject(ProfileImageActivity activity) {
    injectProfileImageActivityMembers(activity);
  }

  @Override
  public void inject(MessageUsActivity activity) {
    injectMessageUsActivityMembers(activity);
  }

  @Override
  public void inject(MovieDetailsActivity activity) {
    injectMovieDetailsActivityMembers(activity);
  }

  @Override
  public void inject(ActorDetailsActivity activity) {
    injectActorDetailsActivityMembers(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    injectSearchActivityMembers(activity);
  }

  @Override
  public void inject(SeriesActivity activity) {
    injectSeriesActivityMembers(activity);
  }

  @Override
  public void inject(AppDetailsActivity activity) {
    injectAppDetailsActivityMembers(activity);
  }

  @Override
  public void inject(DownloadSeriesActivity activity) {
    injectDownloadSeriesActivityMembers(activity);
  }

  @Override
  public void inject(SubscriptionPromptActivity activity) {
    injectSubscriptionPromptActivityMembers(activity);
  }

  @Override
  public void inject(SubscriptionActivity activity) {
    injectSubscriptionActivityMembers(activity);
  }

  @Override
  public void inject(PlanSelectionActivity activity) {
    injectPlanSelectionActivityMembers(activity);
  }

  @Override
  public void inject(VoucherActivity activity) {
    injectVoucherActivityMembers(activity);
  }

  @Override
  public void inject(CreditCardPaymentActivity activity) {
    injectCreditCardPaymentActivityMembers(activity);
  }

  @Override
  public void inject(CheckoutActivity activity) {
    injectCheckoutActivityMembers(activity);
  }

  @Override
  public void inject(SubscriptionDetailsActivity activity) {
    injectSubscriptionDetailsActivityMembers(activity);
  }

  @Override
  public void inject(CountryPickerActivity activity) {
    injectCountryPickerActivityMembers(activity);
  }

  @Override
  public void inject(FaqActivity activity) {
    injectFaqActivityMembers(activity);
  }

  @Override
  public void inject(FaqDetailsActivity activity) {
    injectFaqDetailsActivityMembers(activity);
  }

  @Override
  public void inject(BankSelectionActivity activity) {
    injectBankSelectionActivityMembers(activity);
  }

  @Override
  public void inject(BankCompletionActivity activity) {
    injectBankCompletionActivityMembers(activity);
  }

  @Override
  public void inject(BankConfirmationActivity activity) {
    injectBankConfirmationActivityMembers(activity);
  }

  @Override
  public void inject(WebActivity activity) {
    injectWebActivityMembers(activity);
  }

  @Override
  public void inject(InfoDialogActivity activity) {
    injectInfoDialogActivityMembers(activity);
  }

  @Override
  public void inject(LegalActivity activity) {
    injectLegalActivityMembers(activity);
  }

  @Override
  public void inject(CollectionsDetailActivity activity) {
    injectCollectionsDetailActivityMembers(activity);
  }

  @Override
  public void inject(LocationsMapActivity activity) {
    injectLocationsMapActivityMembers(activity);
  }

  @Override
  public void inject(LocationsDetailActivity activity) {
    injectLocationsDetailActivityMembers(activity);
  }

  @Override
  public void inject(LocationsListFragment fragment) {
    injectLocationsListFragmentMembers(fragment);
  }

  @Override
  public void inject(LocationMapFragment fragment) {
    // LocationMapFragment is handled by injectLocationsMapFragmentMembers.
    injectLocationsMapFragmentMembers(fragment);
  }

  @Override
  public void inject(AlreadyMemberActivity activity) {
    injectAlreadyMemberActivityMembers(activity);
  }

  @Override
  public void inject(EmailLoginActivity activity) {
    injectEmailLoginActivityMembers(activity);
  }

  @Override
  public void inject(SurveyActivity activity) {
    injectSurveyActivityMembers(activity);
  }

  @Override
  public void inject(USSDPaymentActivity activity) {
    injectUssdPaymentActivityMembers(activity);
  }

  @Override
  public void inject(PhoneLoginFragment fragment) {
    // PhoneLoginFragment is handled by injectSignUpFragmentMembers and receives the cached
    // presenter.
    injectSignUpFragmentMembers(fragment);
  }

  @Override
  public void inject(PinEntryFragment fragment) {
    injectPinLoginFragmentMembers(fragment);
  }

  @Override
  public void inject(PinCreationFragment fragment) {
    injectPinCreationFragmentMembers(fragment);
  }

  @Override
  public void inject(AppVersionFragment fragment) {
    injectAppVersionFragmentMembers(fragment);
  }

  @Override
  public void inject(MoviesFragment fragment) {
    injectMoviesFragmentMembers(fragment);
  }

  @Override
  public void inject(ActorsFragment fragment) {
    injectActorsFragmentMembers(fragment);
  }

  @Override
  public void inject(AppSettingsFragment fragment) {
    injectAppSettingsFragmentMembers(fragment);
  }

  @Override
  public void inject(CollectionsFragment fragment) {
    injectCollectionsFragmentMembers(fragment);
  }

  @Override
  public void inject(CastPlayerActivity activity) {
    injectCastPlayerActivityMembers(activity);
  }

  @Override
  public void inject(PromoActivity activity) {
    injectPromoActivityMembers(activity);
  }

  @Override
  public void inject(RatingsActivity activity) {
    injectRatingsActivityMembers(activity);
  }

  @Override
  public void inject(VerifyLicenseActivity activity) {
    injectVerifyLicenseActivityMembers(activity);
  }

  @Override
  public void inject(P2pBetaActivity activity) {
    injectP2pBetaActivityMembers(activity);
  }

  @Override
  public void inject(PinSetSuccessActivity activity) {
    injectPinSetSuccessActivityMembers(activity);
  }

  @Override
  public void inject(P2PReceiveActivity activity) {
    injectP2PReceiveActivityMembers(activity);
  }

  @Override
  public void inject(P2PSendActivity activity) {
    injectP2PSendActivityMembers(activity);
  }

  @Override
  public void inject(PeerScanFragment fragment) {
    // The P2P fragments map to methods named by role: PeerScanFragment to the devices injector,
    // ReceiveFileFragment to content, SenderConnectFragment to history and SendFileFragment to
    // progress.
    injectP2pDevicesFragmentMembers(fragment);
  }

  @Override
  public void inject(P2pConnectFragment fragment) {
    injectP2pConnectFragmentMembers(fragment);
  }

  @Override
  public void inject(ReceiveFileFragment fragment) {
    injectP2pContentFragmentMembers(fragment);
  }

  @Override
  public void inject(SenderConnectFragment fragment) {
    injectP2pHistoryFragmentMembers(fragment);
  }

  @Override
  public void inject(SendFileFragment fragment) {
    injectP2pProgressFragmentMembers(fragment);
  }

  @Override
  public void inject(DevicesLogoutFragment fragment) {
    // DevicesLogoutFragment is handled by injectFeedbackFragmentMembers.
    injectFeedbackFragmentMembers(fragment);
  }

  @Override
  public void inject(FreeMovieFragment fragment) {
    // Set inline, with no helper method and no presenter. configState() supplies the
    // AppConfigStore and sessionStore() the ContentHandler.
    FreeMovieFragmentSetters.setPicasso(fragment, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieFragmentSetters.setConfigHandler(fragment, Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieFragmentSetters.setContentHandler(fragment, Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(FreeMovieBarFragment fragment) {
    // Same three services as FreeMovieFragment, set through FreeMovieBarFragmentKt's
    // inject-prefixed functions.
    FreeMovieBarFragmentKt.injectPicasso(fragment, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieBarFragmentKt.injectConfigHandler(fragment, Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieBarFragmentKt.injectContentHandler(fragment, Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(FreeMovieUserConvertFragment fragment) {
    // Five services: locationState() and analyticsClient() are added to the three that
    // FreeMovieFragment gets.
    FreeMovieUserConvertFragmentSetters.setPicasso(fragment, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieUserConvertFragmentSetters.setConfigHandler(fragment, Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieUserConvertFragmentSetters.setContentHandler(fragment, Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieUserConvertFragmentSetters.setLocationHandler(fragment, Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"));
    FreeMovieUserConvertFragmentSetters.setAnalyticsManager(fragment, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SponsorAdvertFragment fragment) {
    // Three services, with analyticsClient() in place of the content handler.
    SponsorAdvertFragmentInjector.injectPicasso(fragment, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    SponsorAdvertFragmentInjector.injectConfigHandler(fragment, Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"));
    SponsorAdvertFragmentInjector.injectAnalyticsManager(fragment, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(IsBasicActivity activity) {
    // IsBasicActivity's presenter is built again on every injection through getIsBasicPresenter().
    injectIsBasicActivityMembers(activity);
  }

  private MovieCoverCard injectMovieCoverCardMembers(MovieCoverCard instance) {
    // Three setters, each with its own component read. MovieCoverCard receives no ImageUrlBuilder.
    CardFieldSetters.setDownloadManager(instance, Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method"));
    CardFieldSetters.setContentHandler(instance, Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method"));
    CardFieldSetters.setPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each ActorCard gets its own ImageUrlBuilder from createCardRepository().
   */
  private ActorCard injectActorCardMembers(ActorCard instance) {
    CardMembersInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // injectHelper is called twice with arguments of different types: a new ImageUrlBuilder here,
    // then the AnalyticsTracker from analyticsClient().
    CardMembersInjector.injectHelper(instance, createCardRepository());
    CardMembersInjector.injectHelper(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each SearchItemCard gets its own ImageUrlBuilder.
   */
  private SearchItemCard injectSearchItemCardMembers(SearchItemCard instance) {
    SearchItemCardMembersInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // A new ImageUrlBuilder is set as the placeholder provider, after Picasso.
    SearchItemCardMembersInjector.injectPlaceholderProvider(instance, createCardRepository());
    return instance;
  }

  private PlanCard injectPlanCardMembers(PlanCard instance) {
    // Only Picasso is set on a PlanCard.
    PlanCardMembersInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SeriesCoverCard injectSeriesCoverCardMembers(SeriesCoverCard instance) {
    CoverCardMembersInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // SeriesCoverCard gets SharedPreferences in addition to Picasso.
    CoverCardMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private StartActivity injectStartActivityMembers(StartActivity instance) {
    // The first four calls are common to every activity in this class: analytics,
    // SharedPreferences, the UserSession through injectPresenter, and configRepository() through
    // injectLogic. The screen's presenter then goes in through injectViewModel.
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The first get() on this component builds StartActivity's presenter, and later StartActivity
    // injections receive that same object.
    MvpActivityInjector.injectViewModel(instance, provideStartPresenterProvider.get());
    // A new HelpCallUtils is built for each injection.
    StartActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private MainActivity injectMainActivityMembers(MainActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideMainPresenterProvider.get());
    // getAppInitializer() is set as the navigator; MainActivity receives no HelpCallUtils.
    MainActivityInjector.injectNavigator(instance, Preconditions.checkNotNull(appComponent.getAppInitializer(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LinkAccountActivity injectLinkAccountActivityMembers(LinkAccountActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter for LinkAccountActivity.
    MvpActivityInjector.injectViewModel(instance, provideLinkAccountPresenterProvider.get());
    LinkAccountActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private EmailLinkAccountActivity injectEmailLinkAccountActivityMembers(EmailLinkAccountActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideEmailLinkAccountPresenterProvider.get());
    EmailLinkAccountActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private ResetPasswordActivity injectResetPasswordActivityMembers(ResetPasswordActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideResetPasswordPresenterProvider.get());
    ResetPasswordActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private IntroActivity injectIntroActivityMembers(IntroActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // IntroActivity gets its cached presenter and no HelpCallUtils.
    MvpActivityInjector.injectViewModel(instance, provideIntroPresenterProvider.get());
    return instance;
  }

  private ProfileActivity injectProfileActivityMembers(ProfileActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideProfilePresenterProvider.get());
    ProfileActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    // Picasso is set after HelpCallUtils here.
    ProfileActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileDetailsActivity injectProfileDetailsActivityMembers(ProfileDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // This cached presenter is shared with ProfileNameActivity.
    MvpActivityInjector.injectViewModel(instance, provideProfileDetailsPresenterProvider.get());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private ProfileNameActivity injectProfileNameActivityMembers(ProfileNameActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideProfileDetailsPresenterProvider.get());
    // HelpCallUtils is set through HelpActivityInjector, not a ProfileName-specific
    // injector.
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private HomeActivity injectHomeActivityMembers(HomeActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideHomePresenterProvider.get());
    HomeActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    // HomeActivity gets both HelpCallUtils and getAppInitializer() as navigator.
    HomeActivityInjector.injectNavigator(instance, Preconditions.checkNotNull(appComponent.getAppInitializer(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileImagePresenter injectProfileImagePresenterImplMembers(ProfileImagePresenter instance) {
    // These three setters form the member-injection step of every presenter built through a
    // factory in this class. They write Gson, the searchService() ProfileApi and the userState()
    // UserSession after construction.
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileImageActivity injectProfileImageActivityMembers(ProfileImageActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new factory run from getProfileImagePresenter() on each injection, unlike
    // ProfileActivity's cached presenter.
    MvpActivityInjector.injectViewModel(instance, getProfileImagePresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    ProfileImageActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MessageUsActivity injectMessageUsActivityMembers(MessageUsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // MessageUsActivity gets only the common fields and its cached presenter.
    MvpActivityInjector.injectViewModel(instance, provideMessageUsPresenterProvider.get());
    return instance;
  }

  private MovieDetailsActivity injectMovieDetailsActivityMembers(MovieDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideMovieDetailsPresenterProvider.get());
    // Picasso is set before HelpCallUtils here, the reverse of ProfileActivity.
    MovieDetailsActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    MovieDetailsActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private ActorDetailsActivity injectActorDetailsActivityMembers(ActorDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideActorDetailsPresenterProvider.get());
    // Picasso, then HelpCallUtils, in the same order as MovieDetailsActivity.
    ActorDetailsActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    ActorDetailsActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private SearchPresenter injectSearchPresenterImplMembers(SearchPresenter instance) {
    // The same three BasePresenterInjector writes as every other presenter member-injection
    // method. The values are read from the component at this moment.
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SearchActivity injectSearchActivityMembers(SearchActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // SearchActivity gets a presenter built on demand and no HelpCallUtils.
    MvpActivityInjector.injectViewModel(instance, getSearchPresenter());
    return instance;
  }

  private SeriesDetailPresenter injectSeriesPresenterImplMembers(SeriesDetailPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SeriesActivity injectSeriesActivityMembers(SeriesActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new SeriesDetailPresenter is built on each injection.
    MvpActivityInjector.injectViewModel(instance, getSeriesPresenter());
    SeriesActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    SeriesActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private AppDetailsPresenter injectAppDetailsPresenterImplMembers(AppDetailsPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AppDetailsActivity injectAppDetailsActivityMembers(AppDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // AppDetailsActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getAppDetailsPresenter());
    return instance;
  }

  private CastPresenter injectDownloadSeriesPresenterImplMembers(CastPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DownloadSeriesActivity injectDownloadSeriesActivityMembers(DownloadSeriesActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // DownloadSeriesActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getDownloadSeriesPresenter());
    return instance;
  }

  private SubscriptionPromptPresenter injectSubscriptionPromptPresenterImplMembers(SubscriptionPromptPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SubscriptionPromptActivity injectSubscriptionPromptActivityMembers(SubscriptionPromptActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getSubscriptionPromptPresenter());
    // HelpActivityInjector is the shared injector that sets HelpCallUtils for several activities
    // without one of their own.
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private ProviderPresenter injectSubscriptionPresenterImplMembers(ProviderPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SubscriptionActivity injectSubscriptionActivityMembers(SubscriptionActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getSubscriptionPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    // AnalyticsTracker and SharedPreferences are set here a second time, through SubscriptionActivity's
    // own injector, after BaseActivity already set them.
    SubscriptionActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    SubscriptionActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    // getNetworkRepository() is set as the bus.
    SubscriptionActivityInjector.injectBus(instance, Preconditions.checkNotNull(appComponent.getNetworkRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PaymentProviderPresenter injectPlanSelectionPresenterImplMembers(PaymentProviderPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PlanSelectionActivity injectPlanSelectionActivityMembers(PlanSelectionActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter and a new HelpCallUtils on every injection.
    MvpActivityInjector.injectViewModel(instance, getPlanSelectionPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private VoucherPresenter injectVoucherPresenterImplMembers(VoucherPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private VoucherActivity injectVoucherActivityMembers(VoucherActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter and a new HelpCallUtils on every injection.
    MvpActivityInjector.injectViewModel(instance, getVoucherPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private AuthPresenter injectCreditCardPaymentPresenterImplMembers(AuthPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CreditCardPaymentActivity injectCreditCardPaymentActivityMembers(CreditCardPaymentActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter and a new HelpCallUtils on every injection.
    MvpActivityInjector.injectViewModel(instance, getCreditCardPaymentPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private CheckoutPresenter injectCheckoutPresenterImplMembers(CheckoutPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CheckoutActivity injectCheckoutActivityMembers(CheckoutActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getCheckoutPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    CheckoutActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // CheckoutActivity also gets getNetworkRepository() as its bus, as SubscriptionActivity does.
    CheckoutActivityInjector.injectBus(instance, Preconditions.checkNotNull(appComponent.getNetworkRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SubscriptionPresenter injectSubscriptionDetailsPresenterImplMembers(SubscriptionPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SubscriptionDetailsActivity injectSubscriptionDetailsActivityMembers(SubscriptionDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // SubscriptionDetailsActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getSubscriptionDetailsPresenter());
    return instance;
  }

  private CountryListPresenter injectCountryPickerPresenterImplMembers(CountryListPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CountryPickerActivity injectCountryPickerActivityMembers(CountryPickerActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // CountryPickerActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getCountryPickerPresenter());
    return instance;
  }

  private FaqListPresenter injectFaqPresenterImplMembers(FaqListPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FaqActivity injectFaqActivityMembers(FaqActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // FaqActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getFaqPresenter());
    return instance;
  }

  private com.zenletor.logic.presenters.FaqPresenter injectFaqDetailsPresenterImplMembers(com.zenletor.logic.presenters.FaqPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FaqDetailsActivity injectFaqDetailsActivityMembers(FaqDetailsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // FaqDetailsActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getFaqDetailsPresenter());
    return instance;
  }

  private BankLinkPresenter injectBankSelectionPresenterImplMembers(BankLinkPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BankSelectionActivity injectBankSelectionActivityMembers(BankSelectionActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter and a new HelpCallUtils on every injection.
    MvpActivityInjector.injectViewModel(instance, getBankSelectionPresenter());
    HelpActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private BankPaymentPresenter injectBankCompletionPresenterImplMembers(BankPaymentPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BankCompletionActivity injectBankCompletionActivityMembers(BankCompletionActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // BankCompletionActivity gets no HelpCallUtils.
    MvpActivityInjector.injectViewModel(instance, getBankCompletionPresenter());
    return instance;
  }

  private BankConfirmationPresenter injectBankConfirmationPresenterImplMembers(BankConfirmationPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BankConfirmationActivity injectBankConfirmationActivityMembers(BankConfirmationActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getBankConfirmationPresenter());
    // Uses BankConfirmationActivityInjector rather than HelpActivityInjector for HelpCallUtils.
    BankConfirmationActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private WebPaymentPresenter injectWebPaymentPresenterImplMembers(WebPaymentPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private WebActivity injectWebActivityMembers(WebActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getWebPaymentPresenter());
    // Uses WebActivityInjector for HelpCallUtils.
    WebActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private SettingsPresenter injectInfoDialogPresenterImplMembers(SettingsPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InfoDialogActivity injectInfoDialogActivityMembers(InfoDialogActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getInfoDialogPresenter());
    // AnalyticsTracker is set again through InfoDialogActivity's own injector, after BaseActivity set it.
    InfoDialogActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LegalPresenter injectLegalPresenterImplMembers(LegalPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LegalActivity injectLegalActivityMembers(LegalActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // LegalActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getLegalPresenter());
    return instance;
  }

  private CollectionPresenter injectCollectionsDetailPresenterImplMembers(CollectionPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CollectionsDetailActivity injectCollectionsDetailActivityMembers(CollectionsDetailActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getCollectionsDetailPresenter());
    CollectionsDetailActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // HelpCallUtils comes after Picasso.
    CollectionsDetailActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private LocationsMapActivity injectLocationsMapActivityMembers(LocationsMapActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter for LocationsMapActivity.
    MvpActivityInjector.injectViewModel(instance, provideLocationsMapPresenterProvider.get());
    // SharedPreferences is set a second time, through LocationsMapActivity's own injector, and
    // locationState() is then set through injectView.
    LocationsMapActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    LocationsMapActivityInjector.injectView(instance, Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LocationsDetailActivity injectLocationsDetailActivityMembers(LocationsDetailActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, provideLocationsDetailPresenterProvider.get());
    // locationState() goes in through injectView, then Picasso is set.
    LocationsDetailActivityInjector.injectView(instance, Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"));
    LocationsDetailActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LocationsListFragment injectLocationsListFragmentMembers(LocationsListFragment instance) {
    // Fragments skip the MvpActivityInjector block. BaseFragmentInjector sets only the presenter,
    // and the rest comes from fragment-specific bridge helpers.
    BaseFragmentInjector.injectPresenter(instance, getLocationsListPresenter());
    LocationsFragmentBridge.setLocationHandler(instance, Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method"));
    LocationsFragmentBridge.setAnalyticsManager(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    LocationsFragmentBridge.setPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LocationMapFragment injectLocationsMapFragmentMembers(LocationMapFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getNearbyLocationsPresenter());
    // googleApiClient() is read only here in this class.
    ApiClientBridge.setApiClient(instance, Preconditions.checkNotNull(appComponent.googleApiClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AlreadyMemberActivity injectAlreadyMemberActivityMembers(AlreadyMemberActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter for AlreadyMemberActivity.
    MvpActivityInjector.injectViewModel(instance, provideAlreadyMemberPresenterProvider.get());
    AlreadyMemberActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private EmailLoginActivity injectEmailLoginActivityMembers(EmailLoginActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter for EmailLoginActivity.
    MvpActivityInjector.injectViewModel(instance, provideEmailLoginPresenterProvider.get());
    EmailLoginActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private SurveyPresenter injectSurveyPresenterImplMembers(SurveyPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SurveyActivity injectSurveyActivityMembers(SurveyActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getSurveyPresenter());
    // SharedPreferences is written again through SurveyActivity's own injector.
    SurveyActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BankSubscriptionPresenter injectUssdPaymentPresenterImplMembers(BankSubscriptionPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private USSDPaymentActivity injectUssdPaymentActivityMembers(USSDPaymentActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getUssdPaymentPresenter());
    // Picasso is set through the USSD injector before analytics is set again.
    USSDPaymentActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    // AnalyticsTracker is set a second time, through USSDPaymentActivity's own injector.
    USSDPaymentActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PhoneLoginFragment injectSignUpFragmentMembers(PhoneLoginFragment instance) {
    // The cached presenter, the same object for every PhoneLoginFragment on this component.
    BaseFragmentInjector.injectPresenter(instance, provideSignUpPresenterProvider.get());
    return instance;
  }

  private PinEntryFragment injectPinLoginFragmentMembers(PinEntryFragment instance) {
    // Built again through getPinLoginPresenter() on each injection.
    BaseFragmentInjector.injectPresenter(instance, getPinLoginPresenter());
    return instance;
  }

  private PinCreationFragment injectPinCreationFragmentMembers(PinCreationFragment instance) {
    // Built again through getPinCreationPresenter() on each injection.
    BaseFragmentInjector.injectPresenter(instance, getPinCreationPresenter());
    return instance;
  }

  /**
   * This has no presenter; only AppConfigStore is set.
   */
  private AppVersionFragment injectAppVersionFragmentMembers(AppVersionFragment instance) {
    AppVersionFragmentKt.injectConfigHandler(instance, Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MoviesFragment injectMoviesFragmentMembers(MoviesFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getMoviesPresenter());
    return instance;
  }

  private ActorsFragment injectActorsFragmentMembers(ActorsFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getActorsPresenter());
    return instance;
  }

  private AppSettingsFragment injectAppSettingsFragmentMembers(AppSettingsFragment instance) {
    // The presenter comes first, then four services through AppSettingsFragmentKt.
    BaseFragmentInjector.injectPresenter(instance, getAppSettingsPresenter());
    AppSettingsFragmentKt.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    AppSettingsFragmentKt.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    AppSettingsFragmentKt.injectUserSession(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    AppSettingsFragmentKt.injectAnalyticsTracker(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CollectionsFragment injectCollectionsFragmentMembers(CollectionsFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getCollectionsPresenter());
    CollectionsFragmentKt.injectHelpCallUtils(instance, createHelpCallUtils());
    // Passes this component itself as the fragment's injector, so later inject calls the fragment
    // makes reach the same cached providers and the same appComponent.
    CollectionsFragmentKt.injectInjector(instance, this);
    return instance;
  }

  private CastPlayerActivity injectCastPlayerActivityMembers(CastPlayerActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter, then Picasso through CastPlayerActivityInjector.
    MvpActivityInjector.injectViewModel(instance, provideCastPlayerPresenterProvider.get());
    CastPlayerActivityInjector.injectPicasso(instance, Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AppPresenter injectPromoPresenterImplMembers(AppPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PromoActivity injectPromoActivityMembers(PromoActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectViewModel(instance, getPromoPresenter());
    return instance;
  }

  private RatingsActivity injectRatingsActivityMembers(RatingsActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // The cached presenter for RatingsActivity.
    MvpActivityInjector.injectViewModel(instance, provideRatingsPresenterProvider.get());
    return instance;
  }

  private VerifyDrmLicensePresenter injectVerifyLicensePresenterImplMembers(VerifyDrmLicensePresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private VerifyLicenseActivity injectVerifyLicenseActivityMembers(VerifyLicenseActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // VerifyLicenseActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getVerifyLicensePresenter());
    return instance;
  }

  private P2pBetaUserPresenter injectP2pBetaPresenterImplMembers(P2pBetaUserPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private P2pBetaActivity injectP2pBetaActivityMembers(P2pBetaActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // P2pBetaActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getP2pBetaPresenter());
    return instance;
  }

  private SplashTimerPresenter injectPinSetSuccessPresenterImplMembers(SplashTimerPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PinSetSuccessActivity injectPinSetSuccessActivityMembers(PinSetSuccessActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // PinSetSuccessActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getPinSetSuccessPresenter());
    return instance;
  }

  private DownloadStoragePresenter injectP2PReceivePresenterImplMembers(DownloadStoragePresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private P2PReceiveActivity injectP2PReceiveActivityMembers(P2PReceiveActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // P2PReceiveActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getP2PReceivePresenter());
    return instance;
  }

  private PeerConnectionPresenter injectP2PSendPresenterImplMembers(PeerConnectionPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private P2PSendActivity injectP2PSendActivityMembers(P2PSendActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // P2PSendActivity gets only the common fields and a newly built presenter.
    MvpActivityInjector.injectViewModel(instance, getP2PSendPresenter());
    return instance;
  }

  private PeerScanFragment injectP2pDevicesFragmentMembers(PeerScanFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getP2pDevicesPresenter());
    return instance;
  }

  private P2pConnectFragment injectP2pConnectFragmentMembers(P2pConnectFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getP2pConnectPresenter());
    return instance;
  }

  private ReceiveFileFragment injectP2pContentFragmentMembers(ReceiveFileFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getP2pContentPresenter());
    // ReceiveFileFragment is the only P2P fragment given a HelpCallUtils.
    ReceiveFragmentHelper.setHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  private SenderConnectFragment injectP2pHistoryFragmentMembers(SenderConnectFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getP2pHistoryPresenter());
    return instance;
  }

  private SendFileFragment injectP2pProgressFragmentMembers(SendFileFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getP2pProgressPresenter());
    return instance;
  }

  private DevicesLogoutFragment injectFeedbackFragmentMembers(DevicesLogoutFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, getFeedbackPresenter());
    return instance;
  }

  private LogoutPresenter injectIsBasicPresenterImplMembers(LogoutPresenter instance) {
    BasePresenterInjector.setGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setDataRepository(instance, Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method"));
    BasePresenterInjector.setUserHandler(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private IsBasicActivity injectIsBasicActivityMembers(IsBasicActivity instance) {
    MvpActivityInjector.injectService(instance, Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityInjector.injectLogic(instance, Preconditions.checkNotNull(appComponent.configRepository(), "Cannot return null from a non-@Nullable component method"));
    // A newly built presenter, then a new HelpCallUtils through IsBasicActivityInjector.
    MvpActivityInjector.injectViewModel(instance, getIsBasicPresenter());
    IsBasicActivityInjector.injectHelpCallUtils(instance, createHelpCallUtils());
    return instance;
  }

  /**
   * Adapts appComponent.cacheManager() to Provider. Nothing is cached: each get() calls provide(),
   * which reads the component again and throws NullPointerException if the result is null.
   */
  private static class CountryRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    /**
     * Implements the raw Provider type, so get() returns Object. Typed access comes from the field
     * this instance is stored in, Provider<CountryManager>.
     */
    @Override
    public Object get() {
      return provide();
    }

    CountryRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CountryManager provide() {
      return Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.loginManager() as AccountService and reads it on every get().
   */
  private static class PinManagerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    PinManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AccountService provide() {
      return Preconditions.checkNotNull(appComponent.loginManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.notificationManager() as PushNotificationManager and reads it on every
   * get().
   */
  private static class SocialLoginHelperProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SocialLoginHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public PushNotificationManager provide() {
      return Preconditions.checkNotNull(appComponent.notificationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.userRepository() as PlaybackLauncher and reads it on every get().
   */
  private static class WatchHistoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    WatchHistoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public PlaybackLauncher provide() {
      return Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.contentRepository() as StoreRepository and reads it on every get().
   */
  private static class LocationServiceProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    LocationServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public StoreRepository provide() {
      return Preconditions.checkNotNull(appComponent.contentRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.buildInfo() and reads it on every get().
   */
  private static class BuildInfoProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    BuildInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public BuildInfo provide() {
      return Preconditions.checkNotNull(appComponent.buildInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.getAuthenticator() as ShortcutHelper and reads it on every get().
   */
  private static class UserSessionProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ShortcutHelper provide() {
      return Preconditions.checkNotNull(appComponent.getAuthenticator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.locationState() as LocationSource and reads it on every get().
   */
  private static class PermissionHelperProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    PermissionHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LocationSource provide() {
      return Preconditions.checkNotNull(appComponent.locationState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.sharedPreferences() and reads it on every get().
   */
  private static class SharedPreferencesProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SharedPreferences provide() {
      return Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.syncHandler() as Toggleable and reads it on every get().
   */
  private static class DeviceInfoProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    DeviceInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Toggleable provide() {
      return Preconditions.checkNotNull(appComponent.syncHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.downloadPolicy() as DownloadedFileScanner and reads it on every get().
   */
  private static class FeatureFlagsProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    FeatureFlagsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public DownloadedFileScanner provide() {
      return Preconditions.checkNotNull(appComponent.downloadPolicy(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.application(). It also feeds the DoubleCheck Context and
   * cardRepositoryProvider.
   */
  private static class ApplicationProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Application provide() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.picasso() and reads it on every get().
   */
  private static class ImageLoaderProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Picasso provide() {
      return Preconditions.checkNotNull(appComponent.picasso(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.analyticsClient() as AnalyticsTracker and reads it on every get().
   */
  private static class AnalyticsProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AnalyticsTracker provide() {
      return Preconditions.checkNotNull(appComponent.analyticsClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.dataSource() as FacebookModule and reads it on every get().
   */
  private static class AccountManagerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AccountManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public FacebookModule provide() {
      return Preconditions.checkNotNull(appComponent.dataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.accountService() as MainApi and reads it on every get().
   */
  private static class UserRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public MainApi provide() {
      return Preconditions.checkNotNull(appComponent.accountService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.sessionStore() as ContentHandler and reads it on every get().
   */
  private static class PlaybackManagerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    PlaybackManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ContentHandler provide() {
      return Preconditions.checkNotNull(appComponent.sessionStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.configState() as AppConfigStore and reads it on every get().
   */
  private static class UiHelperProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    UiHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppConfigStore provide() {
      return Preconditions.checkNotNull(appComponent.configState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.contentDownloadManager() and reads it on every get().
   */
  private static class ContentDownloadManagerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ContentDownloadManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ContentDownloadManager provide() {
      return Preconditions.checkNotNull(appComponent.contentDownloadManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.drmManager() and reads it on every get().
   */
  private static class NetworkMonitorProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    NetworkMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public DrmManager provide() {
      return Preconditions.checkNotNull(appComponent.drmManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.cacheStore() as RealmProvider and reads it on every get().
   */
  private static class StorageManagerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    StorageManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public RealmProvider provide() {
      return Preconditions.checkNotNull(appComponent.cacheStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.authService() as AuthApi and reads it on every get().
   */
  private static class SubscriptionRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SubscriptionRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AuthApi provide() {
      return Preconditions.checkNotNull(appComponent.authService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.userState() as UserSession and reads it on every get().
   */
  private static class NavigatorProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    NavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public UserSession provide() {
      return Preconditions.checkNotNull(appComponent.userState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.searchService() as ProfileApi and reads it on every get().
   */
  private static class ConfigRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ConfigRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ProfileApi provide() {
      return Preconditions.checkNotNull(appComponent.searchService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.gson() and reads it on every get().
   */
  private static class GsonProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Gson provide() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.localeProvider() as UserSubscriptionCache and reads it on every get().
   */
  private static class RemoteConfigProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    RemoteConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public UserSubscriptionCache provide() {
      return Preconditions.checkNotNull(appComponent.localeProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.ioScheduler() and reads it on every get().
   */
  private static class SubscribeSchedulerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SubscribeSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Scheduler provide() {
      return Preconditions.checkNotNull(appComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts appComponent.mainScheduler() and reads it on every get().
   */
  private static class ObserveSchedulerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ObserveSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Scheduler provide() {
      return Preconditions.checkNotNull(appComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds configuration until build(). The same Builder can call build() again: the second
   * component gets the same AppComponent and the same ApplicationViewModule, but its own
   * DoubleCheck caches and therefore its own presenters.
   */
  public static final class Builder {
    /**
     * There is no setter for this field, so build() creates the module with its no-argument
     * constructor.
     */
    private ApplicationViewModule applicationViewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Preconditions.checkNotNull without a message throws NullPointerException right here, so a
      // null component fails at this call instead of at build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ScreenInjector build() {
      // Created only when absent, so a second build() on this Builder reuses the module from the
      // first.
      if (this.applicationViewModule == null) {
        this.applicationViewModule = new ApplicationViewModule();
      }
      // Throws IllegalStateException naming AppComponent when appComponent(...) was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The constructor runs initialize() before returning, so the component returned here is
      // ready for inject calls.
      return new DaggerAppComponent(applicationViewModule, appComponent);
    }
  }
}

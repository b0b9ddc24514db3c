/*
 * Binds concrete presenter classes to the interface types the UI asks for. Every method but
 * provideContext takes one presenter and returns that same object typed as a contract, and
 * provideContext does the same for Application as Context. Factories in this package, such as
 * LoginViewFactory, call these methods from get() after pulling the argument from a Provider, then
 * reject a null result. The class has no fields, so its methods can be called in any order and any
 * number of times. Nothing is wrapped or copied, so a contract lookup and a direct lookup of the
 * same presenter reach one object whenever the provider hands out one instance.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.Context;

import com.zenletor.core.contract.LoginContract.LoginPresenter;
import com.zenletor.core.contract.DetailContract.DetailPresenter;
import com.zenletor.core.contract.DownloadContract.DownloadPresenter;
import com.zenletor.core.contract.PlaybackContract;
import com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailPresenter;
import com.zenletor.core.contract.device.DeviceListContract.DeviceListPresenter;
import com.zenletor.core.contract.device.DevicesContract.DevicesPresenter;
import com.zenletor.core.contract.device.TransferHistoryContract.HistoryPresenter;
import com.zenletor.core.contract.device.PairingContract.PairingPresenter;
import com.zenletor.core.contract.device.ScanContract.ScanPresenter;
import com.zenletor.core.contract.device.TransferListContract.TransferListPresenter;
import com.zenletor.core.contract.dialog.DialogContract;
import com.zenletor.core.contract.dialog.ErrorContract.ErrorPresenter;
import com.zenletor.core.ui.AppActivityPresenter;
import com.zenletor.core.ui.screens.CastFragmentPresenter;
import com.zenletor.core.ui.screens.CollectionFragmentPresenter;
import com.zenletor.core.ui.screens.CollectionInfoPresenter;
import com.zenletor.core.ui.screens.ContentDownloadPresenter;
import com.zenletor.core.ui.screens.ContentPresenter;
import com.zenletor.core.ui.screens.DownloadsFragmentPresenter;
import com.zenletor.core.ui.screens.FavoritesFragmentPresenter;
import com.zenletor.core.ui.screens.LoadingPresenter;
import com.zenletor.core.ui.screens.MoviePresenter;
import com.zenletor.core.ui.screens.SeasonPresenter;
import com.zenletor.core.ui.screens.SeriesPresenter;
import com.zenletor.core.ui.screens.ShellPresenter;
import com.zenletor.core.ui.screens.StubPresenter;
import com.zenletor.core.ui.faq.FaqDetailPresenter;
import com.zenletor.core.ui.faq.FaqPresenter;
import com.zenletor.core.ui.map.ClusterPresenter;
import com.zenletor.core.ui.map.LocationsPresenter;
import com.zenletor.core.ui.map.MapStatePresenter;
import com.zenletor.core.ui.map.MarkersPresenter;
import com.zenletor.core.ui.dialog.ActionPresenter;
import com.zenletor.core.ui.dialog.ConfirmPresenter;
import com.zenletor.core.ui.dialog.CountrySelectPresenter;
import com.zenletor.core.ui.dialog.DialogPresenter;
import com.zenletor.core.ui.dialog.IntentResultPresenter;
import com.zenletor.core.ui.dialog.MessageDialogPresenter;
import com.zenletor.core.ui.dialog.ScreenPresenter;
import com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetPresenter;
import com.zenletor.core.ui.dialog.alert.AlertPresenter;
import com.zenletor.core.ui.billing.ActivityResultPresenter;
import com.zenletor.core.ui.billing.BillingPresenter;
import com.zenletor.core.ui.billing.ChannelPresenter;
import com.zenletor.core.ui.billing.ListingPresenter;
import com.zenletor.core.ui.billing.PlaybackPresenter;
import com.zenletor.core.ui.billing.ProviderPresenter;
import com.zenletor.core.ui.billing.ReceiptPresenter;
import com.zenletor.core.ui.billing.SignupPresenter;
import com.zenletor.core.ui.billing.UssdPresenter;
import com.zenletor.core.ui.billing.VerifyPresenter;
import com.zenletor.core.ui.storage.ActivityActionPresenter;
import com.zenletor.core.ui.storage.RefreshPresenter;
import com.zenletor.core.ui.storage.SettingsPresenter;
import com.zenletor.core.ui.storage.StorageDetailPresenter;
import com.zenletor.core.ui.storage.StoragePresenter;
import com.zenletor.core.ui.browse.BrowsePresenter;
import com.zenletor.core.ui.account.AccountPresenter;
import com.zenletor.logic.presenters.ActorDetailsPresenter;
import com.zenletor.logic.presenters.ActorListPresenter;
import com.zenletor.logic.presenters.AppDetailsPresenter;
import com.zenletor.logic.presenters.AppPresenter;
import com.zenletor.logic.presenters.BankConfirmationPresenter;
import com.zenletor.logic.presenters.BankLinkPresenter;
import com.zenletor.logic.presenters.BankPaymentPresenter;
import com.zenletor.logic.presenters.BankSubscriptionPresenter;
import com.zenletor.logic.presenters.CastPresenter;
import com.zenletor.logic.presenters.MapClustersPresenter;
import com.zenletor.logic.presenters.CollectionPresenter;
import com.zenletor.logic.presenters.CollectionsPresenter;
import com.zenletor.logic.presenters.ContentListPresenter;
import com.zenletor.logic.presenters.CountryListPresenter;
import com.zenletor.logic.presenters.DefaultAccountPresenter;
import com.zenletor.logic.presenters.DeviceLogoutPresenter;
import com.zenletor.logic.presenters.EditProfilePresenter;
import com.zenletor.logic.presenters.EmailLoginPresenter;
import com.zenletor.logic.presenters.FacebookLoginPresenter;
import com.zenletor.logic.presenters.AlreadyMemberPresenter;
import com.zenletor.logic.presenters.FaqListPresenter;
import com.zenletor.logic.presenters.HomePresenter;
import com.zenletor.logic.presenters.IntroPresenter;
import com.zenletor.logic.presenters.LegalPresenter;
import com.zenletor.logic.presenters.LocationCardPresenter;
import com.zenletor.logic.presenters.LocationsLoadingPresenter;
import com.zenletor.logic.presenters.LoginWithEmailPresenter;
import com.zenletor.logic.presenters.LogoutPresenter;
import com.zenletor.logic.presenters.MobileLoginFlowPresenter;
import com.zenletor.logic.presenters.MobileLoginPresenter;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.P2pBetaUserPresenter;
import com.zenletor.logic.presenters.PaymentProviderPresenter;
import com.zenletor.logic.presenters.PinEntryPresenter;
import com.zenletor.logic.presenters.PlayerPresenter;
import com.zenletor.logic.presenters.ProfilePresenter;
import com.zenletor.logic.presenters.ProfileImagePresenter;
import com.zenletor.logic.presenters.ProfileViewModel;
import com.zenletor.logic.presenters.RatingsPresenter;
import com.zenletor.logic.presenters.ResetPasswordPresenter;
import com.zenletor.logic.presenters.SearchPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.logic.presenters.SubscriptionPresenter;
import com.zenletor.logic.presenters.SubscriptionPromptPresenter;
import com.zenletor.logic.presenters.WebPaymentPresenter;
import com.zenletor.logic.presenters.CheckoutPresenter;
import com.zenletor.logic.presenters.SurveyPresenter;
import com.zenletor.logic.presenters.TokenExpiryPresenter;
import com.zenletor.logic.presenters.VerifyDrmLicensePresenter;
import com.zenletor.logic.presenters.VoucherPresenter;
import com.zenletor.logic.presenters.creditcard.AuthPresenter;
import com.zenletor.logic.presenters.creditcard.CreditCardPaymentPresenter;
import com.zenletor.logic.p2p.DownloadStoragePresenter;
import com.zenletor.logic.p2p.P2PSendHandler;
import com.zenletor.logic.p2p.PeerCardConnectHandler;
import com.zenletor.logic.p2p.PeerConnectionPresenter;
import com.zenletor.logic.p2p.PeerDiscoveryPresenter;
import com.zenletor.logic.presenters.p2p.TransferListHandler;
import com.zenletor.logic.p2p.TransferPresenter;
import com.zenletor.logic.presenters.startup.PinCreationPresenter;
import com.zenletor.logic.presenters.startup.SplashTimerPresenter;

public final class ApplicationViewModule {


    /**
     * The handler instance itself is returned, so anything else given the same TokenExpiryPresenter
     * shares state with this view.
     */
    public final ConfirmPresenter provideConfirmHandlerView(TokenExpiryPresenter handler) {
        return handler;
    }

    /**
     * Code that asks for an ActionPresenter gets the IntroPresenter object itself.
     */
    public final ActionPresenter provideIntroView(IntroPresenter handler) {
        return handler;
    }

    /**
     * The login flow presenter fills the ScreenPresenter type; changing the parameter changes what
     * every ScreenPresenter consumer talks to.
     */
    public final ScreenPresenter provideMobileLoginView(MobileLoginFlowPresenter handler) {
        return handler;
    }

    /**
     * Parameter is the MobileLoginPresenter, returned cast to the dialog contract.
     */
    public final MessageDialogPresenter provideLoginView(MobileLoginPresenter loginHandler) {
        // LoginViewFactory is the caller in this document.
        return loginHandler;
    }

    /**
     * AlreadyMemberViewFactory.providePresenter calls this. The return type is the core.ui.dialog
     * DialogPresenter, which is not the DialogContract.DialogPresenter returned by
     * providePinCreationView.
     */
    public final DialogPresenter provideAlreadyMemberView(AlreadyMemberPresenter alreadyMemberViewHandler) {
        return alreadyMemberViewHandler;
    }

    /**
     * The name says ratings but the type is AppActivityPresenter, so injecting
     * AppActivityPresenter yields the RatingsPresenter.
     */
    public final AppActivityPresenter provideRatingsView(RatingsPresenter ratingsViewHandler) {
        return ratingsViewHandler;
    }

    /**
     * EmailLoginPresenter is given out only under the IntentResultPresenter interface here.
     */
    public final IntentResultPresenter provideEmailLoginView(EmailLoginPresenter emailLoginViewHandler) {
        return emailLoginViewHandler;
    }

    /**
     * Requests for an AlertPresenter receive the PIN entry presenter.
     */
    public final AlertPresenter providePinEntryView(PinEntryPresenter pinEntryHandler) {
        return pinEntryHandler;
    }

    /**
     * LinkAccountViewFactory calls this, so the SheetPresenter it supplies is a
     * FacebookLoginPresenter, whatever the link-account name suggests.
     */
    public final SheetPresenter provideLinkAccountView(FacebookLoginPresenter linkAccountHandler) {
        return linkAccountHandler;
    }

    /**
     * LoginWithEmailPresenter backs the SheetNavigationPresenter type, separate from the plain
     * SheetPresenter bound just above.
     */
    public final SheetNavigationPresenter provideEmailLinkAccountView(LoginWithEmailPresenter emailLinkAccountHandler) {
        return emailLinkAccountHandler;
    }

    /**
     * ResetPasswordPresenter is exposed as EmptySheetPresenter.
     */
    public final EmptySheetPresenter provideResetPasswordView(ResetPasswordPresenter resetPasswordHandler) {
        return resetPasswordHandler;
    }

    /**
     * Returns the core.ui.storage SettingsPresenter, backed by ProfilePresenter. The logic class
     * that is also called SettingsPresenter is handed out separately, in provideLoadingView.
     */
    public final SettingsPresenter provideSettingsView(ProfilePresenter handler) {
        return handler;
    }

    /**
     * EditProfilePresenter is supplied as ActivityActionPresenter.
     */
    public final ActivityActionPresenter provideEditProfileView(EditProfilePresenter handler) {
        return handler;
    }

    /**
     * The name says home but the result type is MoviePresenter, so injecting MoviePresenter yields
     * the HomePresenter object.
     */
    public final MoviePresenter provideHomeView(HomePresenter homeHandler) {
        return homeHandler;
    }

    /**
     * ContentListPresenter stands behind FavoritesFragmentPresenter, whatever the method name
     * says.
     */
    public final FavoritesFragmentPresenter provideMoviesView(ContentListPresenter moviesHandler) {
        return moviesHandler;
    }

    /**
     * ProfileImagePresenter fills the RefreshPresenter type.
     */
    public final RefreshPresenter provideProfileImageView(ProfileImagePresenter profileImageHandler) {
        return profileImageHandler;
    }

    /**
     * ActorListPresenter backs CastFragmentPresenter. The logic CastPresenter is unrelated here
     * and goes to LoginPresenter in provideCastView.
     */
    public final CastFragmentPresenter provideActorsView(ActorListPresenter actorsHandler) {
        return actorsHandler;
    }

    /**
     * DefaultAccountPresenter is returned as the account contract.
     */
    public final AccountPresenter provideMessageUsView(DefaultAccountPresenter messageUsViewHandler) {
        return messageUsViewHandler;
    }

    /**
     * MovieDetailsPresenter is given out as ContentDownloadPresenter.
     */
    public final ContentDownloadPresenter provideMovieView(MovieDetailsPresenter handler) {
        return handler;
    }

    /**
     * ActorDetailsPresenter answers requests for ContentPresenter.
     */
    public final ContentPresenter provideActorView(ActorDetailsPresenter handler) {
        return handler;
    }

    /**
     * LocationsLoadingPresenter is exposed as MarkersPresenter.
     */
    public final MarkersPresenter provideLocationsView(LocationsLoadingPresenter handler) {
        return handler;
    }

    /**
     * MapClustersPresenter backs ClusterPresenter.
     */
    public final ClusterPresenter provideClusterView(MapClustersPresenter handler) {
        return handler;
    }

    /**
     * Both types are named LocationsPresenter. The parameter is spelled out as the logic class,
     * and the return is the imported core.ui.map interface. LocationDetailViewFactory calls this.
     */
    public final LocationsPresenter provideLocationDetailView(com.zenletor.logic.presenters.LocationsPresenter locationDetailViewHandler) {
        return locationDetailViewHandler;
    }

    /**
     * LocationsListViewFactory calls this, so its MapStatePresenter is a LocationCardPresenter.
     */
    public final MapStatePresenter provideLocationsListView(LocationCardPresenter locationsListViewHandler) {
        return locationsListViewHandler;
    }

    /**
     * SearchPresenter fills the BrowsePresenter type.
     */
    public final BrowsePresenter provideSearchView(SearchPresenter searchHandler) {
        return searchHandler;
    }

    /**
     * SeriesDetailPresenter is returned as SeriesPresenter.
     */
    public final SeriesPresenter provideSeriesView(SeriesDetailPresenter handler) {
        return handler;
    }

    /**
     * ProfileViewModel is handed out as DownloadsFragmentPresenter, so injecting that type yields
     * this object.
     */
    public final DownloadsFragmentPresenter provideDownloadsView(ProfileViewModel handler) {
        return handler;
    }

    /**
     * AppDetailsPresenter backs the storage contract StoragePresenter.
     */
    public final StoragePresenter provideStorageView(AppDetailsPresenter handler) {
        return handler;
    }

    /**
     * SubscriptionPromptPresenter is supplied as the DownloadContract presenter.
     */
    public final DownloadPresenter providePrepareDownloadView(SubscriptionPromptPresenter handler) {
        return handler;
    }

    /**
     * The parameter is the logic ProviderPresenter, spelled out in full. The return is the
     * imported core.ui.billing ProviderPresenter of the same simple name.
     */
    public final ProviderPresenter provideProviderView(com.zenletor.logic.presenters.ProviderPresenter handler) {
        return handler;
    }

    /**
     * PaymentProviderPresenter is exposed as ChannelPresenter.
     */
    public final ChannelPresenter provideChannelView(PaymentProviderPresenter handler) {
        return handler;
    }

    /**
     * VoucherPresenter fills ActivityResultPresenter from the billing package.
     */
    public final ActivityResultPresenter provideVoucherView(VoucherPresenter handler) {
        return handler;
    }

    /**
     * Here the return type is itself a logic-side class, CreditCardPaymentPresenter, rather than a
     * core contract, and AuthPresenter is given out under it.
     */
    public final CreditCardPaymentPresenter provideAuthView(AuthPresenter handler) {
        return handler;
    }

    /**
     * Returns the billing PlaybackPresenter, backed by CheckoutPresenter. Two other
     * PlaybackPresenter types are bound in provideVerifyLicenseView and provideLogoutView.
     */
    public final PlaybackPresenter providePlaybackView(CheckoutPresenter handler) {
        return handler;
    }

    /**
     * SubscriptionPresenter answers requests for SignupPresenter.
     */
    public final SignupPresenter provideSignupView(SubscriptionPresenter handler) {
        return handler;
    }

    /**
     * CountryListPresenter is exposed as CountrySelectPresenter.
     */
    public final CountrySelectPresenter provideCountryView(CountryListPresenter handler) {
        return handler;
    }

    /**
     * Returns the imported core.ui.faq FaqPresenter, backed by FaqListPresenter. The logic
     * FaqPresenter is bound separately in provideFaqView.
     */
    public final FaqPresenter provideFaqListView(FaqListPresenter handler) {
        return handler;
    }

    /**
     * The logic SettingsPresenter is handed out as StubPresenter, despite the loading name.
     */
    public final StubPresenter provideLoadingView(com.zenletor.logic.presenters.SettingsPresenter handler) {
        return handler;
    }

    /**
     * The logic FaqPresenter, spelled out in full, is supplied as FaqDetailPresenter.
     */
    public final FaqDetailPresenter provideFaqView(com.zenletor.logic.presenters.FaqPresenter handler) {
        return handler;
    }

    /**
     * BankLinkPresenter backs ListingPresenter.
     */
    public final ListingPresenter provideListingView(BankLinkPresenter handler) {
        return handler;
    }

    /**
     * BankPaymentPresenter is returned as BillingPresenter.
     */
    public final BillingPresenter provideBillingView(BankPaymentPresenter handler) {
        return handler;
    }

    /**
     * BankConfirmationPresenter fills ReceiptPresenter.
     */
    public final ReceiptPresenter provideReceiptView(BankConfirmationPresenter handler) {
        return handler;
    }

    /**
     * DetailViewFactory calls this, so its StorageDetailPresenter is a LegalPresenter.
     */
    public final StorageDetailPresenter provideDetailView(LegalPresenter handler) {
        return handler;
    }

    /**
     * CollectionPresenter is exposed as CollectionInfoPresenter.
     */
    public final CollectionInfoPresenter provideCollectionView(CollectionPresenter handler) {
        return handler;
    }

    /**
     * CollectionsPresenter, the plural class, backs CollectionFragmentPresenter.
     */
    public final CollectionFragmentPresenter provideCollectionListView(CollectionsPresenter handler) {
        return handler;
    }

    /**
     * The name says survey but the type is SeasonPresenter, so injecting SeasonPresenter yields
     * the SurveyPresenter.
     */
    public final SeasonPresenter provideSurveyView(SurveyPresenter handler) {
        return handler;
    }

    /**
     * BankSubscriptionPresenter answers requests for UssdPresenter.
     */
    public final UssdPresenter provideUssdView(BankSubscriptionPresenter handler) {
        return handler;
    }

    /**
     * WebPaymentPresenter is given out as VerifyPresenter.
     */
    public final VerifyPresenter provideVerifyView(WebPaymentPresenter handler) {
        return handler;
    }

    /**
     * PlayerPresenter fills ShellPresenter.
     */
    public final ShellPresenter provideShellView(PlayerPresenter handler) {
        return handler;
    }

    /**
     * Returns the core.ui.screens ConfirmPresenter, spelled out because the imported
     * ConfirmPresenter is the dialog one from provideConfirmHandlerView. AppPresenter backs this
     * one.
     */
    public final com.zenletor.core.ui.screens.ConfirmPresenter provideConfirmView(AppPresenter handler) {
        return handler;
    }

    /**
     * DownloadStoragePresenter is supplied as DeviceListPresenter.
     */
    public final DeviceListPresenter provideDownloadStorageView(DownloadStoragePresenter handler) {
        return handler;
    }

    /**
     * PeerConnectionPresenter is exposed as ScanPresenter.
     */
    public final ScanPresenter provideScanView(PeerConnectionPresenter handler) {
        return handler;
    }

    /**
     * PeerDiscoveryPresenter backs DevicesPresenter.
     */
    public final DevicesPresenter provideDevicesView(PeerDiscoveryPresenter handler) {
        return handler;
    }

    /**
     * PeerCardConnectHandler fills DeviceDetailPresenter.
     */
    public final DeviceDetailPresenter provideDeviceDetailView(PeerCardConnectHandler handler) {
        return handler;
    }

    /**
     * TransferListHandler comes from logic.presenters.p2p, not logic.p2p like the other peer
     * classes, and is returned as TransferListPresenter.
     */
    public final TransferListPresenter provideTransferListView(TransferListHandler handler) {
        return handler;
    }

    /**
     * P2PSendHandler is given out as PairingPresenter.
     */
    public final PairingPresenter provideP2pSendView(P2PSendHandler handler) {
        return handler;
    }

    /**
     * TransferPresenter answers requests for the transfer history presenter.
     */
    public final HistoryPresenter provideTransferView(TransferPresenter handler) {
        return handler;
    }

    /**
     * Returns the core.ui.screens PlaybackPresenter, backed by VerifyDrmLicensePresenter.
     */
    public final com.zenletor.core.ui.screens.PlaybackPresenter provideVerifyLicenseView(VerifyDrmLicensePresenter verifyLicenseViewHandler) {
        return verifyLicenseViewHandler;
    }

    public final LoadingPresenter provideP2pBetaView(P2pBetaUserPresenter p2pBetaViewHandler) {
        // Unlike the other methods, the return uses an explicit cast, which is checked at run
        // time. The argument must be a LoadingPresenter, or this call throws ClassCastException.
        return (LoadingPresenter) p2pBetaViewHandler;
    }

    /**
     * Returns DialogContract.DialogPresenter, not the core.ui.dialog DialogPresenter bound in
     * provideAlreadyMemberView.
     */
    public final DialogContract.DialogPresenter providePinCreationView(PinCreationPresenter pinCreationViewHandler) {
        return pinCreationViewHandler;
    }

    /**
     * SplashTimerPresenter is exposed as ErrorPresenter.
     */
    public final ErrorPresenter providePinSetSuccessView(SplashTimerPresenter pinSetSuccessViewHandler) {
        return pinSetSuccessViewHandler;
    }

    /**
     * DeviceLogoutPresenter fills the DetailContract presenter type.
     */
    public final DetailPresenter provideDevicesLogoutView(DeviceLogoutPresenter devicesLogoutViewHandler) {
        return devicesLogoutViewHandler;
    }

    /**
     * CastPresenter is handed out as the LoginContract presenter, whatever the method name says.
     */
    public final LoginPresenter provideCastView(CastPresenter handler) {
        return handler;
    }

    /**
     * LogoutPresenter backs PlaybackContract.PlaybackPresenter, a third distinct PlaybackPresenter
     * type in this class.
     */
    public final PlaybackContract.PlaybackPresenter provideLogoutView(LogoutPresenter handler) {
        return handler;
    }

    /**
     * Any Context obtained through this method is the Application object itself, so it lives as
     * long as the process and not as long as a single screen.
     */
    public final Context provideContext(Application application) {
        return application;
    }

}

/*
 * Declares the injection entry points for screens: one abstract inject overload per activity or
 * fragment type, on top of the card overloads inherited from CardInjector, plus named default
 * methods that forward to the matching overload. A concrete implementation must supply every
 * abstract overload here and in CardInjector, eighty in all; the defaults come with the interface.
 * The compiler picks an overload from the argument's static type, so each forwarder, whose
 * parameter has exactly one screen type, always lands on that type's overload. Only some screens
 * have a forwarder; the rest are reached by calling inject directly.
 */
package com.zenletor.di;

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
import com.zenletor.activity.SurveyActivity;
import com.zenletor.activity.USSDPaymentActivity;
import com.zenletor.activity.VerifyLicenseActivity;
import com.zenletor.activity.VoucherActivity;
import com.zenletor.activity.WebActivity;
import com.zenletor.fragment.ActorsFragment;
import com.zenletor.fragment.AppSettingsFragment;
import com.zenletor.fragment.AppVersionFragment;
import com.zenletor.fragment.CollectionsFragment;
import com.zenletor.fragment.DevicesLogoutFragment;
import com.zenletor.fragment.FreeMovieBarFragment;
import com.zenletor.fragment.FreeMovieFragment;
import com.zenletor.fragment.FreeMovieUserConvertFragment;
import com.zenletor.fragment.LocationMapFragment;
import com.zenletor.fragment.LocationsListFragment;
import com.zenletor.fragment.MoviesFragment;
import com.zenletor.fragment.PhoneLoginFragment;
import com.zenletor.fragment.PinEntryFragment;
import com.zenletor.fragment.SponsorAdvertFragment;
import com.zenletor.fragment.p2p.P2pConnectFragment;
import com.zenletor.fragment.p2p.PeerScanFragment;
import com.zenletor.fragment.p2p.ReceiveFileFragment;
import com.zenletor.fragment.p2p.SendFileFragment;
import com.zenletor.fragment.p2p.SenderConnectFragment;
import com.zenletor.fragment.pincreation.PinCreationFragment;

/**
 * Overloads from both interfaces form one set. A call to inject is resolved at compile time among
 * all eighty by the argument's static type. An argument whose static type is not assignable to any
 * of the parameter types does not compile.
 */
public interface ScreenInjector extends CardInjector {
	/**
	 * StartActivity has a forwarder, injectStart. MainActivity, SubscriptionActivity,
	 * SearchActivity and EmailLoginActivity on the following lines have none, so callers must use
	 * inject directly.
	 */
	void inject(StartActivity startActivity);

	void inject(MainActivity mainActivity);

	void inject(WebActivity webActivity);

	void inject(SubscriptionActivity subscriptionActivity);

	void inject(HomeActivity homeActivity);

	void inject(SearchActivity searchActivity);

	void inject(EmailLoginActivity emailLoginActivity);

	/**
	 * IntroActivity, PlanSelectionActivity, CheckoutActivity and PinSetSuccessActivity each have a
	 * forwarder; VoucherActivity among them does not.
	 */
	void inject(IntroActivity introActivity);

	void inject(PlanSelectionActivity planSelectionActivity);

	void inject(VoucherActivity voucherActivity);

	void inject(CheckoutActivity checkoutActivity);

	void inject(PinSetSuccessActivity pinSetSuccessActivity);

	/**
	 * MovieDetailsActivity, ActorDetailsActivity, InfoDialogActivity, SeriesActivity and
	 * CollectionsDetailActivity have forwarders; SubscriptionPromptActivity does not.
	 */
	void inject(MovieDetailsActivity movieDetailsActivity);

	void inject(ActorDetailsActivity actorDetailsActivity);

	void inject(InfoDialogActivity infoDialogActivity);

	void inject(SubscriptionPromptActivity subscriptionPromptActivity);

	void inject(SeriesActivity seriesActivity);

	void inject(CollectionsDetailActivity collectionsDetailActivity);

	/**
	 * Of MessageUsActivity, CastPlayerActivity, RatingsActivity and LinkAccountActivity, only
	 * CastPlayerActivity has a forwarder, injectCastPlayer.
	 */
	void inject(MessageUsActivity messageUsActivity);

	void inject(CastPlayerActivity castPlayerActivity);

	void inject(RatingsActivity ratingsActivity);

	void inject(LinkAccountActivity linkAccountActivity);

	/**
	 * Among the profile screens, only ProfileActivity has a forwarder, injectProfile. The details,
	 * name and image screens are injected through inject directly.
	 */
	void inject(ProfileDetailsActivity profileDetailsActivity);

	void inject(ProfileActivity profileActivity);

	void inject(ProfileNameActivity profileNameActivity);

	void inject(ProfileImageActivity profileImageActivity);

	/**
	 * None of SubscriptionDetailsActivity, FaqActivity, LegalActivity or FaqDetailsActivity has a
	 * forwarder.
	 */
	void inject(SubscriptionDetailsActivity subscriptionDetailsActivity);

	void inject(FaqActivity faqActivity);

	void inject(LegalActivity legalActivity);

	void inject(FaqDetailsActivity faqDetailsActivity);

	/**
	 * CountryPickerActivity is reached through injectCountryPicker. The card uses
	 * injectCountryPickerCard from CardInjector, whose parameter type differs, so the compiler
	 * never confuses the two.
	 */
	void inject(CountryPickerActivity countryPickerActivity);

	void inject(LocationsDetailActivity locationsDetailActivity);

	void inject(LocationsMapActivity locationsMapActivity);

	/**
	 * DownloadSeriesActivity has injectDownloadSeries. The two location screens before it have no
	 * forwarder, and neither do VerifyLicense, AppDetails, Promo, EmailLinkAccount or
	 * ResetPassword after it.
	 */
	void inject(DownloadSeriesActivity downloadSeriesActivity);

	void inject(VerifyLicenseActivity verifyLicenseActivity);

	void inject(AppDetailsActivity appDetailsActivity);

	void inject(PromoActivity promoActivity);

	void inject(EmailLinkAccountActivity emailLinkAccountActivity);

	void inject(ResetPasswordActivity resetPasswordActivity);

	/**
	 * CreditCardPaymentActivity is the only payment screen with a forwarder. The bank and USSD
	 * screens after it must be called through inject.
	 */
	void inject(CreditCardPaymentActivity creditCardPaymentActivity);

	void inject(BankConfirmationActivity bankConfirmationActivity);

	void inject(BankSelectionActivity bankSelectionActivity);

	void inject(BankCompletionActivity bankCompletionActivity);

	void inject(USSDPaymentActivity uSSDPaymentActivity);

	void inject(SurveyActivity surveyActivity);

	/**
	 * IsBasicActivity has injectIsBasic; SurveyActivity just before it has none.
	 */
	void inject(IsBasicActivity isBasicActivity);

	/**
	 * Of the p2p fragments, P2pConnectFragment, ReceiveFileFragment and PeerScanFragment have
	 * forwarders, while SenderConnectFragment and SendFileFragment do not.
	 */
	void inject(P2pConnectFragment p2pConnectFragment);

	void inject(ReceiveFileFragment receiveFileFragment);

	void inject(PeerScanFragment peerScanFragment);

	void inject(SenderConnectFragment senderConnectFragment);

	void inject(SendFileFragment sendFileFragment);

	/**
	 * All three p2p activities have forwarders: injectP2pBeta, injectP2pSend and injectP2pReceive.
	 */
	void inject(P2pBetaActivity p2pBetaActivity);

	void inject(P2PSendActivity p2pSendActivity);

	void inject(P2PReceiveActivity p2pReceiveActivity);

	/**
	 * AlreadyMemberActivity and PinCreationFragment both have forwarders.
	 */
	void inject(AlreadyMemberActivity alreadyMemberActivity);

	void inject(PinCreationFragment pinCreationFragment);

	void inject(CollectionsFragment collectionsFragment);

	/**
	 * The AppVersion, DevicesLogout and FreeMovieBar fragments have forwarders;
	 * CollectionsFragment and AppSettingsFragment around them do not.
	 */
	void inject(AppVersionFragment appVersionFragment);

	void inject(DevicesLogoutFragment devicesLogoutFragment);

	void inject(AppSettingsFragment appSettingsFragment);

	void inject(FreeMovieBarFragment freeMovieBarFragment);

	/**
	 * No fragment from here to the end of the overloads has a forwarder, so each of these is
	 * injected with a direct inject call.
	 */
	void inject(LocationsListFragment locationsListFragment);

	void inject(LocationMapFragment locationMapFragment);

	void inject(PhoneLoginFragment phoneLoginFragment);

	void inject(MoviesFragment moviesFragment);

	void inject(ActorsFragment actorsFragment);

	void inject(PinEntryFragment pinEntryFragment);

	void inject(SponsorAdvertFragment sponsorAdvertFragment);

	void inject(FreeMovieFragment freeMovieFragment);

	void inject(FreeMovieUserConvertFragment freeMovieUserConvertFragment);

	/**
	 * The names the screens call; each is the overload above for its type.
	 */
	default void injectStart(StartActivity activity) { inject(activity); }
	/**
	 * Each forwarder calls inject through ordinary virtual dispatch. An implementation that
	 * overrides an inject overload therefore changes what the matching forwarder does too, and an
	 * implementation may also override a forwarder itself.
	 */
	default void injectIntro(IntroActivity activity) { inject(activity); }
	default void injectAlreadyMember(AlreadyMemberActivity activity) { inject(activity); }
	default void injectIsBasic(IsBasicActivity activity) { inject(activity); }
	default void injectPinSetSuccess(PinSetSuccessActivity activity) { inject(activity); }
	default void injectHome(HomeActivity activity) { inject(activity); }
	default void injectMovieDetails(MovieDetailsActivity activity) { inject(activity); }
	default void injectSeries(SeriesActivity activity) { inject(activity); }
	default void injectActorDetails(ActorDetailsActivity activity) { inject(activity); }
	default void injectCollectionsDetails(CollectionsDetailActivity activity) { inject(activity); }
	default void injectDownloadSeries(DownloadSeriesActivity activity) { inject(activity); }
	default void injectCastPlayer(CastPlayerActivity activity) { inject(activity); }
	default void injectProfile(ProfileActivity activity) { inject(activity); }
	default void injectPlanSelection(PlanSelectionActivity activity) { inject(activity); }
	default void injectCheckout(CheckoutActivity activity) { inject(activity); }
	default void injectCreditCardPayment(CreditCardPaymentActivity activity) { inject(activity); }
	default void injectWeb(WebActivity activity) { inject(activity); }
	default void injectInfoDialog(InfoDialogActivity activity) { inject(activity); }
	default void injectCountryPicker(CountryPickerActivity activity) { inject(activity); }
	default void injectP2pBeta(P2pBetaActivity activity) { inject(activity); }
	default void injectP2pSend(P2PSendActivity activity) { inject(activity); }
	default void injectP2pReceive(P2PReceiveActivity activity) { inject(activity); }
	/**
	 * Seven fragment forwarders follow. A fragment with no forwarder here, such as MoviesFragment,
	 * is still reachable through its inject overload above.
	 */
	default void injectAppVersionFragment(AppVersionFragment fragment) { inject(fragment); }
	default void injectPinCreation(PinCreationFragment fragment) { inject(fragment); }
	default void injectDevicesLogoutFragment(DevicesLogoutFragment fragment) { inject(fragment); }
	default void injectFreeMovieBarFragment(FreeMovieBarFragment fragment) { inject(fragment); }
	default void injectP2pConnect(P2pConnectFragment fragment) { inject(fragment); }
	default void injectPeerScanFragment(PeerScanFragment fragment) { inject(fragment); }
	default void injectReceiveFileFragment(ReceiveFileFragment fragment) { inject(fragment); }
}

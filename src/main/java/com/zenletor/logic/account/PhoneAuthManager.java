/*
 * Drives phone-number sign-in: it requests a PIN for a phone number, checks the PIN, logs in with
 * it, then finishes the session and loads the profile. sendCode builds an in-memory user from the
 * normalized phone and keeps the notification ID from the reply; resendCode, getStatus and
 * setPassword reuse that number through getFullPhoneNumber. setPassword logs in and keeps the
 * returned token in memory, and logout must come after it: it stores that token in UserSession,
 * fetches the profile, saves the user and then clears user, token and notificationId. Network
 * calls run on the io scheduler and deliver on the ui scheduler, and their side effects happen
 * only when the returned Observable is subscribed.
 */
package com.zenletor.logic.account;

import android.text.TextUtils;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.Answers;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.model.User;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.entity.Country;
import com.zenletor.entity.Data;
import com.zenletor.entity.PinRequest;
import com.zenletor.entity.Success;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.entity.UserPin;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.LiveChatEvent;
import com.lanviza.LanviZa;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PhoneAuthManager implements AccountService {
    private final UserSession userHandler;
    private final AuthApi loginService;
    private final MainApi mobileService;
    private final ProfileApi userService;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final PushNotificationManager notificationHandler;
    private final DeviceWhitelistCheck device;
    private final AnalyticsTracker analyticsManager;
    private final CountryManager phoneInfoHandler;
    /**
     * In-memory user: built by sendCode, replaced from UserSession by loadSession when logged in,
     * and set to null at the end of logout.
     */
    private User user;
    /**
     * Login token from setPassword; logout needs it non-null and clears it when done.
     */
    private Token token;
    /**
     * Notification ID from the last PIN request, where an empty string means none is pending;
     * posted after login and cleared by getStatus, a live-chat start event and logout.
     */
    private String notificationId = "";

    public PhoneAuthManager(UserSession userHandler, AuthApi loginService, MainApi mobileService,
                            ProfileApi userService, Scheduler ioScheduler, Scheduler uiScheduler,
                            PushNotificationManager notificationHandler, DeviceWhitelistCheck device,
                            AnalyticsTracker analyticsManager, CountryManager phoneInfoHandler) {

        Intrinsics.checkParameterIsNotNull(userHandler, "userHandler");
        Intrinsics.checkParameterIsNotNull(loginService, "loginService");
        Intrinsics.checkParameterIsNotNull(mobileService, "mobileService");
        Intrinsics.checkParameterIsNotNull(userService, "userService");
        Intrinsics.checkParameterIsNotNull(ioScheduler, "ioScheduler");
        Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
        Intrinsics.checkParameterIsNotNull(notificationHandler, "notificationHandler");
        Intrinsics.checkParameterIsNotNull(device, "device");
        Intrinsics.checkParameterIsNotNull(analyticsManager, "analyticsManager");
        Intrinsics.checkParameterIsNotNull(phoneInfoHandler, "phoneInfoHandler");
        this.userHandler = userHandler;
        this.loginService = loginService;
        this.mobileService = mobileService;
        this.userService = userService;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.notificationHandler = notificationHandler;
        this.device = device;
        this.analyticsManager = analyticsManager;
        this.phoneInfoHandler = phoneInfoHandler;
        // Listens for the life of the manager: when an agent live chat starts, the pending
        // notification ID is dropped, so a later login posts nothing.
        EventBus.instance
                .observe()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(event -> {
                    if (!(event instanceof LiveChatEvent) || !((LiveChatEvent) event).isStartedAgentLiveChat()) {
                        return;
                    }
                    notificationId = "";
                }, EventErrorLogger.INSTANCE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidPassword(char[] pin) {
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        // Only the length is checked, so any four characters pass, while a 3- or 5-character PIN
        // fails.
        return pin.length == 4;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean passwordsMatch(char[] firstPin, char[] secondPin) {
        Intrinsics.checkParameterIsNotNull(firstPin, "firstPin");
        Intrinsics.checkParameterIsNotNull(secondPin, "secondPin");
        // Both PINs must be exactly four long before their contents are compared, so two equal
        // 6-character PINs still return false.
        return firstPin.length == 4 && secondPin.length == 4 && Arrays.equals(firstPin, secondPin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<Pair<Country, PhoneInfo>> getCountryAndPhoneInfo(String phoneHint) {
        // A null, empty or unparsable hint yields a pair of new empty Country and PhoneInfo
        // objects instead of an error.
        return phoneHint != null && phoneHint.length() > 0 && phoneInfoHandler.isValidNumber(phoneHint)
                ? Observable.just(phoneInfoHandler.parsePhoneNumber(phoneHint))
                : Observable.just(new Pair<>(new Country(), new PhoneInfo()));
    }

    /**
     * Check if input values differ from the user's phone number and form a valid phone number.
     *
     * @param countryCode Input country code.
     * @param phone       Input phone number.
     * @return True if the phone number is new and valid.
     */
    @Override
    public boolean matches(String countryCode, String phone) {
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // Empty input is rejected before the session user is read.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            return false;
        }
        User user = userHandler.getUser();
        boolean phoneMatches = StringsKt.equals(phone, user.phoneInfo != null
                ? user.phoneInfo.phoneNumber : null, true);

        // The country is compared only when the phone already matches; both comparisons ignore
        // case.
        boolean countryMatches = phoneMatches &&
                StringsKt.equals(countryCode, user.phoneInfo != null
                        ? user.phoneInfo.countryCode : null, true);

        // Example: with a stored country "+1" and phone "123456", the input "+1"/"123456" returns
        // false, while "+44"/"123456" goes on to the validity check.
        return !countryMatches && phoneInfoHandler.isValidPhone(countryCode, phone);
    }

    public String getFullPhoneNumber() {
        // Refreshes user from the session first, so a logged-in session's number wins; otherwise
        // the user built by sendCode is used.
        loadSession();
        // Missing parts become empty strings, so normalizeNumber is never given null.
        String countryCode = user != null && user.phoneInfo != null && user.phoneInfo.countryCode != null
                ? user.phoneInfo.countryCode : "";
        String phoneNumber = user != null && user.phoneInfo != null && user.phoneInfo.phoneNumber != null
                ? user.phoneInfo.phoneNumber : "";
        return phoneInfoHandler.normalizeNumber(countryCode, phoneNumber);
    }

    @Override
    public PhoneInfo getPhoneInfo() {
        loadSession();
        // Returns a new empty PhoneInfo rather than null when no user or phone is known.
        return user != null && user.getPhoneInfo() != null ? user.getPhoneInfo() : new PhoneInfo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<SuccessResponse> sendCode(Country country, PhoneInfo phoneInfo) {
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(phoneInfo, "phoneInfo");
        // The normalized PhoneInfo is kept for the new user, and its flattened string is the
        // number the PIN is requested for.
        final PhoneInfo normalized = phoneInfoHandler
                .buildPhoneInfo(phoneInfo.countryCode, phoneInfo.phoneNumber);
        String simple = phoneInfoHandler.normalizeNumber(normalized.countryCode, normalized.phoneNumber);
        return mobileService.requestPin(simple, new PinRequest())
                .subscribeOn(ioScheduler)
                .map(response -> {
                    // Runs on the io thread when the reply arrives; a missing ID is stored as an
                    // empty string, so postNotificationId later skips it.
                    notificationId = response.data.notificationId != null
                            ? response.data.notificationId : "";
                    // Replaces any earlier in-memory user, so the number and country given here
                    // are what later calls use, unless loadSession finds a logged-in session.
                    user = new User();
                    user.phoneInfo = normalized;
                    user.country = country;
                    return response.data;
                })
                .observeOn(uiScheduler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<SuccessResponse> resendCode() {
        // The number is resolved when resendCode is called, not on subscribe; unlike sendCode,
        // this keeps the current user and passes PinRequest(true).
        return mobileService.requestPin(getFullPhoneNumber(), new PinRequest(true))
                .subscribeOn(ioScheduler)
                .map(response -> {
                    notificationId = response.data.notificationId != null
                            ? response.data.notificationId : "";
                    return response.data;
                })
                .observeOn(uiScheduler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<SuccessResponse> getStatus() {
        String phone = getFullPhoneNumber();
        return mobileService.requestPinCallback(phone)
                .subscribeOn(ioScheduler)
                .map(responseData -> {
                    // Any pending notification ID is cleared once the callback status reply
                    // arrives.
                    notificationId = "";
                    return responseData.data;
                })
                .observeOn(uiScheduler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<Success> resetPassword(char[] pin) {
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        // Loads the session user and token before the request; updatePin itself receives only the
        // PIN.
        loadSession();
        UserPin userPin = new UserPin(new String(pin));
        return userService.updatePin(userPin)
                .subscribeOn(ioScheduler)
                .map(SuccessDataMapper.INSTANCE)
                .observeOn(uiScheduler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<Success> setPassword(char[] pin, boolean force) {
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        loadSession();
        UserCredentials credentials = new UserCredentials();
        // Credentials combine the session device ID, the device model and the full number of the
        // current user.
        credentials.deviceId = userHandler.getDeviceId();
        credentials.deviceName = device.getDeviceModel();
        credentials.phone = getFullPhoneNumber();
        credentials.pin = new String(pin);
        credentials.force = force;
        return loginService.login(credentials)
                .subscribeOn(ioScheduler)
                .flatMap(tokenData -> {
                    // The token is only kept in memory here; logout writes it to UserSession.
                    token = tokenData.data;
                    // Fire-and-forget: the confirmation runs on its own subscription, so its
                    // failure is only logged and does not fail the login.
                    postNotificationId(notificationId);
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("SMS")
                            .putSuccess(true));
                    // The stream emits a fixed success; login errors reach the subscriber through
                    // onError instead.
                    Success success = new Success();
                    success.success = true;
                    return Observable.just(success);
                })
                .observeOn(uiScheduler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<Success> logout() {
        loadSession();
        // Without a stored token, a blank Token is used, so the check below fails inside the
        // stream and reaches subscribers as onError rather than being thrown here.
        final Token currentToken = token == null ? new Token() : token;
        return Observable.just(currentToken)
                .subscribeOn(ioScheduler)
                .flatMap((Token it) -> {
                    if (it.token == null) {
                        throw new NullPointerException("verifying token is null");
                    }
                    // The token is stored first because the push registration and both user ID
                    // calls read it back from userHandler.
                    userHandler.setToken(token);
                    notificationHandler.registerForPushNotifications();
                    LanviZa.setUserId(String.valueOf(userHandler.getToken().id));
                    notificationHandler.setUserId(userHandler.getToken().id);
                    // The profile request runs only after the token is stored in the session.
                    return userService.getProfile();
                })
                .flatMap((Data<UserProfile> response) -> {
                    final UserProfile data = response.data;
                    // The linked-user flag is set only when a profile exists and its accountUsed
                    // is true.
                    userHandler.setLinkedUser(data != null && data.accountUsed);
                    if (user != null) {
                        user.name = data != null ? data.name : null;
                    }
                    if (user != null) {
                        user.canalId = data != null ? data.canalId : null;
                    }
                    if (user != null) {
                        user.imageUrl = data != null ? data.profilePic : null;
                    }
                    analyticsManager.setProfile(user != null ? user.email : null,
                            user != null && user.phoneInfo != null
                                    ? user.phoneInfo.getPhoneNumber() : null,
                            null);
                    // Order matters: the phone check and saveUser read the in-memory user, which
                    // is cleared just below.
                    checkPhoneChanged();
                    saveUser();
                    token = null;
                    notificationId = "";
                    user = null;
                    Success success = new Success();
                    success.success = true;
                    return Observable.just(success);
                })
                .observeOn(uiScheduler);
    }

    /**
     * Save information about logged in user.
     */
    private void saveUser() {
        // A null user is not written, so the stored session user is left unchanged.
        if (user != null) {
            userHandler.setUser(user);
        }
    }

    /**
     * Send given notification ID obtained during SMS code request.
     *
     * @param notificationId Notification ID.
     */
    private void postNotificationId(String notificationId) {
        // An empty ID means none is pending, and no request is sent.
        if (notificationId.isEmpty()) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // Sent as a single-entry map under the key notification_id.
        data.put("notification_id", notificationId);
        mobileService
                .confirmSms(data)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(SmsConfirmLogger.INSTANCE, RequestErrorLogger.INSTANCE);
    }

    /**
     * Clear the has-downloaded flag when the user's phone number differs from the stored one.
     */
    private void checkPhoneChanged() {
        String phone = user != null && user.phoneInfo != null ? user.phoneInfo.getPhoneNumber() : null;

        // The comparison ignores case. A null phone never equals a stored value, so the flag
        // is cleared.
        if (!StringsKt.equals(phone, userHandler.getPreviousLoggedInNumber(), true)) {
            userHandler.setHasUserDownloaded(false);
        }
    }

    /**
     * Load user session from UserSession.
     */
    private void loadSession() {
        // When not logged in, both fields keep their current values, so the user built by sendCode
        // survives.
        if (userHandler.isLoggedIn()) {
            user = User.copy(userHandler.getUser());
            token = userHandler.getToken();
        }
    }
}

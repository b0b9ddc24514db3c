/*
 * Declares account operations for phone lookup, password checks, sending and resending
 * verification codes, setting and resetting passwords, logout and status, most returning RxJava
 * Observables. DefaultImpls bridges calls to getCountryAndPhoneInfo that omit the argument.
 */
package com.zenletor.logic.account;

import kotlin.Pair;

import com.zenletor.core.model.PhoneInfo;
import com.zenletor.entity.Country;
import com.zenletor.entity.Success;
import com.zenletor.entity.SuccessResponse;

import io.reactivex.Observable;

public interface AccountService {

    public final class DefaultImpls {
        /**
         * Bit 0 of mask marks input as omitted, so null is forwarded. A non-null handler is
         * rejected with UnsupportedOperationException before any delegation.
         */
        public static Observable getCountryAndPhoneInfo(AccountService accountService, String input, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCountryAndPhoneInfo");
            } else if ((mask & 1) != 0) {
                input = (String) null;
            }
            return accountService.getCountryAndPhoneInfo(input);
        }
    }

    /**
     * The stream emits a Country together with its PhoneInfo as one Pair.
     */
    Observable<Pair<Country, PhoneInfo>> getCountryAndPhoneInfo(String input);

    PhoneInfo getPhoneInfo();

    boolean isValidPassword(char[] password);

    boolean matches(String first, String second);

    boolean passwordsMatch(char[] password, char[] confirmation);

    Observable<SuccessResponse> sendCode(Country country, PhoneInfo phoneInfo);

    Observable<Success> setPassword(char[] password, boolean flag);

    Observable<SuccessResponse> resendCode();

    Observable<Success> resetPassword(char[] password);

    Observable<Success> logout();

    Observable<SuccessResponse> getStatus();
}

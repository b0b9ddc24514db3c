/*
 * Loads a country list from a bundled JSON raw resource with Gson, sorts it by name, and keeps it
 * in a static list shared by every instance and by the static lookups. Phone helpers strip,
 * validate, parse and format numbers with libphonenumber. The user's country is resolved from the
 * SIM country ISO, falling back to the UI locale. The static lookups see a null list until the
 * first constructor has run.
 */
package com.zenletor.logic;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.entity.Country;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Pair;

public class CountryManager {

    private final Application application;

    private final LocationSource uiLocale;

    private final Gson gson;

    /**
     * Static, so each new CountryManager replaces the list seen by findIsoByName and
     * getLoadedCountries.
     */
    private static List<Country> countries;

    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    private TelephonyManager telephonyManager;

    public CountryManager(Application application,
                          LocationSource uiLocale,
                          Gson gson) {
        this.uiLocale = uiLocale;
        this.application = application;
        this.gson = gson;

        this.telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);

        loadCountries();
    }

    /**
     * Returns the two-letter ISO of the first country whose name matches case-insensitively, or
     * null when the name is null, the list is not loaded, or nothing matches.
     */
    public static String findIsoByName(String name) {
        if (name != null && countries != null) {
            for (Country country : countries) {
                if (country != null &&
                        country.name != null &&
                        country.name.equalsIgnoreCase(name)) {
                    return country.iso;
                }
            }
        }
        return null;
    }

    private void loadCountries() {
        Type type = new TypeToken<List<Country>>() {
        }.getType();

        // the Canal platform uses the French country list
        int id = R.raw.countries_en;
        if ("canal".equals("canal"))
            id = R.raw.countries_fr;

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(id)));
            countries = gson.fromJson(bufferedReader, type);
        } catch (Exception e) {
            AppLog.error(e);
            // On a read or parse failure the list becomes empty rather than null, so sorting and
            // later loops find nothing instead of failing.
            countries = new ArrayList<>();
        }
        sortCountries();
    }

    private void sortCountries() {
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country country, Country country2) {
                // Ordering is case-sensitive, so names starting in lowercase sort after all
                // uppercase ones.
                return country.name.compareTo(country2.name);
            }
        });
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Both parts are required; normalizeNumber joins them as digits only, and the result is
     * validated as one international number. For example, "+33" and "6 12 34 56 78" become
     * "33612345678".
     */
    public boolean isValidPhone(String countryCode, String phoneNumber) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        return isValidNumber(normalizeNumber(countryCode, phoneNumber));
    }

    public boolean isValidNumber(String fullNumber) {
        if (TextUtils.isEmpty(fullNumber)) {
            return false;
        }

        boolean isValid = false;
        try {
            // Parsing with a null region needs a leading plus so the number's own country code is
            // read, turning "33612345678" into "+33612345678". Parse errors are logged and yield
            // false.
            String prefix = fullNumber != null && !fullNumber.startsWith("+") ? "+" : "";
            Phonenumber.PhoneNumber number = phoneUtil.parse(prefix + fullNumber, null);
            isValid = phoneUtil.isValidNumber(number);
        } catch (NumberParseException e) {
            AppLog.error(e);
        }
        return isValid;
    }

    /**
     * The returned pair is never null; on an invalid or unparseable number both the Country and
     * the PhoneInfo stay empty.
     */
    public Pair<Country, PhoneInfo> parsePhoneNumber(String fullNumber) {
        Country countryByNumber = new Country();
        PhoneInfo phoneInfo = new PhoneInfo();
        try {
            String prefix = fullNumber != null && !fullNumber.startsWith("+") ? "+" : "";
            Phonenumber.PhoneNumber number = phoneUtil.parse(prefix + fullNumber, null);
            if (phoneUtil.isValidNumber(number)) {
                // The country name and ISO codes come from the SIM, not from the number, so they
                // can differ from the calling code set below.
                String countryCode = this.telephonyManager.getSimCountryIso();

                if (!TextUtils.isEmpty(countryCode)) {
                    for (Country country : countries) {
                        if (country.iso.equalsIgnoreCase(countryCode)) {
                            countryByNumber.iso = country.iso;
                            countryByNumber.name = country.name;
                            countryByNumber.isoThree = country.isoThree;
                            break;
                        }
                    }
                }

                // For example, "+33612345678" gives code "+33" on the Country, plus "33" and
                // national number "612345678" on the PhoneInfo.
                String code = String.valueOf(number.getCountryCode());
                countryByNumber.code = "+" + code;
                phoneInfo.countryCode = code;
                phoneInfo.phoneNumber = String.valueOf(number.getNationalNumber());
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
        return new Pair<>(countryByNumber, phoneInfo);
    }

    public String formatNumber(String countryPrefix, String fullNumber) {
        String countryIso = null;
        if (countryPrefix != null && countryPrefix.length() > 0) {
            // The prefix is a calling code in digits; a non-numeric value throws
            // NumberFormatException here, outside the try. Its region, such as 33 to "FR", lets a
            // national number be parsed without a plus.
            int countryCodeSource = Integer.parseInt(countryPrefix);
            countryIso = phoneUtil.getRegionCodeForCountryCode(countryCodeSource);
        }

        String formattedNumber = fullNumber;
        try {
            String numberToParse = fullNumber;
            // Without a prefix the number must carry its own country code, so a plus is added as
            // in isValidNumber.
            if ((countryPrefix == null || countryPrefix.length() == 0) && !fullNumber.startsWith("+")) {
                numberToParse = "+" + fullNumber;
            }

            Phonenumber.PhoneNumber number = phoneUtil.parse(numberToParse, countryIso);
            // Only the national significant number is returned, so "0612345678" with region FR
            // becomes "612345678". On a parse failure the input comes back unchanged.
            formattedNumber = "" + number.getNationalNumber();
        } catch (NumberParseException e) {
            AppLog.error(e);
        }
        return formattedNumber;
    }

    public PhoneInfo buildPhoneInfo(String countryCode, String phoneNumber) {
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.countryCode = countryCode.replaceAll("\\D+", "");
        String normalizePhoneNumber = phoneNumber.replaceAll("\\D+", "");

        try {
            // Converting through Long drops leading zeros, so "0612" becomes "612". An empty or
            // too-long digit string fails the conversion and is kept as it is, with a warning.
            normalizePhoneNumber = String.valueOf(Long.valueOf(normalizePhoneNumber));
        } catch (NumberFormatException e) {
            AppLog.warn(e);
        }
        phoneInfo.phoneNumber = normalizePhoneNumber;
        return phoneInfo;
    }

    public Observable<Country> observeUserCountry() {
        // Lazy: the lookup runs on each subscription and emits one country, then completes, or
        // emits an error when no country matches.
        return Observable.create((ObservableOnSubscribe<Country>) emitter -> emitUserCountry(emitter));
    }

    private void emitUserCountry(ObservableEmitter< Country > emitter) throws Exception {
        String countryCode = this.telephonyManager.getSimCountryIso();
        // The SIM country takes precedence; the UI locale's country code is used only when the SIM
        // ISO is empty.
        Country defaultCountry = findCountry(TextUtils.isEmpty(countryCode) ? uiLocale.getCountryCode() : countryCode);

        if (defaultCountry != null) {
            emitter.onNext(defaultCountry);
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("Could not detect user country"));
        }
    }

    /**
     * Matches either the two- or three-letter code case-insensitively and returns the first hit;
     * null or empty input gives null.
     */
    public Country findCountry(String iso) {
        if (iso == null || iso.length() == 0) {
            return null;
        }

        for (Country country : countries) {
            if (country.iso.equalsIgnoreCase(iso) || country.isoThree.equalsIgnoreCase(iso)) {
                return country;
            }
        }
        return null;
    }

    public String normalizeNumber(String countryPrefix, String fullNumber) {
        // Keeps only digits in both parts before joining, so "+33" and "06-12" give "330612"; no
        // leading zero is removed here.
        countryPrefix = countryPrefix.replaceAll("\\D+", "");
        fullNumber = fullNumber.replaceAll("\\D+", "");
        return countryPrefix + fullNumber;
    }

    /**
     * Static access to the same shared list that getCountries returns.
     */
    public static List<Country> getLoadedCountries() {
        return countries;
    }

}

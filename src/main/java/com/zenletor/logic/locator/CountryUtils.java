/*
 * Checks whether the device, or a given two-letter code, falls in one of several fixed
 * country-code lists, and offers two small numeric helpers. Each public check hands its list to
 * matchesCountry. When no code is given, matchesCountry falls back from the network to the SIM and
 * finally to the locale's country name. The static block fills the name-to-code map and derives
 * the supported list from its values.
 */
package com.zenletor.logic.locator;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountryUtils {

    /**
     * Always resolves the device's own country, because it passes no code.
     */
    public static boolean isServiceCountry(Context context) {
        return matchesCountry(context, Arrays.asList(serviceCountryCodes), null);
    }

    /**
     * The supported codes are exactly the values of countryNameToCode, copied into countryCodeList
     * when the class loads.
     */
    public static boolean isSupportedCountry(Context context, String countryCode) {
        return matchesCountry(context, countryCodeList, countryCode);
    }

    public static boolean isDealerCountry(Context context, String countryCode) {
        return matchesCountry(context, Arrays.asList(dealerCountryCodes), countryCode);
    }

    public static boolean isProductionCountry(Context context, String countryCode) {
        if ("canal".equalsIgnoreCase("canal")) {
            return false;
        }
        "canal".equalsIgnoreCase("production");
        return matchesCountry(context, Arrays.asList(productionCountryCodes), countryCode);
    }

    public static boolean isMobileMoneyCountry(Context context, String countryCode) {
        return false;
    }

    /**
     * A non-null providedCode is used as given, with no length check; only a null one triggers the
     * device lookup. The result is upper-cased with Locale.ROOT before matching, so the lists must
     * hold upper-case codes. A code that can't be resolved yields false rather than an exception.
     */
    private static boolean matchesCountry(Context context, List<String> countries, String providedCode) {
        String isoCode = providedCode;

        if (isoCode == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                isoCode = tm.getNetworkCountryIso();

                // A null code, or one that isn't exactly two characters long, falls through to the
                // SIM's country.
                if (isoCode == null || isoCode.length() != 2) {
                    isoCode = tm.getSimCountryIso();
                }
            }

            // Also reached when no TelephonyManager is available. The display name is in the
            // device's language and is upper-cased with the default locale, so only names that
            // match a map key resolve, e.g. "SENEGAL" gives "SN".
            if (isoCode == null || isoCode.length() != 2) {
                String countryName = context.getResources().getConfiguration().locale.getDisplayCountry();
                isoCode = countryNameToCode.get(countryName.toUpperCase());
            }
        }

        // For example, a network code "gh" becomes "GH" and matches the dealer list.
        return (isoCode != null && countries.contains(isoCode.toUpperCase(Locale.ROOT)));
    }

    private static String[] serviceCountryCodes = {
            "DZ", "AO", "SH", "BJ", "BW", "BF", "BI", "CM", "CV", "CF", "TD", "KM", "CG", "DJ", "EG", "GQ", "ER", "ET", "GA", "GM", "GH",
            "GW", "GN", "CI", "KE", "LS", "LR", "LY", "MG", "MW", "ML", "MR", "MU", "YT", "MA", "MZ", "NA", "NE", "NG", "ST", "RE",
            "RW", "SN", "SC", "SL", "SO", "ZA", "SD", "SZ", "TZ", "TG", "TN", "UG", "CD", "ZM", "ZW", "SS", "CD"
    };

    private static String[] mobileMoneyCountryCodes = {
            "NG", "ZA", "KE"
    };

    private static String[] dealerCountryCodes = {
            "NG", "GH", "KE"
    };

    private static String[] ngCountryCodes = {
            "NG"
    };

    private static String[] productionCountryCodes = {
            "AO", "BJ", "BW", "BF", "BI", "CM", "CV", "CF", "TD", "KM", "CG", "ZR", "CI", "DJ", "GQ", "ER", "ET", "GA", "GM", "GH",
            "GN", "GW", "KE", "LS", "LR", "MG", "MW", "ML", "MR", "MU", "MZ", "NA", "NE", "NG", "RE", "RW", "ST", "SN", "SC", "SL",
            "SO", "ZA", "SD", "SZ", "TZ", "TG", "UG", "EH", "ZM", "ZW"
    };

    /**
     * Keys are upper-case country names; any other spelling misses and gives null.
     */
    public static final HashMap<String, String> countryNameToCode = new HashMap<>();

    private static final List<String> countryCodeList = new ArrayList<>();

    static {
        countryNameToCode.put("BENIN", "BJ");
        countryNameToCode.put("BURKINA FASO", "BF");
        countryNameToCode.put("CAMEROUN", "CM");
        countryNameToCode.put("MALI", "ML");
        countryNameToCode.put("TOGO", "TG");
        countryNameToCode.put("BURUNDI", "BI");
        countryNameToCode.put("REP.DEMOCRATIQUE DU CONGO", "CD");
        countryNameToCode.put("CONGO", "CG");
        countryNameToCode.put("COTE D'IVOIRE", "CI");
        countryNameToCode.put("DJIBOUTI", "DJ");
        countryNameToCode.put("NIGER", "NE");
        countryNameToCode.put("NIGERIA", "NG");
        countryNameToCode.put("GABON", "GA");
        countryNameToCode.put("GUINEE", "GN");
        countryNameToCode.put("GHANA", "GH");
        countryNameToCode.put("GAMBIE", "GM");
        countryNameToCode.put("GUINEE BISSAU", "GW");
        countryNameToCode.put("GUINEE EQUATORIALE", "GQ");
        countryNameToCode.put("MADAGASCAR", "MG");
        countryNameToCode.put("MAURITANIE", "MR");
        countryNameToCode.put("REP.CENTRAFRICAINE", "CF");
        countryNameToCode.put("RWANDA", "RW");
        countryNameToCode.put("SENEGAL", "SN");
        countryNameToCode.put("TCHAD", "TD");

        // The field initializers above run first because they come before this block in the
        // source, so both collections exist here; moving the block above them would throw during
        // class loading.
        countryCodeList.addAll(countryNameToCode.values());
    }

    /**
     * Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
     */
    public static long roundToLong(double value) {
        return Math.round(value);
    }

    /**
     * For example, 1500 meters gives 1.5.
     */
    public static double metersToKilometers(double meters) {
        return meters / 1000.0d;
    }

}

/*
 * Turns language tags such as "ger-DE" into Locale objects, first rewriting three-letter
 * bibliographic language codes to their terminological forms. parseLocale splits the tag on "-"
 * and passes the language part to toTerminologyCode, which can also be called on its own.
 */
package com.branovex.util;

import java.util.Locale;

public class LanguageTags {

    /**
     * @param tag language tag, optionally followed by "-" and a country.
     * @return {@link Locale}.
     */
    public static Locale parseLocale(String tag) {
        // A null tag yields null rather than an exception, whereas toTerminologyCode has no null
        // check and would throw on null.
        if (tag == null) {
            return null;
        }
        final String[] parts = tag.split("-");
        final String language = toTerminologyCode(parts[0]);
        // The country is kept only when there are exactly two parts: "fre-CA" gives language fra
        // and country CA, while "zh-Hans-CN" has three parts and keeps only zh.
        if (parts.length == 2) {
            return new Locale(language, parts[1]);
        } else {
            return new Locale(language);
        }
    }

    /**
     * Replaces bibliographic language codes by the recommended terminological alternatives for a
     * three letter code.
     */
    public static String toTerminologyCode(String languageCode) {
        // Codes of two letters or fewer pass through untouched, e.g. "de" stays "de".
        if (languageCode.length() <= 2) {
            return languageCode;
        }
        // Matching is case-sensitive: "ger" becomes "deu", but "GER" and unlisted three-letter
        // codes such as "spa" are returned as given.
        switch (languageCode) {
            case "alb":
                languageCode = "sqi";
                break;
            case "arm":
                languageCode = "hye";
                break;
            case "baq":
                languageCode = "eus";
                break;
            case "bur":
                languageCode = "mya";
                break;
            case "chi":
                languageCode = "zho";
                break;
            case "cze":
                languageCode = "ces";
                break;
            case "dut":
                languageCode = "nld";
                break;
            case "fre":
                languageCode = "fra";
                break;
            case "geo":
                languageCode = "kat";
                break;
            case "ger":
                languageCode = "deu";
                break;
            case "gre":
                languageCode = "ell";
                break;
            case "ice":
                languageCode = "isl";
                break;
            case "mac":
                languageCode = "mkd";
                break;
            case "may":
                languageCode = "msa";
                break;
            case "mao":
                languageCode = "mri";
                break;
            case "per":
                languageCode = "fas";
                break;
            case "rum":
                languageCode = "ron";
                break;
            case "slo":
                languageCode = "slk";
                break;
            case "tib":
                languageCode = "bod";
                break;
            case "wel":
                languageCode = "cym";
                break;
            default:
                break;
        }
        return languageCode;
    }
}

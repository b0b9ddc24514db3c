/*
 * Pulls a digit string out of a message, returning null unless the text is non-null and contains
 * the marker word, compared without regard to case.
 */
package com.zenletor.logic.support;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class MsisdnParserKt {
    // For text mentioning "iroko", returns its first line with every non-digit removed
    public static final String extractDigits(String msisdn) {
        String digits = null;
        if (msisdn != null) {
            CharSequence text = msisdn;
            if (StringsKt.contains(text, "iroko", true)) {
                // Only the first line is used, so for "Tel +44 20 7\nvia iroko" the marker sits on
                // the second line yet the result is "44207".
                String firstLine = (String) CollectionsKt.firstOrNull(StringsKt.split(text, new String[]{"\n"}, false, 0));
                if (firstLine != null) {
                    digits = new Regex("\\D+").replace(firstLine, "");
                }
            }
        }
        return digits;
    }
}

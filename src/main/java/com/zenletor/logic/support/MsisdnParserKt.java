package com.zenletor.logic.support;

import c.a.j;
import c.j.h;

public final class MsisdnParserKt {
    // For text mentioning "iroko", returns its first line with every non-digit removed
    public static final String extractDigits(String msisdn) {
        String digits = null;
        // Null input, or text without "iroko", yields null rather than an empty string.
        if (msisdn != null) {
            CharSequence text = msisdn;
            if (h.a(text, "iroko", true)) {
                // Text after the first newline is dropped, so digits there never appear in the
                // result.
                String firstLine = (String) j.d(h.b(text, new String[]{"\n"}, false, 0, 6, null));
                if (firstLine != null) {
                    // Example: "Call 0803 123\nmore" gives "0803123".
                    digits = new c.j.f_2("\\D+").a(firstLine, "");
                }
            }
        }
        return digits;
    }
}

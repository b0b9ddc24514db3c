package com.zenletor.logic.locator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.a.a.u;

/**
 * Date helpers that convert to UTC date-times before comparing or formatting.
 */
public final class DateUtils2 {

    public static final org.a.a.b_2 toUTCDateTime(Date date) {
        return new org.a.a.b_2(date.getTime(), org.a.a.f_2.a);
    }

    public static final org.a.a.b_2 toUTCDateTime(long millis) {
        return new org.a.a.b_2(millis, org.a.a.f_2.a);
    }

    /**
     * Counts whole days between the two instants; the result is negative when to is earlier than
     * from.
     */
    public static final int daysBetween(org.a.a.b_2 from, org.a.a.b_2 to) {
        org.a.a.g days = org.a.a.g.a((u) from, (u) to);
        return days.c();
    }

    public static final boolean isAfter(org.a.a.b_2 date, org.a.a.b_2 afterDateTime) {
        return date.c((u) afterDateTime);
    }

    /**
     * Formatting uses the English locale so month and day names do not vary with device settings.
     */
    public static final String formatDate(Date date, String formatPattern) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formatPattern, Locale.ENGLISH);
        String format = dateFormatter.format(toUTCDateTime(date).i());
        return format;
    }

    /**
     * Bit 2 of mask selects the default pattern, for example dd/MM/yyyy gives 05/03/2021; the
     * handler argument is ignored.
     */
    public static String formatDate$default(Date date, String formatPattern, int mask, Object handler) {
        if ((mask & 2) != 0) {
            formatPattern = "dd/MM/yyyy";
        }
        return formatDate(date, formatPattern);
    }
}

/*
 * Static helpers that pin dates to UTC. They convert a Date or epoch millis to a UTC Joda
 * DateTime, count whole days between instants, compare instants, and format dates in English with
 * the UTC zone.
 */
package com.zenletor.logic.locator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.ReadableInstant;

public final class DateUtils2 {

    public static final DateTime toUTCDateTime(Date date) {
        return new DateTime(date.getTime(), DateTimeZone.UTC);
    }

    public static final DateTime toUTCDateTime(long millis) {
        return new DateTime(millis, DateTimeZone.UTC);
    }

    /**
     * Days.daysBetween counts only whole days, so 36 hours gives 1, and the result is negative
     * when to comes before from.
     */
    public static final int daysBetween(DateTime from, DateTime to) {
        Days days = Days.daysBetween((ReadableInstant) from, (ReadableInstant) to);
        return days.getDays();
    }

    public static final boolean isAfter(DateTime date, DateTime afterDateTime) {
        return date.isAfter((ReadableInstant) afterDateTime);
    }

    /**
     * A new formatter is built on every call with both locale and zone fixed, so the output does
     * not depend on device settings.
     */
    public static final String formatDate(Date date, String formatPattern) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formatPattern, Locale.ENGLISH);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = dateFormatter.format(toUTCDateTime(date).toDate());
        return format;
    }

    /**
     * Bit 1 of mask (value 2) marks formatPattern as omitted, which selects the day/month/year
     * pattern. The date argument is always used as given.
     */
    public static String formatDate$default(Date date, String formatPattern, int mask, Object handler) {
        if ((mask & 2) != 0) {
            formatPattern = "dd/MM/yyyy";
        }
        return formatDate(date, formatPattern);
    }
}

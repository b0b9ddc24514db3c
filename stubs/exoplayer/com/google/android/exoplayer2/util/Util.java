// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.Util, the
// device constants and the small helpers the player SDK and this stand-in use.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final String DEVICE = Build.DEVICE;
    public static final String MANUFACTURER = Build.MANUFACTURER;
    public static final String MODEL = Build.MODEL;

    private static final Pattern XS_DATE_TIME = Pattern.compile(
            "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([.,](\\d+))?([Zz]|((\\+|-)(\\d?\\d):?(\\d\\d)))?");
    private static final Pattern XS_DURATION = Pattern.compile(
            "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$");

    private Util() {
    }

    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /** True for a URI without a scheme or with the file scheme. */
    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    /** The ISO 639-2/T three-letter code of a language, lower case; null stays null. */
    public static String normalizeLanguageCode(String language) {
        if (language == null) {
            return null;
        }
        try {
            return new Locale(language).getISO3Language();
        } catch (Exception e) {
            return language.toLowerCase(Locale.US);
        }
    }

    public static void closeQuietly(DataSource dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException e) {
            // Ignored.
        }
    }

    public static long getPlayoutDurationForMediaDuration(long mediaDuration, float speed) {
        if (speed == 1f) {
            return mediaDuration;
        }
        return Math.round((double) mediaDuration / speed);
    }

    public static byte[] getBytesFromHexString(String hexString) {
        byte[] data = new byte[hexString.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int stringOffset = i * 2;
            data[i] = (byte) ((Character.digit(hexString.charAt(stringOffset), 16) << 4)
                    + Character.digit(hexString.charAt(stringOffset + 1), 16));
        }
        return data;
    }

    /** value * multiplier / divisor without overflowing for large timestamps. */
    public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
        if (divisor >= multiplier && divisor % multiplier == 0) {
            return timestamp / (divisor / multiplier);
        } else if (divisor < multiplier && multiplier % divisor == 0) {
            return timestamp * (multiplier / divisor);
        }
        return (long) (timestamp * ((double) multiplier / divisor));
    }

    /** Milliseconds of an xs:duration such as PT1H2M3.5S; negative when it starts with '-'. */
    public static long parseXsDuration(String value) {
        Matcher matcher = XS_DURATION.matcher(value);
        if (!matcher.matches()) {
            return (long) (Double.parseDouble(value) * 3600 * 1000);
        }
        boolean negated = !TextUtils.isEmpty(matcher.group(1));
        double years = parsePart(matcher.group(3));
        double months = parsePart(matcher.group(5));
        double days = parsePart(matcher.group(7));
        double hours = parsePart(matcher.group(10));
        double minutes = parsePart(matcher.group(12));
        double seconds = parsePart(matcher.group(14));
        double ms = (years * 31556908 + months * 2629739 + days * 86400 + hours * 3600 + minutes * 60
                + seconds) * 1000;
        long durationMs = (long) ms;
        return negated ? -durationMs : durationMs;
    }

    private static double parsePart(String part) {
        return TextUtils.isEmpty(part) ? 0 : Double.parseDouble(part);
    }

    /** Milliseconds since the epoch of an xs:dateTime such as 2019-01-02T03:04:05.6Z. */
    public static long parseXsDateTime(String value) throws ParserException {
        Matcher matcher = XS_DATE_TIME.matcher(value);
        if (!matcher.matches()) {
            throw new ParserException("Invalid date/time format: " + value);
        }
        int timezoneShift = 0;
        if (matcher.group(9) != null && !matcher.group(9).equalsIgnoreCase("Z")) {
            timezoneShift = Integer.parseInt(matcher.group(12)) * 60 + Integer.parseInt(matcher.group(13));
            if ("-".equals(matcher.group(11))) {
                timezoneShift *= -1;
            }
        }
        Calendar dateTime = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        dateTime.clear();
        dateTime.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
        if (!TextUtils.isEmpty(matcher.group(8))) {
            dateTime.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0." + matcher.group(8)) * 1000));
        }
        long time = dateTime.getTimeInMillis();
        return timezoneShift != 0 ? time - timezoneShift * 60000L : time;
    }
}

package com.branovex.util;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TextFormat {


    /**
     * @param duration of the video in the given time unit.
     * @return a text representation of a duration in the format HH:mm:ss, never using hours if the duration is less than 1 hr.
     */
    public static String formatDuration(long duration, TimeUnit timeUnit) {
        // Conversion truncates; 1999 ms becomes 1 second.
        long seconds = TimeUnit.SECONDS.convert(duration, timeUnit);
        return formatDuration(seconds, false);
    }

    public static String formatDuration(long seconds) {
        return formatDuration(seconds, false);
    }


    /**
     * @param seconds     of the video in seconds.
     * @param alwaysHours if <code>true</code> we always show a value for the hours.
     * @return a text representation of a duration in the format HH:mm:ss, never using hours if the duration is less than 1 hr.
     */
    public static String formatDuration(long seconds, boolean alwaysHours) {
        // Multiplying by 1000 overflows for values above about 9.2e15 seconds.
        return formatTimecode(seconds * 1000, alwaysHours, false);
    }


    /**
     * @param milliseconds    of the video in milliseconds.
     * @param alwaysHours     if <code>true</code> we always show a value for the hours.
     * @param alwaysMillisecs if <code>true</code> we always show a value for milliseconds.
     * @return a text representation of a timecode in the format HH:mm:ss.xxx, never using hours if the duration is less than 1 hr.
     */
    public static String formatTimecode(long milliseconds, boolean alwaysHours, boolean alwaysMillisecs) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());

        // Despite its name, this holds milliseconds.
        long secondsZ = milliseconds;
        if (secondsZ < 0) {
            sb.append("-");
            // Math.abs of Long.MIN_VALUE stays negative, so that one input still yields negative
            // fields.
            secondsZ = Math.abs(secondsZ);
        }

        long rest = secondsZ / 1000;
        long millis = secondsZ % 1000;

        // Example: 3725500 ms gives 1 h, 2 min, 5 s and 500 ms, shown as 01:02:05 or 01:02:05.500.
        long seconds = rest % 60;
        rest /= 60;
        long minutes = rest % 60;
        long hours = rest / 60;
        if (!alwaysMillisecs) {
            if (alwaysHours || hours > 0) {
                formatter.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                // Minutes are not capped, but only once hours are 0, so they stay below 60.
                formatter.format("%02d:%02d", minutes, seconds);
            }
        } else {
            if (alwaysHours || hours > 0) {
                formatter.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
            } else {
                formatter.format("%02d:%02d.%03d", minutes, seconds, millis);
            }
        }
        return sb.toString();
    }

    /**
     * @param bytes number of bytes.
     * @return the number of bytes in human friendly format: "dd.dd [KB | MB | GB]" or "d bytes"
     */
    public static String formatBytes(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Units are binary: 1536 bytes prints as 1.5 KB. DecimalFormat uses the default locale, so
        // the decimal mark may be a comma.
        if (bytes >= 1024) {
            float sizeInKB = bytes / 1024f;
            // The GB threshold is compared in KB: 1048576 KB, which is 1 GiB.
            if (sizeInKB >= (1024 * 1024)) {
                return decimalFormat.format(sizeInKB / 1024 / 1024) + " GB";
            } else if (sizeInKB >= 1024) {
                return decimalFormat.format(sizeInKB / 1024) + " MB";
            } else {
                return decimalFormat.format(sizeInKB) + " KB";
            }
        } else {
            // Negative values always fall through to this branch, e.g. -5 bytes.
            return new DecimalFormat("#").format(bytes) + " bytes";
        }
    }

    /**
     * @param bitrate in bps.
     * @return a human friendly format of the bitrate in bps/Kbps/Mbps (1.5 Kbps).
     */
    public static String formatBitrate(int bitrate) {
        return formatBitrate((long) bitrate);
    }

    /**
     * @param bitrate in bps.
     * @return a human friendly format of the bitrate in Kbps/Mbps (1.5 Kbps) = 1500 bps.
     */
    public static String formatBitrate(long bitrate) {
        // Units are decimal: 1500 gives 1.5 Kbps. Locale.US fixes the decimal mark as a dot.
        if (bitrate < 1000) {
            return bitrate + " bps";
        } else {
            float bitKbps = bitrate / 1000f;
            if (bitKbps < 1000) {
                return String.format(Locale.US, "%.1f Kbps", bitKbps);
            } else {
                float bitMbps = bitKbps / 1000f;
                return String.format(Locale.US, "%.1f Mbps", bitMbps);
            }
        }
    }

    /**
     * An empty collection gives an empty string; a null element is appended as "null".
     */
    public static String join(Collection<String> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        int size = collection.size();
        int i = 0;
        for (String st : collection) {
            builder.append(st);
            i++;
            if (i < size) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

}

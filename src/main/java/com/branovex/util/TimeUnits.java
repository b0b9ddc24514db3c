/*
 * Converts microseconds to milliseconds, truncating, e.g. 1999 µs gives 1 ms.
 */
package com.branovex.util;

import java.util.concurrent.TimeUnit;

public class TimeUnits {


    public static long microsToMillis(long timeUs) {
        return TimeUnit.MILLISECONDS.convert(timeUs, TimeUnit.MICROSECONDS);
    }

}

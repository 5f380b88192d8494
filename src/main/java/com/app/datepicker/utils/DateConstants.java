/*
 * Fixed picker bounds: months 1 to 12, hours 0 to 23, minutes 0 to 59, days from 1, plus a year
 * span count.
 */
package com.app.datepicker.utils;

public class DateConstants {
    public final static int DEFAULT_MIN_YEAR = 2015;
    public final static int MIN_MONTH = 1;
    public final static int MAX_MONTH = 12;
    public final static int MIN_DAY = 1;
    public final static int MIN_HOUR = 0;
    public final static int MAX_HOUR = 23;
    public final static int MIN_MINUTE = 0;
    public final static int MAX_MINUTE = 59;
    /**
     * Zero-pads to two digits with String.format, so 7 becomes 07.
     */
    public final static String FORMAT  = "%02d";
    public final static int YEAR_COUNT = 50;
}

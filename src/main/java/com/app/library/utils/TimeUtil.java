package com.app.library.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Describe:时间工具类
 * <p>
 * The period helpers return the first or the last moment of today, yesterday, this week (Monday
 * to Sunday), this month, this quarter and this year in the default time zone.
 */
public class TimeUtil {

    private static final String PATTERN_LONG = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_SHORT = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_YMD = "yyyy-MM-dd";

    private TimeUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（或带 T 分隔、毫秒）转 "yyyy-MM-dd"；无法解析时原样返回
     */
    public static String Str2StrYMD(String time) {
        Date date = parse(time, PATTERN_YMD);
        return date == null ? time : format(date, PATTERN_YMD);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy-MM-dd HH:mm"（去掉秒）；无法解析时原样返回
     */
    public static String StrLong2StrShort(String time) {
        Date date = parse(time, PATTERN_SHORT);
        return date == null ? time : format(date, PATTERN_SHORT);
    }

    /**
     * Date 转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String date2String(Date date) {
        return format(date, PATTERN_LONG);
    }

    /**
     * Date 转 "yyyy-MM-dd"
     */
    public static String date2StringYY_MM_DD(Date date) {
        return format(date, PATTERN_YMD);
    }

    /**
     * 今天0点
     */
    public static Date getTimesmorning() {
        return startOfDay(Calendar.getInstance()).getTime();
    }

    /**
     * 昨天0点
     */
    public static Date getYesterdaymorning() {
        Calendar c = startOfDay(Calendar.getInstance());
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    /**
     * 本周一0点
     */
    public static Date getTimesWeekmorning() {
        return weekStart().getTime();
    }

    /**
     * 本周日23:59:59
     */
    public static Date getTimesWeeknight() {
        Calendar c = weekStart();
        c.add(Calendar.DAY_OF_MONTH, 7);
        return endBefore(c);
    }

    /**
     * 本月1号0点
     */
    public static Date getTimesMonthmorning() {
        return monthStart(Calendar.getInstance()).getTime();
    }

    /**
     * 本月最后一天23:59:59
     */
    public static Date getTimesMonthnight() {
        Calendar c = monthStart(Calendar.getInstance());
        c.add(Calendar.MONTH, 1);
        return endBefore(c);
    }

    /**
     * 本季度第一天0点
     */
    public static Date getCurrentQuarterStartTime() {
        return quarterStart().getTime();
    }

    /**
     * 本季度最后一天23:59:59
     */
    public static Date getCurrentQuarterEndTime() {
        Calendar c = quarterStart();
        c.add(Calendar.MONTH, 3);
        return endBefore(c);
    }

    /**
     * 今年1月1号0点
     */
    public static Date getCurrentYearStartTime() {
        return yearStart().getTime();
    }

    /**
     * 今年12月31号23:59:59
     */
    public static Date getCurrentYearEndTime() {
        Calendar c = yearStart();
        c.add(Calendar.YEAR, 1);
        return endBefore(c);
    }

    // ------------------------------------------------------------------------------------------

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads the leading date (and time, as far as the pattern goes) of the text; a 'T' between
     * date and time is read as a space and anything after the pattern, such as seconds or
     * milliseconds, is ignored.
     */
    private static Date parse(String time, String pattern) {
        if (StringUtil.isBlank(time)) {
            return null;
        }
        String text = time.trim();
        if (text.length() >= 10 && text.length() <= 13 && text.matches("\\d+")) {
            // A bare number of 10 to 13 digits is an epoch time: seconds (10 digits) or milliseconds.
            long value = Long.parseLong(text);
            return new Date(text.length() == 10 ? value * 1000L : value);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        return sdf.parse(text.replace('T', ' '), new ParsePosition(0));
    }

    private static Calendar startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar weekStart() {
        Calendar c = startOfDay(Calendar.getInstance());
        // Days since Monday: SUNDAY=1 → 6, MONDAY=2 → 0, …
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c;
    }

    private static Calendar monthStart(Calendar c) {
        startOfDay(c);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private static Calendar quarterStart() {
        Calendar c = monthStart(Calendar.getInstance());
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return c;
    }

    private static Calendar yearStart() {
        Calendar c = monthStart(Calendar.getInstance());
        c.set(Calendar.MONTH, Calendar.JANUARY);
        return c;
    }

    /**
     * 给定时刻前一秒（前一天的23:59:59）
     */
    private static Date endBefore(Calendar c) {
        c.add(Calendar.SECOND, -1);
        return c.getTime();
    }
}

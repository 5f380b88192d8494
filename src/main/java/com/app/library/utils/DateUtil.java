package com.app.library.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Describe:日期描述工具类
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    /**
     * 消息时间描述
     * <p>
     * Today shows the time only ("14:05"), yesterday "昨天 14:05", earlier days of the current week
     * (weeks start on Monday) the weekday ("星期二 14:05"), earlier days of this year "03-08 14:05",
     * older dates "2019-03-08 14:05". The time is "下午2:05" style when the device uses a 12-hour
     * clock. A date in the future is described like today or by its full date.
     */
    public static String getTimeDescribe(Context context, Date date) {
        if (date == null) {
            return "";
        }
        boolean is24 = context == null || DateFormat.is24HourFormat(context);
        String time = new SimpleDateFormat(is24 ? "HH:mm" : "ah:mm", Locale.CHINA).format(date);

        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);

        Calendar todayStart = startOfDay(now);
        long diffDays = daysBetween(todayStart, startOfDay(target));
        if (diffDays == 0) {
            return time;
        }
        if (diffDays == 1) {
            return "昨天 " + time;
        }
        if (diffDays > 1) {
            Calendar weekStart = (Calendar) todayStart.clone();
            int offset = (weekStart.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            weekStart.add(Calendar.DAY_OF_MONTH, -offset);
            if (!target.before(weekStart)) {
                return WEEK_DAYS[target.get(Calendar.DAY_OF_WEEK) - 1] + " " + time;
            }
            if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date) + " " + time;
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " " + time;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * 两个零点之间相差的天数（from 晚于 to 时为正）
     */
    private static long daysBetween(Calendar from, Calendar to) {
        long diff = from.getTimeInMillis() - to.getTimeInMillis();
        // Rounded, so a daylight-saving hour does not change the day count.
        return Math.round(diff / (24d * 60 * 60 * 1000));
    }
}

/*
 * Converts times between milliseconds, the display pattern year年month月day日 and the request pattern
 * yyyy-MM-dd HH:mm:ss. Display strings of that form go into getRequestStartTime and
 * getRequestEndTime. These widen the day to its first second, and to its last second or the
 * current moment. Both formatters are held once in the object and reused by every call.
 */
package com.selnovio.SellerAssistant.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CalendarDateFormatUtil{

    /**
     * The display pattern has no time fields, so parsing one of its strings yields midnight of
     * that day in the default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    private val resultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun getNowTime(): Pair<Long, String> {
        val date = Date()
        return Pair(date.time, dateFormat.format(date))
    }

    fun getDefaultStartTime(): Pair<Long, String> {
        val calendar = Calendar.getInstance(Locale.CHINA)
        // Steps back 30 calendar days from now, then sets hour, minute and second to zero, giving
        // the start of that day.
        calendar.add(Calendar.DATE, -(30))
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return Pair(calendar.timeInMillis, dateFormat.format(calendar.time))
    }

    fun getTimeString(date: Date): String = dateFormat.format(date)

    fun getRequestStartTime(start: String): String {
        // parse throws ParseException when the string does not follow the display pattern, so only
        // strings in the year年month月day日 form are accepted.
        val startDate = dateFormat.parse(start)
        return getRequestStartTime(startDate.time)
    }

    fun getRequestEndTime(end: String): String {
        val endDate = dateFormat.parse(end)
        return getRequestEndTime(endDate.time)
    }

    private fun getRequestStartTime(startMilliseconds: Long): String {
        val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = Date(startMilliseconds)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return resultDateFormat.format(calendar.time)
    }

    private fun getRequestEndTime(endMilliseconds: Long): String {
        val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = Date(endMilliseconds)
        // A day equal to today ends at the current moment instead of 23:59:59, so the returned end
        // time is never later than now.
        if (isToday(endMilliseconds)) return resultDateFormat.format(Date())
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        return resultDateFormat.format(calendar.time)
    }

    private fun isToday(milliseconds: Long): Boolean {
        val todayCalendar = Calendar.getInstance()
        todayCalendar.time = Date()
        val endCalendar = Calendar.getInstance()
        endCalendar.time = Date(milliseconds)
        // Only year, month and day of month are compared, so any time on the same calendar day
        // counts as today.
        return todayCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) &&
                todayCalendar.get(Calendar.DATE) == endCalendar.get(Calendar.DATE)
    }

}

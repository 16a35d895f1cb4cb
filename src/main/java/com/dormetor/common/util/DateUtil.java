/*
 * Computes the start and end instants of calendar ranges in the default time zone. Each public
 * method positions a fresh Calendar on the wanted day, and begin or end then sets its time to
 * 00:00:00.000 or 23:59:59.999. Week ranges come from monday, which walks back to Monday whatever
 * the locale's first weekday is. A week's end is that Monday plus six days.
 */
package com.dormetor.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期范围：今天、昨天、本周、上周、本月、上月的开始（00:00:00）与结束（23:59:59）。
 * 一周从周一开始。
 */
public class DateUtil {

    //今天开始
    public static Date getDayBegin() {
        return begin(Calendar.getInstance());
    }

    //今天结束
    public static Date getDayEnd() {
        return end(Calendar.getInstance());
    }

    //昨天开始
    public static Date getBeginDayOfYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return begin(cal);
    }

    //昨天结束
    public static Date getEndDayOfYesterDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return end(cal);
    }

    //本周开始（周一）
    public static Date getBeginDayOfWeek() {
        return begin(monday(0));
    }

    //本周结束（周日）
    public static Date getEndDayOfWeek() {
        Calendar cal = monday(0);
        cal.add(Calendar.DATE, 6);
        return end(cal);
    }

    //上周开始
    public static Date getPreviousBeginDayOfWeek() {
        return begin(monday(-1));
    }

    //上周结束
    public static Date getPreviousEndDayOfWeek() {
        Calendar cal = monday(-1);
        cal.add(Calendar.DATE, 6);
        return end(cal);
    }

    //本月开始
    public static Date getBeginDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return begin(cal);
    }

    //本月结束
    public static Date getEndDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        // getActualMaximum gives the real length of this month, for example 29 for February in a
        // leap year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return end(cal);
    }

    //上月开始
    public static Date getPreviousBeginDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 before the month moves, so the result is always the 1st of the
        // previous month.
        cal.add(Calendar.MONTH, -1);
        return begin(cal);
    }

    //上月结束
    public static Date getPreviousEndDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Stepping back one day from the 1st lands on the last day of the previous month, whatever
        // its length.
        cal.add(Calendar.DATE, -1);
        return end(cal);
    }

    //本周（weeks=0）或之前第几周的周一
    private static Calendar monday(int weeks) {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Monday 2, so Wednesday (4) steps back 2 days, and Sunday,
        // counted as the week's last day, steps back 6.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        // weeks = -1 moves a further seven days back; on a Wednesday that is -2 - 7 = -9 days.
        cal.add(Calendar.DATE, -back + 7 * weeks);
        return cal;
    }

    private static Date begin(Calendar cal) {
        // Mutates the Calendar passed in; every caller hands over its own fresh instance.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static Date end(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }
}

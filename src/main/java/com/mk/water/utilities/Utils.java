package com.mk.water.utilities;

import com.mk.water.util.DateUtils;

import java.util.Calendar;

/**
 * The two date helpers of the older classes that util.DateUtils has no member for.
 */
public class Utils {

    /**
     * True when the "ddMMyyyy" date key is today's; a null key is never today.
     */
    public static boolean isToday(String date) {
        return date != null && date.equals(DateUtils.todayDateKey());
    }

    /**
     * The first day of the given calendar's month.
     */
    public static Calendar getMinDayDate(Calendar date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        return calendar;
    }
}

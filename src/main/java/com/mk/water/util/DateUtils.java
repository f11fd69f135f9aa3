package com.mk.water.util;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.mk.water.R;
import com.mk.water.bases.Source;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * These methods use SimpleDateFormat with the device's default locale and time zone, so "today"
 * changes at local midnight.
 */
public final class DateUtils {
    private static final String TAG = "Time";

    @SuppressLint("SimpleDateFormat")
    public static final String todayDateKey() {
        // The key is ddMMyyyy: day 5 of month 3 gives a key starting "0503". Such keys begin with
        // the day, so string order is not date order.
        String s = new SimpleDateFormat("ddMMyyyy").format(new Date());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyyyy\").format(Date())");
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatTime(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE. The calendar is lenient, so hour
        // 25 rolls over to 01. (7, 5) gives "07:05".
        calendar.set(11, hour);
        calendar.set(12, min);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String s = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"HH:mm\").format(calendar.time)");
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatDateKey(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        // Uses the same pattern as todayDateKey, so a calendar on today's date yields the same
        // key.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        String s = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyyyy\").format(calendar.time)");
        return s;
    }

    public static final String monthName(Calendar date, Context ctx) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // Field 2 is Calendar.MONTH, counted from 0 (January) to 11 (December). Any other value,
        // such as UNDECIMBER in lunar calendars, also yields December.
        switch (date.get(2)) {
            case 0: {
                String string = ctx.getString(R.string.january);
                Intrinsics.checkExpressionValueIsNotNull(string, "ctx.getString(R.string.january)");
                return string;
            }
            case 1: {
                String string2 = ctx.getString(R.string.february);
                Intrinsics.checkExpressionValueIsNotNull(string2, "ctx.getString(R.string.february)");
                return string2;
            }
            case 2: {
                String string3 = ctx.getString(R.string.march);
                Intrinsics.checkExpressionValueIsNotNull(string3, "ctx.getString(R.string.march)");
                return string3;
            }
            case 3: {
                String string4 = ctx.getString(R.string.april);
                Intrinsics.checkExpressionValueIsNotNull(string4, "ctx.getString(R.string.april)");
                return string4;
            }
            case 4: {
                String string5 = ctx.getString(R.string.may);
                Intrinsics.checkExpressionValueIsNotNull(string5, "ctx.getString(R.string.may)");
                return string5;
            }
            case 5: {
                String string6 = ctx.getString(R.string.june);
                Intrinsics.checkExpressionValueIsNotNull(string6, "ctx.getString(R.string.june)");
                return string6;
            }
            case 6: {
                String string7 = ctx.getString(R.string.july);
                Intrinsics.checkExpressionValueIsNotNull(string7, "ctx.getString(R.string.july)");
                return string7;
            }
            case 7: {
                String string8 = ctx.getString(R.string.august);
                Intrinsics.checkExpressionValueIsNotNull(string8, "ctx.getString(R.string.august)");
                return string8;
            }
            case 8: {
                String string9 = ctx.getString(R.string.september);
                Intrinsics.checkExpressionValueIsNotNull(string9, "ctx.getString(R.string.september)");
                return string9;
            }
            case 9: {
                String string10 = ctx.getString(R.string.october);
                Intrinsics.checkExpressionValueIsNotNull(string10, "ctx.getString(R.string.october)");
                return string10;
            }
            case 10: {
                String string11 = ctx.getString(R.string.november);
                Intrinsics.checkExpressionValueIsNotNull(string11, "ctx.getString(R.string.november)");
                return string11;
            }
            case 11: {
                String string12 = ctx.getString(R.string.december);
                Intrinsics.checkExpressionValueIsNotNull(string12, "ctx.getString(R.string.december)");
                return string12;
            }
            default: {
                final String string13 = ctx.getString(R.string.december);
                Intrinsics.checkExpressionValueIsNotNull(string13, "ctx.getString(R.string.december)");
                return string13;
            }
        }
    }

    /**
     * Parses a 14-digit ddMMyyyyHHmmss key as written by nowDateTimeKey or formatDateTimeKey. A
     * malformed string throws its ParseException unchecked.
     */
    public static final Calendar parseDateTime(String date) {
        try {
            Intrinsics.checkParameterIsNotNull(date, "date");
            final Date parse = new SimpleDateFormat("ddMMyyyyHHmmss").parse(date);
            final Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(parse);
            Intrinsics.checkExpressionValueIsNotNull(calendarDate, "calendarDate");
            return calendarDate;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static final String nowDateTimeKey() {
        String s = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyyyyHHmmss\").format(Date())");
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatDateTimeKey(Calendar date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        // The pattern stops at seconds, so milliseconds are lost on a round trip through
        // parseDateTime.
        final Date date2 = new Date(date.getTimeInMillis());
        String s = simpleDateFormat.format(date2);
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyy\u2026(Date(date.timeInMillis))");
        return s;
    }

    public static final Calendar parseDateTimeFixedDay(String date) {
        try {
            Intrinsics.checkParameterIsNotNull(date, "date");
            final Date parse = new SimpleDateFormat("ddMMyyyyHHmmss").parse(date);
            final Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(parse);
            // Keeps the parsed time of day but moves it to one fixed date
            calendarDate.set(1994, 12, 27);
            Intrinsics.checkExpressionValueIsNotNull(calendarDate, "calendarDate");
            return calendarDate;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final String todayLabel() {
        // Style 1 is DateFormat.LONG, spelled out in the device locale. Source.instance must hold
        // a context.
        final DateFormat dateInstance = DateFormat.getDateInstance(1, Locale.getDefault());
        return Source.Companion.getAppContext().getString(R.string.today) + ", " + dateInstance.format(new Date());
    }

    public static final String formatDate(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        // Same LONG style and default locale as todayLabel.
        final DateFormat dateInstance = DateFormat.getDateInstance(1, Locale.getDefault());
        String format = dateInstance.format(calendar.getTimeInMillis());
        Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(calendar.timeInMillis)");
        return format;
    }

    public static final Calendar parseTime(String time) {
        try {
            Intrinsics.checkParameterIsNotNull(time, "time");
            // Only hour and minute come from the text; the date, seconds and milliseconds stay
            // those of now. Lenient parsing accepts a one-digit hour such as "7:00".
            final Date parse = new SimpleDateFormat("HH:mm").parse(time);
            final Calendar instance = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance()");
            instance.set(11, parse.getHours());
            instance.set(12, parse.getMinutes());
            return instance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final int daysInMonth(Calendar date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        final GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Fields 1 and 2 are YEAR and MONTH. Day 1 is set so the maximum refers to that month:
        // February of a leap year gives 29.
        gregorianCalendar.set(date.get(1), date.get(2), 1);
        return gregorianCalendar.getActualMaximum(5);
    }

    public static final Integer[] parseHourMinute(String time) {
        try {
            Intrinsics.checkParameterIsNotNull(time, "time");
            final Date parse = new SimpleDateFormat("HH:mm").parse(time);
            // "7:00" gives [7, 0]. A string that does not parse throws unchecked.
            return new Integer[] { parse.getHours(), parse.getMinutes() };
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final Calendar parseDate(String dateString) {
        try {
            Intrinsics.checkParameterIsNotNull(dateString, "dateString");
            // The pattern has no time part, so the result is midnight at the start of that day in
            // the default time zone.
            final Date parse = new SimpleDateFormat("ddMMyyyy").parse(dateString);
            final Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(parse);
            Intrinsics.checkExpressionValueIsNotNull(calendarDate, "calendarDate");
            return calendarDate;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final Calendar lastDayOfMonth(Calendar date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        final Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays that of now. Field 5 is
        // DAY_OF_MONTH.
        calendar.set(date.get(1), date.get(2), 1);
        calendar.set(5, calendar.getActualMaximum(5));
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        return calendar;
    }

    public static final String formatDayMonth(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        StringBuilder sb = new StringBuilder();
        // The day is not zero-padded but the month is, so day 5 of month 3 gives "5.03". MONTH
        // counts from 0, hence the + 1.
        sb.append(String.valueOf(calendar.get(5)));
        sb.append(".");
        sb.append((calendar.get(2) + 1 < 10) ? (Object) ("0" + (calendar.get(2) + 1)) : (Object) Integer.valueOf(calendar.get(2) + 1));
        return sb.toString();
    }

    // Rethrows checked parse errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

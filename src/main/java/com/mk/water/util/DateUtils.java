/*
 * Converts between Calendar or Date values and the strings the app stores as keys or shows as
 * labels. Three compact formats act as keys: ddMMyyyy for days (todayDateKey, formatDateKey,
 * parseDate), ddMMyyyyHHmmss for moments (nowDateTimeKey, formatDateTimeKey, parseDateTime) and
 * HH:mm for times of day (formatTime, parseTime, parseHourMinute). Each parser reads what its
 * formatter writes. Labels come from string resources or the LONG DateFormat style in the default
 * locale. Every call builds its own formatter, so calls share no formatter state, and parse
 * failures leave through sneakyThrow as the original checked exception.
 */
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

public final class DateUtils {
    private static final String TAG = "Time";

    @SuppressLint("SimpleDateFormat")
    public static final String todayDateKey() {
        // Eight zero-padded digits, day then month then year. AppSettings appends this to its
        // per-day keys, so the key changes at local midnight.
        String s = new SimpleDateFormat("ddMMyyyy").format(new Date());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyyyy\").format(Date())");
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatTime(int hour, int min) {
        // Starts from now; only the hour and minute are replaced, and the other fields do not
        // matter because only HH:mm is printed.
        Calendar calendar = Calendar.getInstance();
        // The calendar is lenient, so hour 25 rolls over to 01. (7, 5) gives "07:05".
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String s = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"HH:mm\").format(calendar.time)");
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatDateKey(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        String s = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyyyy\").format(calendar.time)");
        return s;
    }

    public static final String monthName(Calendar date, Context ctx) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // MONTH is counted from 0 (January) to 11 (December). Any other value, such as UNDECIMBER
        // in lunar calendars, also yields December.
        switch (date.get(Calendar.MONTH)) {
            case 0: {
                String name = ctx.getString(R.string.january);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.january)");
                return name;
            }
            case 1: {
                String name = ctx.getString(R.string.february);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.february)");
                return name;
            }
            case 2: {
                String name = ctx.getString(R.string.march);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.march)");
                return name;
            }
            case 3: {
                String name = ctx.getString(R.string.april);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.april)");
                return name;
            }
            case 4: {
                String name = ctx.getString(R.string.may);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.may)");
                return name;
            }
            case 5: {
                String name = ctx.getString(R.string.june);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.june)");
                return name;
            }
            case 6: {
                String name = ctx.getString(R.string.july);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.july)");
                return name;
            }
            case 7: {
                String name = ctx.getString(R.string.august);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.august)");
                return name;
            }
            case 8: {
                String name = ctx.getString(R.string.september);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.september)");
                return name;
            }
            case 9: {
                String name = ctx.getString(R.string.october);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.october)");
                return name;
            }
            case 10: {
                String name = ctx.getString(R.string.november);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.november)");
                return name;
            }
            case 11: {
                String name = ctx.getString(R.string.december);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.december)");
                return name;
            }
            default: {
                final String name = ctx.getString(R.string.december);
                Intrinsics.checkExpressionValueIsNotNull(name, "ctx.getString(R.string.december)");
                return name;
            }
        }
    }

    public static final Calendar parseDateTime(String date) {
        try {
            Intrinsics.checkParameterIsNotNull(date, "date");
            // Reads the 14-digit form that nowDateTimeKey and formatDateTimeKey write. A malformed
            // string throws ParseException unchecked through sneakyThrow.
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
        // Only the instant is carried over, so the text is in the formatter's default time zone,
        // not the time zone of the given calendar.
        final Date time = new Date(date.getTimeInMillis());
        String s = simpleDateFormat.format(time);
        Intrinsics.checkExpressionValueIsNotNull(s, "SimpleDateFormat(\"ddMMyy\u2026(Date(date.timeInMillis))");
        return s;
    }

    /**
     * Reads the same 14-digit form as parseDateTime, and rethrows a malformed string the same way.
     */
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

    /**
     * Joins the localized "today" string and the long date with ", ".
     */
    public static final String todayLabel() {
        // The LONG style is spelled out in the device locale. Source.instance must hold a context.
        final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        return Source.Companion.getAppContext().getString(R.string.today) + ", " + dateInstance.format(new Date());
    }

    public static final String formatDate(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // format(Object) accepts the millisecond count as a Long, so no Date has to be built.
        String format = dateInstance.format(calendar.getTimeInMillis());
        Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(calendar.timeInMillis)");
        return format;
    }

    public static final Calendar parseTime(String time) {
        try {
            Intrinsics.checkParameterIsNotNull(time, "time");
            // The result is today with the parsed clock time; "7:00" sets hour 7 and minute 0,
            // while seconds and milliseconds stay those of now.
            final Date parse = new SimpleDateFormat("HH:mm").parse(time);
            final Calendar calendar = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
            calendar.set(Calendar.HOUR_OF_DAY, parse.getHours());
            calendar.set(Calendar.MINUTE, parse.getMinutes());
            return calendar;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final int daysInMonth(Calendar date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        final GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Day 1 is set so the maximum refers to that month: February of a leap year gives 29.
        gregorianCalendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        return gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static final Integer[] parseHourMinute(String time) {
        try {
            Intrinsics.checkParameterIsNotNull(time, "time");
            final Date parse = new SimpleDateFormat("HH:mm").parse(time);
            // Two elements, hour then minute: "20:00" gives {20, 0}.
            return new Integer[] { parse.getHours(), parse.getMinutes() };
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final Calendar parseDate(String dateString) {
        try {
            Intrinsics.checkParameterIsNotNull(dateString, "dateString");
            // The pattern has no time part, so the result is midnight at the start of the parsed
            // day.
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
        // Only year, month and day are set, so the time of day stays that of now.
        calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        // getActualMaximum gives the last day of the month set above, for instance 30 for a 30-day
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        return calendar;
    }

    public static final String formatDayMonth(Calendar calendar) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        StringBuilder sb = new StringBuilder();
        // The day is not padded, while the month is shifted to 1-based and padded to two digits
        // below 10: day 3 with MONTH 1 gives "3.02", with MONTH 10 it gives "3.11".
        sb.append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        sb.append(".");
        sb.append((calendar.get(Calendar.MONTH) + 1 < 10) ? (Object) ("0" + (calendar.get(Calendar.MONTH) + 1)) : (Object) Integer.valueOf(calendar.get(Calendar.MONTH) + 1));
        return sb.toString();
    }

    // Rethrows checked parse errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the exception is thrown unchanged. T is inferred
        // as an unchecked type at the call sites, so no throws clause is needed there. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)", which tells
        // the compiler that this path ends.
        throw (T) thrown;
    }
}

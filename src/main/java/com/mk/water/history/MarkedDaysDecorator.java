/*
 * Marks calendar days with a dot in the app's primary color when a goal that has drinks is
 * recorded for that day. The calendar asks shouldDecorate for each day, which scans the whole goal
 * list and parses each goal's date, and decorate adds the dot to the days that pass.
 */
package com.mk.water.history;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.mk.water.R;
import com.mk.water.models.GoalModel;
import com.mk.water.util.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Calendar;
import java.util.List;

public final class MarkedDaysDecorator implements DayViewDecorator {
    private final String TAG;

    private final List<GoalModel> goals;
    private final int color;

    public MarkedDaysDecorator(Context ctx, List<GoalModel> goals) {
        this.TAG = "Decorator";
        this.goals = goals;
        // The color is resolved once from the context, so every dot this decorator adds uses the
        // same value.
        color = ContextCompat.getColor(ctx, R.color.colorPrimary);
    }

    @Override
    public void decorate(DayViewFacade v) {
        // The dot uses a radius of 8.
        v.addSpan(new DotSpan(8f, color));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null list marks no day.
        if (goals == null) return false;
        // A day is marked when a recorded goal with drinks exists for it
        for (GoalModel goal : goals) {
            String date = goal.getDate();
            // Goals without a date are skipped.
            if (date == null) continue;
            Calendar calendar = DateUtils.parseDate(date);
            // The day's month is compared directly with Calendar.MONTH, the same numbering
            // HistoryPresenter.openDay passes into Calendar.
            if (calendar.get(Calendar.YEAR) != day.getYear()) continue;
            if (calendar.get(Calendar.MONTH) != day.getMonth()) continue;
            if (calendar.get(Calendar.DAY_OF_MONTH) != day.getDay()) continue;
            // A matching goal with null drinks does not end the scan, so a later goal for the same
            // day can still mark it.
            if(goal.getDrinks() != null) {
                return true;
            }
        }
        return false;
    }
}

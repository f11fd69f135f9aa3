/*
 * Marks days in a calendar view with a dot. For each shown day the view calls shouldDecorate,
 * which matches the day against the stored list by year, month and day of month. For matching
 * days, decorate adds a dot of radius 8 in the stored color.
 */
package com.mk.water.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Calendar;
import java.util.List;

public class Decorator implements DayViewDecorator {

    private int color;
    private List<Calendar> calendars;

    public Decorator(int color, List<Calendar> calendars) {
        this.color = color;
        this.calendars = calendars;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        for (Calendar calendar : calendars) {
            // Time of day is ignored, and both sides must number months the same way for a match.
            if (calendar.get(Calendar.YEAR) == day.getYear() && calendar.get(Calendar.MONTH) == day.getMonth() && calendar.get(Calendar.DAY_OF_MONTH) == day.getDay()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(8, color));
    }

}

/*
 * Turns a list of daily goals into MPAndroidChart bar data. createWeeklyChart and
 * createMonthlyChart differ only in the data-set label. Each calls toChartEntries, passes the set
 * through ThemeHelper.INSTANCE.styleBarDataSet with the given Context, wraps it in BarData and
 * sets the bar width to 0.9. INSTANCE is assigned by the private constructor, which the static
 * initializer calls once when the class loads.
 */
package com.mk.water.util;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.models.GoalModel;

import java.util.ArrayList;
import java.util.List;

public final class ChartHelper {
    private static final String TAG = "ChartHelper";

    public static ChartHelper INSTANCE = null;
    private ChartHelper() {
        INSTANCE = this;
    }

    static {
        new ChartHelper();
    }

    public final BarData createWeeklyChart(Context ctx, List<GoalModel> goals) {
            BarDataSet dataSet = new BarDataSet(toChartEntries(goals), "Weekly Data");
            BarDataSet styledSet = ThemeHelper.INSTANCE.styleBarDataSet(dataSet, ctx);
            BarData chartData = new BarData(styledSet);
            // Bar width is measured in x-axis units and entries sit 1 apart, so 0.9 leaves a gap
            // of 0.1 between neighbouring bars.
            chartData.setBarWidth(0.9F);
            return chartData;
        }
    
        public final ArrayList<BarEntry> toChartEntries(List<GoalModel> goals) {
            ArrayList<BarEntry> entries = new ArrayList();
            // An empty list gives lastIndex -1, so the loop is skipped and an empty list is
            // returned. Otherwise the loop visits index 0 through lastIndex once each and breaks
            // after the last one.
            int lastIndex = goals.size() - 1;
            int index = 0;
            if (lastIndex >= 0) {
                while(true) {
                    float val;
                    GoalModel goal = goals.get(index);
                    if ((goal != null ? goal.getDrinks() : null) != null) {
                        // Stacked bar: amount drunk, then the rest up to the goal
                        float[] values = new float[]{(float)HistoryHelper.INSTANCE.totalCapacity(goals.get(index)), (float)UnitHelper.convertValue(goals.get(index).getGoal(), AppConstants.getVolumeUnitMl(), ProfileHelper.INSTANCE.getUnitSystem())};
                        // Turns the second stack value from the full goal into the remainder.
                        // Drunk 1500 against a goal of 2000 gives [1500, 500]; if the drunk amount
                        // exceeds the goal, say 2500, the remainder becomes -500.
                        values[1] = values[1] - values[0];
                        // x is index + 1, so the first goal in the list sits at x = 1.
                        entries.add(new BarEntry((float)(index + 1), values));
                    } else {
                        // A null goal or a goal with null drinks still gets entries with value 0
                        // at x = index + 1, so x positions stay in step with list indices.
                        val = 0.0F;
                        BarEntry firstEmpty = new BarEntry((float)(index + 1), val);
                        entries.add(firstEmpty);
                        BarEntry secondEmpty = new BarEntry((float)(index + 1), val);
                        entries.add(secondEmpty);
                    }
    
                    if (index == lastIndex) {
                        break;
                    }
    
                    ++index;
                }
            }
    
            return entries;
        }
    
        public final BarData createMonthlyChart(Context ctx, List<GoalModel> goals) {
            BarDataSet dataSet = new BarDataSet(this.toChartEntries(goals), "Monthly Data");
            BarDataSet styledSet = ThemeHelper.INSTANCE.styleBarDataSet(dataSet, ctx);
            BarData chartData = new BarData(styledSet);
            chartData.setBarWidth(0.9F);
            return chartData;
        }
    
}

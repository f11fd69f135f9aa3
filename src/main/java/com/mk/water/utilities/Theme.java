/*
 * Styles MPAndroidChart charts and data sets: a combined bar-and-line chart, a plain line chart,
 * their line and bar data sets, and label formatters for the combined chart's axes. Each method
 * takes an existing chart or data set and sets colours from resources, hides legends, descriptions
 * and unused axes, and turns off touch; methods with a return value return the object passed in.
 * The formatter methods only replace axis label formatters, so applying them before or after the
 * chart design does not undo either one.
 */
package com.mk.water.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.mk.water.R;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.util.Utils;

public class Theme {

    public static void applyCombinedChartDesign(CombinedChart combinedChart, Context context) {

        // Lines are drawn first and bars on top of them, because the chart renders in the order of
        // this array.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
        });

        combinedChart.setExtraBottomOffset(12);
        combinedChart.getLegend().setEnabled(false);

        combinedChart.setPadding(0, 0, 0, 0);
        combinedChart.setDrawGridBackground(false);
        // An empty description hides the default description text.
        combinedChart.setDescription("");
        combinedChart.setDrawBorders(false);

        combinedChart.setNoDataText(context.getString(R.string.placeholder_start));
        combinedChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.textLevel3));
        combinedChart.setHighlightFullBarEnabled(true);

        combinedChart.getAxisLeft().setEnabled(true);
        combinedChart.getAxisLeft().setDrawGridLines(true);
        combinedChart.getAxisLeft().setDrawAxisLine(false);
        combinedChart.getAxisLeft().setDrawLabels(true);
        combinedChart.getAxisLeft().setGridLineWidth(0.7f);
        combinedChart.getAxisLeft().setZeroLineWidth(0.7f);
        // Aims for five labels on the left axis, and the axis starts at 0 so bars and lines grow
        // from a zero baseline.
        combinedChart.getAxisLeft().setLabelCount(5);
        combinedChart.getAxisLeft().setXOffset(8);
        combinedChart.getAxisLeft().setAxisMinValue(0);
        combinedChart.getAxisLeft().setTextSize(8);
        combinedChart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.background2));
        combinedChart.getAxisLeft().setTextColor(ContextCompat.getColor(context, R.color.background4));

        // The right axis is hidden by turning off its line, grid and labels rather than disabling
        // the axis.
        combinedChart.getAxisRight().setDrawAxisLine(false);
        combinedChart.getAxisRight().setDrawGridLines(false);
        combinedChart.getAxisRight().setDrawLabels(false);

        combinedChart.getXAxis().setDrawAxisLine(false);
        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getXAxis().setDrawLabels(true);
        combinedChart.getXAxis().setYOffset(12);
        combinedChart.getXAxis().setCenterAxisLabels(false);
        combinedChart.getXAxis().setGridLineWidth(2);
        combinedChart.getXAxis().setAxisLineWidth(2);
        // With the minimum at 0.5, an entry at x = 1 (Mon in applyXAxisWeekFormatting) sits half a
        // unit in from the left edge instead of on it.
        combinedChart.getXAxis().setAxisMinValue(0.5f);
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.background4));
        combinedChart.getXAxis().setTextSize(8);

        combinedChart.setDrawValueAboveBar(true);

        combinedChart.setDrawMarkerViews(false);
        combinedChart.setHighlightPerTapEnabled(false);

        // Touch, drag, scale and pinch are all off, so the chart only displays and never reacts to
        // gestures.
        combinedChart.setTouchEnabled(false);
        combinedChart.setDragEnabled(false);
        combinedChart.setDrawValueAboveBar(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(false);
        combinedChart.getLegend().setEnabled(false);

    }

    /**
     * Same base styling as the combined chart, but with dashed left-axis grid lines (10 on, 10
     * off), four labels and no x-axis labels; returns the chart passed in so calls can be chained.
     */
    public static LineChart applyLineChartDesign(LineChart lineChart, Context context) {

        lineChart.setPadding(0, 0, 0, 0);
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription("");
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(context.getString(R.string.placeholder_start));
        lineChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.textLevel3));

        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisLeft().setDrawGridLines(true);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(true);
        lineChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        lineChart.getAxisLeft().setGridLineWidth(1);
        lineChart.getAxisLeft().setZeroLineWidth(1);
        lineChart.getAxisLeft().setLabelCount(4);
        lineChart.getAxisLeft().setXOffset(18);
        // Keeps the topmost left-axis label drawn.
        lineChart.getAxisLeft().setDrawTopYLabelEntry(true);
        lineChart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.background2));
        lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(context, R.color.background4));

        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);

        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setDrawLabels(false);

        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false);

        return lineChart;
    }

    public static LineDataSet applyLineDataSetDesign (LineDataSet lineDataSet, LineDataSet.Mode mode, Context context) {
        // A null mode leaves the data set's current mode unchanged.
        if (mode != null) {
            lineDataSet.setMode(mode);
        }


        lineDataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setCircleColorHole(Color.WHITE);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawFilled(true);
        // With zero line width and radius 1 circles, the series shows mostly through its filled
        // area.
        lineDataSet.setLineWidth(0);
        lineDataSet.setCircleRadius(1);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


        //FILL COLOR
        // Define shader colors
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.orange_red_15),
                ContextCompat.getColor(context, R.color.orange_red_15)
        };
        // Create new GradientDrawable with the specified colors
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Both gradient stops use the same colour, so the fill is flat; changing one stop gives a
        // top-to-bottom gradient.
        lineDataSet.setFillDrawable(gd);

        // This second setColor replaces the primary colour set above, so the line ends up in
        // background4 at alpha 254 of 255.
        lineDataSet.setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.background4), 254));
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawValues(false);

        return lineDataSet;
    }

    public static void applyXAxisWeekFormatting(CombinedChart weekChart) {

        XAxis xAxis = weekChart.getXAxis();
        xAxis.setDrawLabels(true);

        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String day;

                // The cast truncates, so 1.0 to 1.99 all read Mon; 0.5 (the axis minimum from
                // applyCombinedChartDesign) and anything above 7 give an empty label. The day
                // names are fixed English abbreviations, not string resources.
                switch ((int) value) {
                    case 1:
                        day = "Mon";
                        break;
                    case 2:
                        day = "Tue";
                        break;
                    case 3:
                        day = "Wed";
                        break;
                    case 4:
                        day = "Th";
                        break;
                    case 5:
                        day = "Fr";
                        break;
                    case 6:
                        day = "Sat";
                        break;
                    case 7:
                        day = "Sun";
                        break;
                    default: day = "";
                }
                return day;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
    }

    /**
     * Replaces the left-axis labels with values in the profile's unit system, reading
     * ProfileHelper.getUnitSystem() again for every label.
     */
    public static void applyLeftAxisFormatting(CombinedChart chart, Context context) {

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(true);

        yAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String valueWithUnit;

                String currentUnit = ProfileHelper.getUnitSystem();

                // Any string other than ml or fluid_ounce gives empty labels, and a null unit
                // system would throw NullPointerException, as a switch on a null String does.
                switch (currentUnit) {
                    case "ml":
                        String unit = " " + Helper.getCurrentLargerUnit(context);

                        // In the ml system the value is divided by 1000 before the larger unit is
                        // appended, so 1500 becomes 1.5 followed by Helper.getCurrentLargerUnit.
                        float transformedValue = (value / 1000);

                        // When Utils.hasSingleDecimal holds, the value goes through an int cast, which
                        // drops any fraction, e.g. 2.0 prints as "2".
                        if (Utils.hasSingleDecimal(transformedValue)) {
                            valueWithUnit = String.valueOf((int) transformedValue) + unit;
                        } else {
                            valueWithUnit = String.valueOf(transformedValue) + unit;
                        }
                        break;
                    case "fluid_ounce":
                        // Fluid ounce values are shown unscaled, followed by
                        // Helper.getCurrentUnit.
                        String newUnit = " " + Helper.getCurrentUnit(context);
                        if (Utils.hasSingleDecimal(value)) {
                            valueWithUnit = String.valueOf((int) value) + newUnit;
                        } else {
                            valueWithUnit = String.valueOf(value) + newUnit;
                        }
                        break;
                    default:
                        valueWithUnit = "";

                        break;
                }

                return valueWithUnit;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
    }

    public static BarDataSet applyBarDataSetDesign(BarDataSet barDataSet, Context context) {
        // The chart cycles through these two colours by entry index, so the first bar is primary,
        // the second overlay and the third primary again.
        barDataSet.setColors(new int[]{
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimaryOverlay)
        });
        // Values are not drawn, so the white value text colour only shows if value drawing is
        // turned on later.
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setHighlightEnabled(false);

        return barDataSet;
    }
}

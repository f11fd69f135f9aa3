// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting): keeps the axis settings it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true, centerAxisLabels;
    private float gridLineWidth = 1f, axisLineWidth = 1f;
    private int labelCount = 6, gridColor = 0xFFCCCCCC;
    private Float axisMinimum, axisMaximum;
    private IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public void setGridColor(int color) { gridColor = color; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }
    public void setLabelCount(int count) { labelCount = count; }
    public void setAxisMinValue(float min) { axisMinimum = min; }
    public void setAxisMaxValue(float max) { axisMaximum = max; }
    /** The minimum set, or null when the axis follows the data. */
    public Float getAxisMinimum() { return axisMinimum; }
    /** The maximum set, or null when the axis follows the data. */
    public Float getAxisMaximum() { return axisMaximum; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
}

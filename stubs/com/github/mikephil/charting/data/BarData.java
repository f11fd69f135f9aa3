// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting): bar data sets and the bar width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... sets) {
        super(sets);
    }

    public void setBarWidth(float width) { barWidth = width; }
}

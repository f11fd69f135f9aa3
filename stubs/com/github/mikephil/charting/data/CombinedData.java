// Stand-in for MPAndroidChart's CombinedData (com.github.mikephil.charting): the bar data a combined chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class CombinedData extends ChartData<IBarDataSet> {
    private BarData barData;

    public void setData(BarData data) {
        barData = data;
        dataSets.clear();
        if (data != null) dataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() { return barData; }
}

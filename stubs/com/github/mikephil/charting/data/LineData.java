// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting): line data sets, the data type of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(sets);
    }
}

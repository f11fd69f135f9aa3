// Stand-in for MPAndroidChart's DataSet/BaseDataSet (com.github.mikephil.charting): entries, label and the look set on them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true, highlightEnabled = true;
    private int valueTextColor = 0xFF000000;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public int getEntryCount() { return values.size(); }
    public T getEntryForIndex(int index) { return values.get(index); }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int c : colors) this.colors.add(c);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Colours repeat by index, as in the library. */
    public int getColor(int index) { return colors.get(index % colors.size()); }
    /**
     * This stub only stores these settings and has no getters for them; in the library, the
     * renderers read them when drawing the chart.
     */
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}

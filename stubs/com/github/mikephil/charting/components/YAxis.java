// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): keeps the axis settings it is given.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private float zeroLineWidth = 1f;
    private boolean drawTopYLabelEntry = true;

    public YAxis(AxisDependency dependency) { this.dependency = dependency; }

    public void setZeroLineWidth(float width) { zeroLineWidth = width; }
    public void setDrawTopYLabelEntry(boolean enabled) { drawTopYLabelEntry = enabled; }
}

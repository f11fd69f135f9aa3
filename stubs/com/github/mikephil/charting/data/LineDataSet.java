// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting): line entries and the look set on them.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private int circleColor, circleColorHole;
    private boolean drawCircles = true, drawFilled, drawHighlightIndicators = true;
    private float lineWidth = 1f, circleRadius = 4f;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * The stub only stores these settings; in the library the line renderer reads them to draw
     * lines, circles and fill.
     */
    public void setMode(Mode mode) { this.mode = mode; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleColorHole(int color) { circleColorHole = color; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }
}

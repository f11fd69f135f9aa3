// Stand-in for MPAndroidChart's chart base (com.github.mikephil.charting Chart/BarLineChartBase): a plain view that keeps
// the data, axes and settings it is handed, and draws plain bars for its bar data (no animation, touch or labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private String description = "Description Label", noDataText = "No chart data available.";
    private int noDataTextColor = 0xFF000000;
    private float extraBottomOffset;
    private boolean drawGridBackground = true, drawBorders, drawMarkerViews = true, highlightPerTap = true;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    /**
     * Only stored; onDraw never draws it, while MPAndroidChart draws the description text on the
     * chart.
     */
    public void setDescription(String description) { this.description = description; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    /**
     * Only stored; onDraw adds no space below the bars, unlike MPAndroidChart, which adds this to
     * the chart's bottom offset.
     */
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setDrawMarkerViews(boolean enabled) { drawMarkerViews = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    /**
     * Only stored; this view handles no touch, while MPAndroidChart pans, zooms and highlights on
     * touch when these flags allow it.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    /** The library animates the bars up over the given time; here they are simply drawn. */
    public void animateY(int durationMillis) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(14f * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Value range: the axis limits that were set, or else the data's own.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (Object o : data.getDataSets()) {
            if (!(o instanceof IBarDataSet)) continue;
            IBarDataSet set = (IBarDataSet) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - 0.5f);
                maxX = Math.max(maxX, e.getX() + 0.5f);
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (xAxis.getAxisMinimum() != null) minX = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) maxX = xAxis.getAxisMaximum();
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0f;
        if (axisLeft.getAxisMaximum() != null) maxY = axisLeft.getAxisMaximum();
        if (maxX <= minX || maxY <= minY) return;
        float sx = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxX - minX);
        float sy = (getHeight() - getPaddingTop() - getPaddingBottom()) / (maxY - minY);
        float bottom = getHeight() - getPaddingBottom();
        float half = 0.45f;
        for (Object o : data.getDataSets()) {
            if (!(o instanceof IBarDataSet)) continue;
            IBarDataSet set = (IBarDataSet) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = getPaddingLeft() + (e.getX() - half - minX) * sx;
                float right = getPaddingLeft() + (e.getX() + half - minX) * sx;
                float[] stack = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = minY;
                for (int k = 0; k < stack.length; k++) {
                    paint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    canvas.drawRect(left, bottom - (base + stack[k] - minY) * sy, right, bottom - (base - minY) * sy, paint);
                    base += stack[k];
                }
            }
        }
    }
}

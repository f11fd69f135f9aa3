// Stand-in for DecoView (com.hookedonplay.decoviewlib): a plain progress ring. It keeps each series and its latest
// position (events apply at once, with no delay or animation) and draws each series as a plain arc.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final List<Float> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalAngle = 360, rotateAngle;

    public DecoView(Context context) { super(context); }
    public DecoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public DecoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Adds a series and returns its index, which events use to address it. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        positions.add(item.getInitialValue());
        invalidate();
        return series.size() - 1;
    }

    /** Moves the event's series to the event's position; an index with no series is ignored. */
    public void addEvent(DecoEvent event) {
        if (event.getIndex() >= 0 && event.getIndex() < series.size()) {
            positions.set(event.getIndex(), event.getEndPosition());
            invalidate();
        }
    }

    /** Removes every series. */
    public void deleteAll() {
        series.clear();
        positions.clear();
        invalidate();
    }

    /** The arc spans totalAngle degrees, turned by rotateAngle; the gap is at the bottom. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    public SeriesItem getSeriesItem(int index) { return series.get(index); }
    /** The latest position of the series at index. */
    public float getPosition(int index) { return positions.get(index); }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        float start = 90f + (360f - totalAngle) / 2f + rotateAngle;
        for (int i = 0; i < series.size(); i++) {
            SeriesItem s = series.get(i);
            float stroke = Math.min(s.getLineWidth(), size / 4f);
            float range = s.getMaxValue() - s.getMinValue();
            float f = range <= 0 ? 0f : Math.max(0f, Math.min(1f, (positions.get(i) - s.getMinValue()) / range));
            float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            float r = (size - stroke) / 2f;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(s.getRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setColor(s.getColor());
            canvas.drawArc(oval, start, (s.getSpinClockwise() ? 1 : -1) * totalAngle * f, false, paint);
        }
    }
}

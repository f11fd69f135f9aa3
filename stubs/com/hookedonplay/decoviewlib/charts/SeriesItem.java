// Stand-in for DecoView's SeriesItem (com.hookedonplay.decoviewlib): one arc of a DecoView, with its range and look.
package com.hookedonplay.decoviewlib.charts;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the colour, range, initial value, line width, round cap and spin direction can be read
 * back; spin duration, interpolator, point style, shadow, initial visibility, edge details and
 * chart style are stored but never read, so unlike DecoView they change neither animation nor
 * drawing.
 */
public class SeriesItem {
    public enum ChartStyle { STYLE_DONUT }

    private final Builder b;

    private SeriesItem(Builder b) { this.b = b; }

    public int getColor() { return b.color; }
    public float getMinValue() { return b.minValue; }
    public float getMaxValue() { return b.maxValue; }
    public float getInitialValue() { return b.initialValue; }
    public float getLineWidth() { return b.lineWidth; }
    public boolean getRoundCap() { return b.capRounded; }
    public boolean getSpinClockwise() { return b.spinClockwise; }

    public static class Builder {
        private final int color;
        private float minValue, maxValue = 100f, initialValue, lineWidth = 30f, shadowSize;
        private long spinDuration = 5000L;
        private Interpolator interpolator;
        private boolean capRounded = true, drawAsPoint, spinClockwise = true, initialVisible = true;
        private int shadowColor;
        private ChartStyle chartStyle = ChartStyle.STYLE_DONUT;
        private final List<EdgeDetail> edgeDetails = new ArrayList<>();

        public Builder(int color) { this.color = color; }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) { this.lineWidth = lineWidth; return this; }
        public Builder setSpinDuration(long spinDuration) { this.spinDuration = spinDuration; return this; }
        public Builder setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; return this; }
        public Builder setCapRounded(boolean capRounded) { this.capRounded = capRounded; return this; }
        public Builder setDrawAsPoint(boolean drawAsPoint) { this.drawAsPoint = drawAsPoint; return this; }
        public Builder setSpinClockwise(boolean spinClockwise) { this.spinClockwise = spinClockwise; return this; }
        public Builder setShadowColor(int shadowColor) { this.shadowColor = shadowColor; return this; }
        public Builder setShadowSize(float shadowSize) { this.shadowSize = shadowSize; return this; }
        public Builder setInitialVisibility(boolean visible) { this.initialVisible = visible; return this; }
        public Builder addEdgeDetail(EdgeDetail edgeDetail) { edgeDetails.add(edgeDetail); return this; }
        public Builder setChartStyle(ChartStyle chartStyle) { this.chartStyle = chartStyle; return this; }

        public SeriesItem build() { return new SeriesItem(this); }
    }
}

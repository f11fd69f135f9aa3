// Stand-in for DecoView's EdgeDetail (com.hookedonplay.decoviewlib): an edge line drawn along a series; kept, not drawn.
package com.hookedonplay.decoviewlib.charts;

public class EdgeDetail {
    public enum EdgeType { EDGE_OUTER }

    private final EdgeType edgeType;
    private final int color;
    private final float ratio;

    public EdgeDetail(EdgeType edgeType, int color, float ratio) {
        this.edgeType = edgeType;
        this.color = color;
        this.ratio = ratio;
    }

}

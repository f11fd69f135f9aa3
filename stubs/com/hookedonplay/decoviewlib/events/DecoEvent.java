// Stand-in for DecoView's DecoEvent (com.hookedonplay.decoviewlib): a move of one series to a new position.
package com.hookedonplay.decoviewlib.events;

/**
 * The delay is stored but never read; unlike DecoView, the move is not postponed.
 */
public class DecoEvent {
    private final float endPosition;
    private final int index;
    private final long delay;

    private DecoEvent(Builder b) {
        endPosition = b.endPosition;
        index = b.index;
        delay = b.delay;
    }

    public float getEndPosition() { return endPosition; }
    public int getIndex() { return index; }

    public static class Builder {
        private final float endPosition;
        private int index = -1;
        private long delay;

        public Builder(float endPosition) { this.endPosition = endPosition; }

        public Builder setIndex(int index) { this.index = index; return this; }
        public Builder setDelay(long delay) { this.delay = delay; return this; }

        public DecoEvent build() { return new DecoEvent(this); }
    }
}

// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting): keeps the settings it is given.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float xOffset, yOffset, textSize = 10f;
    private int textColor = 0xFF000000;

    /**
     * Stored only; the library hides disabled components, none drawn here.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
    public void setTextSize(float size) { textSize = size; }
    public void setTextColor(int color) { textColor = color; }
}

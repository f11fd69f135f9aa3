// Stand-in for Croller (com.sdsmdg.harjot.crollerTest), a rotary knob view: a plain view that keeps max and progress
// and draws nothing.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Croller extends View {
    private int max = 100, progress;

    public Croller(Context context) { super(context); }
    public Croller(Context context, AttributeSet attrs) { super(context, attrs); }
    public Croller(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}

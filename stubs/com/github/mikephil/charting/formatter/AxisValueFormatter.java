// Stand-in for MPAndroidChart 3.0.0-beta1's AxisValueFormatter (com.github.mikephil.charting), the older name of
// IAxisValueFormatter; it extends that so both kinds can be handed to an axis.
package com.github.mikephil.charting.formatter;

public interface AxisValueFormatter extends IAxisValueFormatter {
}

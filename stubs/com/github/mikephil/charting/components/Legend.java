// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting): only keeps whether it is enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

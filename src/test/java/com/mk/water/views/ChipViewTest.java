/*
 * Robolectric tests of ChipView. The first test checks that calling chip again with a position
 * already used changes that position's chip instead of adding another. The second checks that a
 * new chip's background gets the passed colour as a multiply colour filter.
 */
package com.mk.water.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.mk.water.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older statistics chips, filled as the older statistics screen fills them (positions 0, 2, 5, 3). */
@RunWith(RobolectricTestRunner.class)
public class ChipViewTest {
    private final ChipView chips = new ChipView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private String text(int child) {
        return ((TextView) chips.getChildAt(child)).getText().toString();
    }

    @Test
    public void aPositionUpdatesItsOwnChip() {
        for (int position : new int[]{0, 2, 5, 3}) chips.chip(position, "chip " + position);
        chips.chip(5, "five");
        chips.chip(2, "two");
        assertEquals(4, chips.getChildCount());
        // The asserts expect children in order of first use, so positions 0, 2, 5 and 3 sit at
        // children 0 to 3: position 2 is child 1 and position 5 is child 2.
        assertEquals("two", text(1));
        assertEquals("five", text(2));
        assertEquals("chip 3", text(3));
    }

    @Test
    public void aNewChipTakesTheColorPassed() {
        chips.chip(1, "red", Color.RED, false);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), chips.getChildAt(0).getBackground().getColorFilter());
    }
}

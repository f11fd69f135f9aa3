/*
 * Shows labeled chips that wrap into rows, each keyed by an int position the caller supplies. Each
 * chip call either inflates a new component_chip TextView and appends it, or, if that position
 * already has a chip, rewrites its text and tint through replaceData. The two lists chips and
 * chipsData must stay index-aligned, because lookup finds a position in one and reads the TextView
 * from the other. Chips appear in the order they were created, not sorted by position.
 */
package com.mk.water.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mk.water.R;

import java.util.ArrayList;

public class ChipView extends FlexboxLayout {

    /**
     * Holds positions in the order their chips were created, so chip(5, ...) followed by chip(2,
     * ...) gives [5, 2], and the view for 5 comes first.
     */
    private ArrayList<Integer> chips = new ArrayList<>();
    private ArrayList<TextView> chipsData = new ArrayList<>();
    /**
     * Read only when a chip is created, so it must be set before the chips it should affect; chips
     * that already exist keep their case.
     */
    private boolean allCaps = false;

    public ChipView(Context context) {
        super(context);
        init();
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressWarnings("unused")
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    // wrap chips into rows, everything aligned to the start
    private void init() {
        setFlexWrap(1);
        setJustifyContent(0);
        setAlignItems(0);
        setAlignContent(0);
    }

    /**
     * The chip of a position sits at that position's index in chips, which matches chipsData. A
     * position with no chip is ignored.
     */
    private void replaceData(int position, String data, int color) {
        int index = chips.indexOf(position);
        if (index != -1) {
            chipsData.get(index).setText(data);
            chipsData.get(index).getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Every new chip starts with the background0 tint; the colored chip overload replaces that
     * tint right after this call.
     */
    private void setData(TextView hashTag, String data) {
        if (allCaps) {
            hashTag.setAllCaps(true);
        }
        hashTag.setText(data);
        hashTag.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.background0), PorterDuff.Mode.MULTIPLY);
    }

    @SuppressWarnings("unused")
    public void chip(int position, String data) {
        int color = ContextCompat.getColor(getContext(), R.color.background0);
        if (!chips.contains(position)) {
            // Inflated with this as parent but not attached, so getLayoutParams returns
            // FlexboxLayout params that can be cast and adjusted.
            TextView hashTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.component_chip, this, false);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) hashTag.getLayoutParams();
            layoutParams.bottomMargin = 32;
            setData(hashTag, data);
            addView(hashTag, layoutParams);
            chipsData.add(hashTag);
            chips.add(position);
        } else {
            // An existing chip is retinted to background0 and keeps the margin it was created
            // with.
            replaceData(position, data, color);
        }
    }

    @SuppressWarnings("unused")
    public void chip(int position, String data, int color, boolean margin) {
        // A color of -1 stands for the default background0 tint.
        if (color == -1) {
            color = ContextCompat.getColor(getContext(), R.color.background0);
        }
        if (!chips.contains(position)) {
            TextView hashTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.component_chip, this, false);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) hashTag.getLayoutParams();
            // The margin flag matters only when the chip is created; updating an existing position
            // ignores it.
            if (margin) {
                layoutParams.bottomMargin = 32;
            }
            setData(hashTag, data);
            hashTag.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            addView(hashTag, layoutParams);
            chipsData.add(hashTag);

            chips.add(position);
        } else {
            replaceData(position, data, color);
        }
    }
}

/*
 * Builds a horizontally scrolling grid of color circles from a two-dimensional array of color ints
 * and tracks which circle is selected. setColors creates one horizontal row per outer array entry
 * and stacks the rows in a vertical container. Each circle's click handler calls the caller's
 * listener, then uses the lastView field, shared across all rows, so only one circle at a time is
 * shown dimmed as selected.
 */
package com.mk.water.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mk.water.R;

/**
 * Horizontal color selector based on HorizontalScrollView.
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class ColorSelector extends HorizontalScrollView {

    // Width and height in pixels of each color circle.
    int size = 225;
    private View lastView = null;

    public ColorSelector(Context context) {
        super(context);
        init();
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * global view preparations and settings.
     */
    private void init() {
        setNestedScrollingEnabled(false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHorizontalScrollBarEnabled(false);
        // With clipToPadding off, the 32-pixel side padding only offsets the first and last
        // circles, while content still scrolls through the padded area.
        setPadding(32, 0, 32, 0);
        setClipToPadding(false);
    }

    /**
     * Accepts color choices and a custom on click listener for each color element.
     *
     * @param colors      A two dimensional array containing the colors (as ints) that can be selected.
     * @param onClickView the onClick listener that is called when a color is clicked.
     */
    public void setColors(final int[][] colors, final OnClickListener onClickView) {
        LinearLayout addressBook = new LinearLayout(getContext());
        addressBook.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addressBook.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < colors.length; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < colors[i].length; j++) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // circles loaded from the same ic_circle resource.
                Drawable drawable = getContext().getDrawable(R.drawable.ic_circle);
                drawable.mutate();
                drawable.setColorFilter(colors[i][j], PorterDuff.Mode.MULTIPLY);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

                LinearLayout linearLayout1 = new LinearLayout(getContext());
                linearLayout1.setLayoutParams(params);
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                linearLayout1.setBackground(drawable);
                // The tag carries the color int, so the caller's listener can read the chosen
                // color with v.getTag().
                linearLayout1.setTag(colors[i][j]);
                linearLayout1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener runs before the selection visuals change, while
                        // lastView still holds the previous choice.
                        onClickView.onClick(v);
                        Log.d("Test", "onClick: ");
                        // The previous circle returns to full opacity and the clicked one drops to
                        // alpha 50; clicking the same circle again restores it and then dims it
                        // again, so it stays selected.
                        if (lastView != null) {
                            lastView.getBackground().setAlpha(255);
                        }
                        v.getBackground().setAlpha(50);
                        v.setFocusable(true);
                        lastView = v;
                    }
                });
                linearLayout.addView(linearLayout1);
            }
            addressBook.addView(linearLayout);
        }
        addView(addressBook);
    }
}

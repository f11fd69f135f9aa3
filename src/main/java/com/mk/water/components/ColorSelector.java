/*
 * Builds a horizontally scrolling grid of tinted circle cells from the two-dimensional color table
 * in ResourceTables and tracks which cell is selected. Each row of the table becomes a horizontal
 * LinearLayout inside one vertical container. Every cell carries its color int as its tag. A click
 * hands the cell to the caller's listener, then fades that cell and restores the previously
 * selected one. The constructors fix the sizes and styling, and populate must then be called once
 * to add the content.
 */
package com.mk.water.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mk.water.R;
import com.mk.water.util.ResourceTables;
import com.mk.water.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorSelector extends HorizontalScrollView {

	private final String TAG;
	private final int horizontalPadding;
	private final int iconPadding;

	/**
	 * Width and height of every cell, 52dp, applied through each holder's
	 * LinearLayout.LayoutParams.
	 */
	private int cellSize;

	/**
	 * Last clicked cell, null until the first click; it is kept so its alpha can be put back to
	 * 255 when another cell is chosen.
	 */
	private View selectedView;

	/**
	 * Rows and columns follow the table's shape, so rows may differ in length, and an empty table
	 * adds an empty container.
	 */
	public final void populate(final Function1<? super View, Unit> listener) {
		int[][] circleColors = ResourceTables.getDrinkColors();
		LinearLayout colorContainer = new LinearLayout(this.getContext());
		colorContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		colorContainer.setOrientation(LinearLayout.VERTICAL);

		for (int rowIndex = 0,
				lastRow = circleColors.length - 1; rowIndex <= lastRow; ++rowIndex) {
			LinearLayout colorRow = new LinearLayout(this.getContext());
			colorRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			colorRow.setOrientation(LinearLayout.HORIZONTAL);

			for (int colIndex = 0,
					lastColumn = circleColors[rowIndex].length - 1; colIndex <= lastColumn; ++colIndex) {
				Drawable circleColorDrawable = this.getContext().getDrawable(R.drawable.ic_circle);
				// Without mutate, drawables loaded from the same resource share state, so one
				// cell's color filter or alpha change would show on the others.
				circleColorDrawable.mutate();
				circleColorDrawable.setBounds(iconPadding, iconPadding, iconPadding, iconPadding);
				// MULTIPLY scales the circle's pixels by the color, so the circle takes the table
				// color.
				circleColorDrawable.setColorFilter(circleColors[rowIndex][colIndex], PorterDuff.Mode.MULTIPLY);
				LinearLayout colorHolder = new LinearLayout(this.getContext());
				colorHolder.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
				colorHolder.setOrientation(LinearLayout.VERTICAL);
				colorHolder.setBackground(circleColorDrawable);
				// The listener reads the chosen color back from this tag.
				colorHolder.setTag(circleColors[rowIndex][colIndex]);
				colorHolder.setOnClickListener(new OnClickListener() {
					@Override
					public final void onClick(View view) {
						listener.invoke(view);

						// Restore the previously selected circle before dimming the new one
						if (selectedView != null) {
							selectedView.getBackground().setAlpha(255);
						}

						// 50 of 255 marks the selection; clicking the same cell again resets it to
						// 255 and immediately back to 50, so it stays selected.
						view.getBackground().setAlpha(50);
						view.setFocusable(true);
						selectedView = view;
					}
				});
				colorRow.addView(colorHolder);
			}

			colorContainer.addView(colorRow);
		}

		// HorizontalScrollView accepts only one direct child, so a second populate call throws
		// IllegalStateException.
		this.addView(colorContainer);
	}

	/**
	 * clipToPadding false lets the scrolled row draw into the 8dp side padding instead of being
	 * cut at it.
	 */
	private void setup() {
		this.setNestedScrollingEnabled(false);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setHorizontalScrollBarEnabled(false);
		this.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		this.setClipToPadding(false);
	}

	/**
	 * The three constructors set identical values, and the fields must be assigned before setup
	 * because setup reads horizontalPadding.
	 */
	public ColorSelector(Context context) {
		super(context);
		this.TAG = "ColorSelector";
		this.horizontalPadding = Utils.dpToPx(8);
		this.iconPadding = Utils.dpToPx(16);
		this.cellSize = Utils.dpToPx(52);
		this.setup();
	}

	public ColorSelector(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.TAG = "ColorSelector";
		this.horizontalPadding = Utils.dpToPx(8);
		this.iconPadding = Utils.dpToPx(16);
		this.cellSize = Utils.dpToPx(52);
		this.setup();
	}

	public ColorSelector(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.TAG = "ColorSelector";
		this.horizontalPadding = Utils.dpToPx(8);
		this.iconPadding = Utils.dpToPx(16);
		this.cellSize = Utils.dpToPx(52);
		this.setup();
	}
}

/*
 * Builds a horizontally scrolling grid of drink icons from a two-dimensional table of drawable
 * resource ids and animates the selected icon's color. Each icon is tinted with a theme color
 * (iconTint). A click invokes the caller's listener and fades the previous selection back to
 * iconTint over 300 ms. It also fades the new selection from iconTint to selectedColor. populate
 * can preselect an icon by simulating a click on the one whose id equals defaultState.
 * setSelectedColor recolors the current selection over 2000 ms, while setColor only changes the
 * color used by later clicks.
 */
package com.mk.water.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mk.water.R;
import com.mk.water.util.ResourceTables;
import com.mk.water.util.ThemeHelper;
import com.mk.water.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IconSelector extends HorizontalScrollView {
	private final String TAG;
	private final int iconSize;
	private final int iconPadding;
	private final int rowPadding;

	/**
	 * Color the selected icon is animated to; it starts as colorPrimary and is changed by
	 * setSelectedColor or setColor.
	 */
	private int selectedColor;

	private View selectedView;
	private final int iconTint;

	/**
	 * The animation runs from the old selectedColor to the new value, so the field is updated only
	 * afterwards. With nothing selected, the value is just stored.
	 */
	public final void setSelectedColor(int value) {
		View view = this.selectedView;
		if (view != null) {
			ThemeHelper.INSTANCE.animateDrawableColor(view.getBackground(), this.selectedColor, value, 2000);
		}

		this.selectedColor = value;
	}

	/**
	 * Unlike setSelectedColor, nothing is animated; the current selection keeps its color until
	 * the next click.
	 */
	public final void setColor(int value) {
		this.selectedColor = value;
	}

	private void setup() {
		this.setNestedScrollingEnabled(false);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.setHorizontalScrollBarEnabled(false);
		// iconPadding is used here as the scroll view's side padding (8dp), not as padding inside
		// each icon.
		this.setPadding(this.iconPadding, 0, this.iconPadding, 0);
		this.setClipToPadding(false);
	}

	/**
	 * defaultState is compared with resource ids, not positions. With no match, nothing is
	 * selected. If several cells match, each is clicked in turn and the last one ends up selected.
	 * Each simulated click also invokes listener.
	 */
	public final void populate(int defaultState, final Function1<? super View, Unit> listener) {
		int[][] iconTypes = ResourceTables.getDrinkIconIds();
		LinearLayout iconContainer = new LinearLayout(this.getContext());
		iconContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iconContainer.setOrientation(LinearLayout.VERTICAL);

		for (int rowIndex = 0,
				lastRow = iconTypes.length - 1; rowIndex <= lastRow; ++rowIndex) {
			LinearLayout itemContainer = new LinearLayout(this.getContext());
			itemContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			itemContainer.setOrientation(LinearLayout.HORIZONTAL);
			// The 16dp bottom padding separates consecutive rows.
			itemContainer.setPadding(0, 0, 0, this.rowPadding);

			for (int iconIndex = 0,
					lastColumn = iconTypes[rowIndex].length - 1; iconIndex <= lastColumn; ++iconIndex) {
				Drawable iconDrawable = this.getContext().getDrawable(iconTypes[rowIndex][iconIndex]);

				if (iconDrawable != null) {
					iconDrawable.mutate();
				}

				iconDrawable.setBounds(this.rowPadding, this.rowPadding, this.rowPadding, this.rowPadding);
				// SRC_ATOP paints iconTint only over the icon's opaque pixels, so the shape stays
				// and only its color changes.
				iconDrawable.setColorFilter(this.iconTint, PorterDuff.Mode.SRC_ATOP);
				LinearLayout iconHolder = new LinearLayout(this.getContext());
				iconHolder.setLayoutParams(new LinearLayout.LayoutParams(this.iconSize, this.iconSize));
				iconHolder.setOrientation(LinearLayout.VERTICAL);
				iconHolder.setBackground(iconDrawable);
				// The resource id in the tag is what listener receives through the view and what
				// defaultState is matched against.
				iconHolder.setTag(iconTypes[rowIndex][iconIndex]);
				iconHolder.setOnClickListener(new OnClickListener() {
					@Override
					public final void onClick(View view) {
						listener.invoke(view);

						// Fade the previous selection back to the tint and the new one to the selected color
						if (selectedView != null) {
							// The previous icon animates from selectedColor back to iconTint.
							// Clicking the already selected icon starts both this fade and the
							// fade below on the same drawable.
							ThemeHelper.INSTANCE.animateDrawableColor(selectedView.getBackground(), selectedColor, iconTint, 300);
						}

						ThemeHelper.INSTANCE.animateDrawableColor(view.getBackground(), iconTint, selectedColor, 300);

						view.setFocusable(true);
						selectedView = view;
					}
				});
				if (iconTypes[rowIndex][iconIndex] == defaultState) {
					// callOnClick calls the listener directly, so preselection works before the
					// holder is added to its row.
					iconHolder.callOnClick();
				}

				itemContainer.addView(iconHolder);
			}

			iconContainer.addView(itemContainer);
		}

		this.addView(iconContainer);
	}

	/**
	 * selectedColor and iconTint are resolved from the context's resources and theme before setup
	 * runs.
	 */
	public IconSelector(Context context) {
		super(context);
		this.TAG = "IconSelector";
		this.iconSize = Utils.dpToPx(36);
		this.iconPadding = Utils.dpToPx(8);
		this.rowPadding = Utils.dpToPx(16);
		this.selectedColor = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
		this.iconTint = ThemeHelper.INSTANCE.resolveThemeColor(this.getContext(), R.attr.background5);
		this.setup();
	}

	public IconSelector(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		this.TAG = "IconSelector";
		this.iconSize = Utils.dpToPx(36);
		this.iconPadding = Utils.dpToPx(8);
		this.rowPadding = Utils.dpToPx(16);
		this.selectedColor = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
		this.iconTint = ThemeHelper.INSTANCE.resolveThemeColor(this.getContext(), R.attr.background5);
		this.setup();
	}

	public IconSelector(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.TAG = "IconSelector";
		this.iconSize = Utils.dpToPx(36);
		this.iconPadding = Utils.dpToPx(8);
		this.rowPadding = Utils.dpToPx(16);
		this.selectedColor = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
		this.iconTint = ThemeHelper.INSTANCE.resolveThemeColor(this.getContext(), R.attr.background5);
		this.setup();
	}
}

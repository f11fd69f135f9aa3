/*
 * Builds a horizontally scrolling grid of icons from a two-dimensional array of drawable resource
 * ids, with one icon selected at a time. Unselected icons are tinted colorDefault. A click
 * animates the previously selected icon back to colorDefault and the clicked one to color, and
 * lastDrawable holds the selection across all rows. setDrawables can preselect an icon by id while
 * building, and changeColor re-animates the current selection to a new highlight color.
 */
package com.mk.water.views;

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
import com.mk.water.util.ThemeHelper;

/**
 * Horizontal icon selector based on HorizontalScrollView.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused", "WeakerAccess"})
public class IconSelector extends HorizontalScrollView {

    private View lastDrawable = null;
    // These initializers run after the superclass constructor returns and before init(), reading
    // sizes and colors from resources.
    private int iconSize = getResources().getDimensionPixelOffset(R.dimen.default_icon_preview);
    private int margin16 = getResources().getDimensionPixelOffset(R.dimen.margin_16);

    // Highlight color for the selected icon; setColor replaces it without recoloring an icon that
    // is already selected.
    private int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    private int colorDefault = ContextCompat.getColor(getContext(), R.color.background4);

    public IconSelector(Context context) {
        super(context);
        init();
    }

    public IconSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNestedScrollingEnabled(false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHorizontalScrollBarEnabled(false);
        setPadding(32, 0, 32, 0);
        setClipToPadding(false);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawables(int drawableDefaultRes, final int[][] drawables, final OnClickListener onClickView) {
        LinearLayout addressBook = new LinearLayout(getContext());
        addressBook.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addressBook.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < drawables.length; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(0, 0, 0, margin16);
            for (int j = 0; j < drawables[i].length; j++) {
                Drawable drawable = getContext().getDrawable(drawables[i][j]);
                // mutate keeps this tint from spreading to other drawables loaded from the same
                // resource, and SRC_ATOP recolors the icon's shape with colorDefault.
                drawable.mutate().setColorFilter(colorDefault, PorterDuff.Mode.SRC_ATOP);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                LinearLayout linearLayout1 = new LinearLayout(getContext());
                linearLayout1.setLayoutParams(params);
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                linearLayout1.setBackground(drawable);
                // The tag holds the resource id, which the caller's listener can read back to
                // learn which icon was picked.
                linearLayout1.setTag(drawables[i][j]);
                linearLayout1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickView.onClick(v);
                        if (lastDrawable != null) {
                            ThemeHelper.INSTANCE.animateDrawableColor(lastDrawable.getBackground(), color, colorDefault, 300);
                        }

                        ThemeHelper.INSTANCE.animateDrawableColor(v.getBackground(), colorDefault, color, 300);

                        v.setFocusable(true);
                        lastDrawable = v;
                    }
                });
                // A value of 0 means no default; a matching id triggers the click handler,
                // including the caller's listener, while the grid is still being built and before
                // this icon is added to its row.
                if (drawableDefaultRes != 0) {
                    if (drawableDefaultRes == drawables[i][j]) {
                        linearLayout1.callOnClick();
                    }
                }
                linearLayout.addView(linearLayout1);
            }
            addressBook.addView(linearLayout);
        }
        addView(addressBook);
    }

    // Animates the selected icon from the old highlight to newColor with a duration of 2000,
    // against 300 for clicks, then stores newColor so later deselections animate from it.
    public void changeColor(int newColor) {
        if (lastDrawable != null) {
            ThemeHelper.INSTANCE.animateDrawableColor(lastDrawable.getBackground(), color, newColor, 2000);
        }
        this.color = newColor;
    }
}

/*
 * Wraps a tab so its icon can switch between two animated vector drawables loaded from resources.
 * The constructor loads both, tints them with the same colour resource and shows the first.
 * playFirstIcon and reset retint the first icon white and show it, and playFirstIcon also starts
 * its animation. playSecondIcon swaps in the second drawable and starts it. The tab and both
 * drawables are kept for the object's life, so repeated calls reuse the same drawable instances.
 */
package com.mk.water.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.TabLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;

import com.mk.water.R;

public final class AnimatedTabIcon {

    private final String tag = "AnimatedIcon";

    private final AnimatedVectorDrawableCompat firstIcon;
    private final AnimatedVectorDrawableCompat secondIcon;

    private final TabLayout.Tab tab;

    public AnimatedTabIcon(Context ctx, int firstIconRes, int secondIconRes, TabLayout.Tab tab) {
        this.tab = tab;
        // create returns null when the resource cannot be loaded as an animated vector; the
        // constructor then fails at once with NullPointerException rather than storing null.
        AnimatedVectorDrawableCompat drawableLeft = AnimatedVectorDrawableCompat.create(ctx, firstIconRes);

        if (drawableLeft == null) {
            throw new NullPointerException();
        }

        firstIcon = drawableLeft;

        AnimatedVectorDrawableCompat drawableRight = AnimatedVectorDrawableCompat.create(ctx, secondIconRes);

        if (drawableRight == null) {
            throw new NullPointerException();
        }

        secondIcon = drawableRight;

        firstIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimaryDarkDarker), PorterDuff.Mode.SRC_ATOP);

        secondIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimaryDarkDarker), PorterDuff.Mode.SRC_ATOP);

        tab.setIcon(firstIcon);
    }

    public final void reset() {
        // reset retints and reshows the first icon without starting it, so afterwards the first
        // icon is white rather than the constructor's tint.
        firstIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        tab.setIcon(firstIcon);
    }

    public final void playFirstIcon() {
        firstIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        tab.setIcon(firstIcon);
        firstIcon.start();
    }

    /**
     * secondIcon keeps the constructor's tint, and each call replaces its callback object.
     */
    public final void playSecondIcon() {
        tab.setIcon(secondIcon);
        secondIcon.start();

        secondIcon.clearAnimationCallbacks();
        secondIcon.registerAnimationCallback(new AnimationEndCallback());
    }
}

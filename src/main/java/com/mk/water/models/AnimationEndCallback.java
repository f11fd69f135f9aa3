package com.mk.water.models;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.Animatable2Compat;

/**
 * Adds no behaviour of its own; onAnimationEnd only defers to the superclass.
 */
public final class AnimationEndCallback extends Animatable2Compat.AnimationCallback {
    AnimationEndCallback() {
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
    }
}

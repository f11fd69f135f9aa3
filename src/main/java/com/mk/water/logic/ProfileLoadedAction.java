/*
 * Profile half of addLoadedListener's pair: marks the profile as loaded and, if the goal already
 * is, calls the listener and clears both flags.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProfileLoadedAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

   public  final void run() {
        AppHelper.setProfileLoaded(AppHelper.INSTANCE, true);
        if (AppHelper.isGoalLoaded(AppHelper.INSTANCE)) {
            listener.invoke();
            // Resetting both lets a later addLoadedListener start from neither loaded.
            AppHelper.setProfileLoaded(AppHelper.INSTANCE, false);
            AppHelper.setGoalLoaded(AppHelper.INSTANCE, false);
        }
    }

    ProfileLoadedAction(final Function0 listener) {
        super(0);
        this.listener = listener;
    }

    private final Function0 listener;
}

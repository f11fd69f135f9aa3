/*
 * Goal half of addLoadedListener's pair: marks the goal as loaded and, if the profile already is,
 * calls the listener and clears both flags.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoalLoadedAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    public  final void run() {
        AppHelper.setGoalLoaded(AppHelper.INSTANCE, true);
        if (AppHelper.isProfileLoaded(AppHelper.INSTANCE)) {
            listener.invoke();
            // Clearing both lets the next addLoadedListener start from neither loaded.
            AppHelper.setProfileLoaded(AppHelper.INSTANCE, false);
            AppHelper.setGoalLoaded(AppHelper.INSTANCE, false);
        }
    }

    GoalLoadedAction(final Function0 listener) {
        super(0);
        this.listener = listener;
    }

    private final Function0 listener;
}

package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

final class GoalLoadedAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    /**
     * Marks the goal as loaded. If the profile is already loaded, it notifies once and clears both
     * flags.
     */
    public  final void run() {
        AppHelper.setGoalLoaded(AppHelper.INSTANCE, true);
        if (AppHelper.isProfileLoaded(AppHelper.INSTANCE)) {
            listener.a();
            AppHelper.setProfileLoaded(AppHelper.INSTANCE, false);
            AppHelper.setGoalLoaded(AppHelper.INSTANCE, false);
        }
    }

    GoalLoadedAction(final b.d.a.a_2 listener) {
        super(0);
        this.listener = listener;
    }

    private final b.d.a.a_2 listener;
}

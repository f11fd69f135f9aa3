package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

final class ProfileLoadedAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

   /**
    * Marks the profile as loaded. If the goal is already loaded, it notifies once and clears both
    * flags for the next round.
    */
   public  final void run() {
        AppHelper.setProfileLoaded(AppHelper.INSTANCE, true);
        if (AppHelper.isGoalLoaded(AppHelper.INSTANCE)) {
            listener.a();
            AppHelper.setProfileLoaded(AppHelper.INSTANCE, false);
            AppHelper.setGoalLoaded(AppHelper.INSTANCE, false);
        }
    }

    ProfileLoadedAction(final b.d.a.a_2 listener) {
        super(0);
        this.listener = listener;
    }

    private final b.d.a.a_2 listener;
}

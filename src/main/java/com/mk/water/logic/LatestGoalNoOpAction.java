package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

/**
 * Empty callback for initListeners and saveGoal, so only the global goal listener reacts.
 */
final class LatestGoalNoOpAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    public final void run() {

    }

    LatestGoalNoOpAction() {
        super(0);
    }

    public static final LatestGoalNoOpAction INSTANCE = new LatestGoalNoOpAction();

}

/*
 * No-op callback for the persistent newest-goal listener from initListeners, leaving the work to
 * GoalHelper and the goal screen callback.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LatestGoalNoOpAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    public final void run() {

    }

    LatestGoalNoOpAction() {
        super(0);
    }

    public static final LatestGoalNoOpAction INSTANCE = new LatestGoalNoOpAction();

}

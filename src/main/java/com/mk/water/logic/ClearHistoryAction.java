/*
 * No-op callback that HistoryClearedCallback hands to refresh, so the re-read after saveGoal only
 * updates the current goal and the goal screen callback.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClearHistoryAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    public final void run() {

    }

    ClearHistoryAction() {
        super(0);
    }

    public static final ClearHistoryAction INSTANCE = new ClearHistoryAction();
}

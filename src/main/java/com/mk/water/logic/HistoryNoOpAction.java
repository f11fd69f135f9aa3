/*
 * No-op callback for the persistent history listener that initListeners registers, so only
 * HistoryHelper and the history screen callback act on changes.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HistoryNoOpAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    public final void run() {

    }

    HistoryNoOpAction() {
        super(0);
    }

    public static final HistoryNoOpAction INSTANCE = new HistoryNoOpAction();
}

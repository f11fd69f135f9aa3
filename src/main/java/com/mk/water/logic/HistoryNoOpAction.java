package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

/**
 * Empty callback for initListeners, so only the global history listener reacts.
 */
final class HistoryNoOpAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    public final void run() {

    }

    HistoryNoOpAction() {
        super(0);
    }

    public static final HistoryNoOpAction INSTANCE = new HistoryNoOpAction();
}

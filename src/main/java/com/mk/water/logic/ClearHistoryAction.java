package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

/**
 * Empty callback, so only the global goal listener reacts.
 */
final class ClearHistoryAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    public final void run() {

    }

    ClearHistoryAction() {
        super(0);
    }

    public static final ClearHistoryAction INSTANCE = new ClearHistoryAction();
}

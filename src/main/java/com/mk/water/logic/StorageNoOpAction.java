package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

/**
 * Empty callback for initListeners, so only the global storage listener reacts.
 */
final class StorageNoOpAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    public final void run() {

    }

    StorageNoOpAction() {
        super(0);
    }

    public static final StorageNoOpAction INSTANCE = new StorageNoOpAction();

}

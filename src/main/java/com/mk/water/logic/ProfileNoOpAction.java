package com.mk.water.logic;

import b.d.b.g;
import b.g_2;

/**
 * Empty callback for initListeners, so only the global profile listener reacts.
 */
final class ProfileNoOpAction extends g implements b.d.a.a_2 {
    @Override
    public Object a() {
        this.run();
        return g_2.a;
    }

    public final void run() {

    }

    ProfileNoOpAction() {
        super(0);
    }

    public static final ProfileNoOpAction INSTANCE = new ProfileNoOpAction();
}

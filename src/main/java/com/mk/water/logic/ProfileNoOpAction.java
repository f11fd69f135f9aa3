/*
 * No-op callback for the persistent profile listener from initListeners, so only ProfileHelper and
 * the profile screen callback act on changes.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProfileNoOpAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    public final void run() {

    }

    ProfileNoOpAction() {
        super(0);
    }

    public static final ProfileNoOpAction INSTANCE = new ProfileNoOpAction();
}

package com.mk.water.bases;

import b.d.b.g;
import b.g_2;

final class DateChangeAction
        extends g
        implements b.d.a.a_2 {
    public static final DateChangeAction INSTANCE = new DateChangeAction();

    public final void perform() {
    }

    DateChangeAction() {
        super(0);
    }

    @Override
    public Object a() {
        this.perform();
        return g_2.a;
    }

}

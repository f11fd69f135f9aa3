package com.mk.water.bases;

import b.d.b.g;
import b.g_2;

final class TimeZoneAction
        extends g
        implements b.d.a.a_2 {
    public static final TimeZoneAction INSTANCE = new TimeZoneAction();

    public final void perform() {
    }

    TimeZoneAction() {
        super(0);
    }

    @Override
    public Object a() {
        this.perform();
        return g_2.a;
    }

}

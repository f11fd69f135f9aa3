/*
 * Stateless singleton zero-argument Kotlin function whose invoke runs the empty perform step and
 * returns Unit; TimeZoneReceiver hands it to AppHelper.refresh.
 */
package com.mk.water.bases;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TimeZoneAction
        extends Lambda
        implements Function0 {
    public static final TimeZoneAction INSTANCE = new TimeZoneAction();

    public final void perform() {
    }

    TimeZoneAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

}

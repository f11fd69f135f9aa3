/*
 * Stateless singleton zero-argument Kotlin function whose invoke runs the empty perform step and
 * returns Unit; TimeZoneReceiver passes it to AppHelper.reschedule as a callback.
 */
package com.mk.water.bases;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DateChangeAction
        extends Lambda
        implements Function0 {
    public static final DateChangeAction INSTANCE = new DateChangeAction();

    public final void perform() {
    }

    DateChangeAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

}

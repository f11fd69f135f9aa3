/*
 * Broadcast receiver that, on a time-zone or date change, asks AppHelper to refresh and then
 * reschedule, passing the two no-op callback singletons; any other action is ignored.
 */
package com.mk.water.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mk.water.logic.AppHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TimeZoneReceiver
        extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String action = intent.getAction();

        if (Intrinsics.areEqual(action, Intent.ACTION_TIMEZONE_CHANGED) ||
            Intrinsics.areEqual(action, Intent.ACTION_DATE_CHANGED)) {
            AppHelper.INSTANCE.refresh(TimeZoneAction.INSTANCE);
            AppHelper.INSTANCE.reschedule(DateChangeAction.INSTANCE);
        }
    }

    /**
     * Package-private, so instances can only be made inside this package, where Source creates
     * one.
     */
    TimeZoneReceiver() {
    }

}

package com.mk.water.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mk.water.logic.AppHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TimeZoneReceiver
        extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String action = intent.getAction();

        if (Intrinsics.areEqual((Object) action, (Object) Intent.ACTION_TIMEZONE_CHANGED) ||
            Intrinsics.areEqual((Object) action, (Object) Intent.ACTION_DATE_CHANGED)) {
            AppHelper.INSTANCE.refresh((Function0) TimeZoneAction.INSTANCE);
            AppHelper.INSTANCE.reschedule((Function0) DateChangeAction.INSTANCE);
        }
    }

    TimeZoneReceiver() {
    }

}

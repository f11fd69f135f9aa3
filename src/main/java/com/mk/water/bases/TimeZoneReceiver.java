package com.mk.water.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mk.water.logic.AppHelper;

public final class TimeZoneReceiver
        extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        b.d.b.f.b(ctx, "ctx");
        b.d.b.f.b(intent, "intent");
        String action = intent.getAction();

        if (b.d.b.f.a((Object) action, (Object) Intent.ACTION_TIMEZONE_CHANGED) ||
            b.d.b.f.a((Object) action, (Object) Intent.ACTION_DATE_CHANGED)) {
            AppHelper.INSTANCE.refresh((b.d.a.a_2) TimeZoneAction.INSTANCE);
            AppHelper.INSTANCE.reschedule((b.d.a.a_2) DateChangeAction.INSTANCE);
        }
    }

    TimeZoneReceiver() {
    }

}

/*
 * Application subclass that installs MultiDex as the base context attaches. In onCreate it
 * publishes the application context through a static field, initializes and starts AppHelper, and
 * registers a TimeZoneReceiver for time-zone and date-change broadcasts. The static context is
 * read through Companion.getAppContext, which throws until onCreate has set it, so code running
 * earlier in start-up must not call it. onTerminate unregisters the same receiver instance that
 * onCreate registered.
 */
package com.mk.water.bases;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.support.multidex.MultiDex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.mk.water.logic.AppHelper;

public final class Source extends Application {
    private final String TAG = "Source";
    private final TimeZoneReceiver timeZoneReceiver = new TimeZoneReceiver();

    public static final Companion Companion = new Companion(null);
    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static final class Companion {

        /**
         * Returns the global application context.
         */
        public final Context getAppContext() {
            Context c = Source.appContext;
            if (c == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ctx");
            }
            return c;
        }


        public final void setAppContext(Context ctx) {
            Intrinsics.checkParameterIsNotNull(ctx, "<set-?>");
            Source.appContext = ctx;
        }

        private Companion() {
        }

        /**
         * Public constructor taking an unused marker; it is called with null to build the single
         * Companion instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Companion companion = Companion;
        Context context = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
        // Set before AppHelper.initialize and start, so getAppContext already succeeds by the time
        // they run.
        companion.setAppContext(context);
        AppHelper.INSTANCE.initialize();
        AppHelper.INSTANCE.start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        this.registerReceiver(this.timeZoneReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        this.unregisterReceiver(this.timeZoneReceiver);
        super.onTerminate();
    }
}

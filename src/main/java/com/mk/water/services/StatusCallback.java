/*
 * Logs the Status that Fit returns when the weight update listener is registered, using one shared
 * instance that keeps no state.
 */
package com.mk.water.services;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class StatusCallback implements ResultCallback {
    public static final StatusCallback INSTANCE = new StatusCallback();

    @Override
    public void onResult(Result result) {
        // The cast assumes Fit delivers a Status, which is the result type of
        // registerDataUpdateListener.
        logStatus((Status) result);
    }


    public final void logStatus(Status status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        // Logs the message, code, canceled, interrupted and success flags of the status in one
        // line.
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "registerDataSourceUpdateListener: Status: " + status.getStatusMessage() + " - " + status.getStatusCode() + " - " + status.isCanceled() + " - " + status.isInterrupted() + " " + status.isSuccess());

    }


}

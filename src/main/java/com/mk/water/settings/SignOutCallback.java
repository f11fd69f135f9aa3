/*
 * Shared result callback for the Google sign-out in signOut; onResult casts each result to Status
 * and passes it to a handler that does nothing, so results are discarded.
 */
package com.mk.water.settings;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class SignOutCallback<R extends Result> implements ResultCallback {
    public static final SignOutCallback INSTANCE = new SignOutCallback<>();

    public final void onSignOutResult(Status status) {
        // Nothing to do once the Google sign out has completed.
    }

    @Override
    public void onResult(Result result) {
        this.onSignOutResult((Status) result);
    }
}

// Stand-in for Play services' GoogleSignInApi (not served). No Google account is reached: sign-in
// gives a local account.
//  - getSignInIntent returns an Intent with the action "com.google.android.gms.auth.GOOGLE_SIGN_IN",
//    which no activity here handles; the caller's onActivityResult gets the answer (in tests, hand
//    it back with Robolectric's shadowOf(activity).receiveResult(intent, resultCode, data)).
//  - getSignInResultFromIntent reads that answer. A null Intent (what a cancelled activity hands
//    back) is a cancelled sign-in (status 12501). An Intent with the int extra "status_code" fails
//    with that status code. Any other Intent is a success with the local account: email
//    "local.user@localhost", id token "local-id-token:local.user@localhost".
//  - signOut always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    private static final String LOCAL_EMAIL = "local.user@localhost";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(12501, "Sign-in cancelled"));
        }
        if (data.hasExtra("status_code")) {
            return new GoogleSignInResult(null, new Status(data.getIntExtra("status_code", 8), "Sign-in failed"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount("local-id-token:" + LOCAL_EMAIL, LOCAL_EMAIL), Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}

// Stand-in for the Firebase Auth user (not served): a local user; see FirebaseAuth. It has no
// e-mail address. Its provider data lists "firebase" and, once a Google credential is attached,
// "google.com".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private String googleToken;

    FirebaseUser(String uid, String googleToken) {
        this.uid = uid;
        this.googleToken = googleToken;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return googleToken == null;
    }

    /**
     * Always null here; real Firebase gives a Google-linked user's address.
     */
    public String getEmail() {
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> providers = new ArrayList<>();
        providers.add(this);
        if (googleToken != null) providers.add(() -> GoogleAuthProvider.PROVIDER_ID);
        return providers;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty())
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The credential holds no token."));
        FirebaseUser holder = FirebaseAuth.googleUsers.get(credential.token);
        if (holder != null && holder != this)
            return new Task<>(null, new FirebaseAuthUserCollisionException("This Google account belongs to another user."));
        // Replaces an earlier Google token here; real Firebase rejects linking a second Google
        // account.
        googleToken = credential.token;
        FirebaseAuth.googleUsers.put(credential.token, this);
        return new Task<>(() -> this, null);
    }
}

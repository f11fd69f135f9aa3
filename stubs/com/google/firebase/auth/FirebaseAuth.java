// Stand-in for Firebase Auth (not served): sign-in is local. signInAnonymously gives a new
// anonymous user with a fresh uid; signInWithCredential(Google credential) signs in the user
// already holding that Google account, or a new non-anonymous one; FirebaseUser.linkWithCredential
// makes the current user non-anonymous and keeps its uid (so its data). The user lives in a static
// for the process; FirebaseApp.reset() signs it out. Tasks and auth-state listeners complete on
// the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /** Google account token to the user it was signed in or linked with. */
    public static final Map<String, FirebaseUser> googleUsers = new HashMap<>();
    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signedIn(new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty())
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The credential holds no token."));
        FirebaseUser user = googleUsers.get(credential.token);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), credential.token);
            googleUsers.put(credential.token, user);
        }
        return signedIn(user);
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return new Task<>(() -> user, null);
    }

    private void notifyListeners() {
        for (AuthStateListener l : new ArrayList<>(listeners)) new Handler(Looper.getMainLooper()).post(() -> l.onAuthStateChanged(this));
    }
}

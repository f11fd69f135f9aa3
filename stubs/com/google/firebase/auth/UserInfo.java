// Stand-in for the Firebase Auth provider entry (not served); see FirebaseUser.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}

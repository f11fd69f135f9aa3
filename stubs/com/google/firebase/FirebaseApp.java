// Stand-in for Firebase App (not served): the one default app always exists, so the database and
// sign-in stand-ins are ready from the start. reset() is the single reset entry of the Firebase
// stand-ins for tests: it empties the database tree, drops its listeners, signs the user out and
// forgets which users hold which Google accounts.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.singletonList(DEFAULT);
    }

    public static void reset() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.googleUsers.clear();
    }
}

package com.mk.water.logic;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

/**
 * Calls the given callback when a write completes, ignoring any DatabaseError.
 */
final class ListenerCompletion implements DatabaseReference.CompletionListener {
    final b.d.a.a_2 listener;

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        this.listener.a();
    }

    ListenerCompletion(b.d.a.a_2 listener) {
        this.listener = listener;
    }
}

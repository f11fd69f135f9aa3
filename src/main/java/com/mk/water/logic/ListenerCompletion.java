/*
 * Write completion that calls the given listener once the write ends, ignoring any error;
 * updateDrink uses it to report that the write finished.
 */
package com.mk.water.logic;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import kotlin.jvm.functions.Function0;

final class ListenerCompletion implements DatabaseReference.CompletionListener {
    final Function0 listener;

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        this.listener.invoke();
    }

    ListenerCompletion(Function0 listener) {
        this.listener = listener;
    }
}

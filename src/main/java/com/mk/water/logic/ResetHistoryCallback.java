/*
 * Completion for clearHistory's delete of the goals node: resets HistoryHelper when the write
 * finishes, whether or not it reported an error.
 */
package com.mk.water.logic;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.mk.water.goal.HistoryHelper;

final class ResetHistoryCallback implements DatabaseReference.CompletionListener {
    public static final ResetHistoryCallback INSTANCE = new ResetHistoryCallback();

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        HistoryHelper.INSTANCE.reset();
    }

    private ResetHistoryCallback() {
    }
}

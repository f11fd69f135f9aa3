package com.mk.water.logic;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

/**
 * Runs after each saveGoal write and reads the latest goal once more.
 */
final class HistoryClearedCallback implements DatabaseReference.CompletionListener {
    public static final HistoryClearedCallback INSTANCE = new HistoryClearedCallback();

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        AppHelper.INSTANCE.refresh(ClearHistoryAction.INSTANCE);
    }

    private HistoryClearedCallback() {
    }
}

/*
 * Value listener for the whole goals node: passes each goal child to HistoryHelper, then calls its
 * own callback and then the history screen callback if one is set.
 */
package com.mk.water.logic;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.HistoryHelper;

public final class HistoryListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadHistory");
        // An empty node skips loadGoals, leaving HistoryHelper with what it held; clearHistory
        // resets it separately.
        if (dataSnapshot.getValue() != null) {
            Iterable<DataSnapshot> snapshots = dataSnapshot.getChildren();
            HistoryHelper.INSTANCE.loadGoals(snapshots);
        }

        // The own callback runs first, so its work is done before the screen reacts.
        listener.invoke();
        Function0 globalListener;
        if ((globalListener=AppHelper.getHistoryListener(AppHelper.INSTANCE))!=null) {
            globalListener.invoke();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
        // A cancelled read only logs; neither callback runs.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    HistoryListener( final Function0 listener) {
        this.listener = listener;
    }

    private  final Function0 listener;
}

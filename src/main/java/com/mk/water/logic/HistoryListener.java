package com.mk.water.logic;

import android.util.Log;

import b.d.b.f;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.HistoryHelper;

/**
 * Reloads all goals on every history change. It then calls its own callback, followed by the
 * global history listener if one is set.
 */
public final class HistoryListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        f.b(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadHistory");
        // An empty history leaves HistoryHelper's goals unchanged, but the callbacks still run.
        if (dataSnapshot.getValue() != null) {
            Iterable<DataSnapshot> snapshots = dataSnapshot.getChildren();
            HistoryHelper.INSTANCE.loadGoals(snapshots);
        }

        listener.a();
        b.d.a.a_2 obj;
        if ((obj=AppHelper.getHistoryListener(AppHelper.INSTANCE))!=null) {
            obj.a();
        }
    }

    /**
     * Cancellation is only logged, and no callback runs.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        f.b(databaseError, "databaseError");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    HistoryListener( final b.d.a.a_2 listener) {
        this.listener = listener;
    }

    private  final b.d.a.a_2 listener;
}

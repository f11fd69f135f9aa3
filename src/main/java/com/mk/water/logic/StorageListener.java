package com.mk.water.logic;

import android.util.Log;

import b.a.g;
import b.d.b.f;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.StorageHelper;

import java.util.List;

/**
 * Reloads all storage drinks on every change, even when the node is empty. It then notifies its
 * own callback and the global storage listener.
 */
public final class StorageListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        f.b(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadStorage");
        Iterable<DataSnapshot> snapshots = dataSnapshot.getChildren();
        List drinks = g.f(snapshots);
        StorageHelper.INSTANCE.loadDrinks(drinks);
        listener.a();
        b.d.a.a_2 obj;
        if ((obj=AppHelper.getStorageListener(AppHelper.INSTANCE))!=null) {
            obj.a();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        f.b(databaseError, "databaseError");
        // Cancellation is only logged, and no callback runs.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    StorageListener(final b.d.a.a_2 listener) {
        this.listener = listener;
    }

    private final b.d.a.a_2 listener;
}

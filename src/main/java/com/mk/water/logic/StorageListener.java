/*
 * Value listener for the storage node: hands the drink children as a list to StorageHelper, then
 * calls its own callback and then the storage screen callback if one is set.
 */
package com.mk.water.logic;

import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.StorageHelper;

import java.util.List;

public final class StorageListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadStorage");
        // Children arrive in key order, so drinks pushed later come later in the list.
        Iterable<DataSnapshot> snapshots = dataSnapshot.getChildren();
        // Unlike the history listener there is no empty check: an empty node gives an empty list,
        // and StorageHelper is still loaded with it.
        List<DataSnapshot> drinkSnapshots = CollectionsKt.toList(snapshots);
        StorageHelper.INSTANCE.loadDrinks(drinkSnapshots);
        listener.invoke();
        Function0 globalListener;
        if ((globalListener=AppHelper.getStorageListener(AppHelper.INSTANCE))!=null) {
            globalListener.invoke();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
        // Cancellation only logs and runs no callback.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    StorageListener(final Function0 listener) {
        this.listener = listener;
    }

    private final Function0 listener;
}

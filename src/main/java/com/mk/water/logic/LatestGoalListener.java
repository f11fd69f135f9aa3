/*
 * Value listener for the newest-goal query: sets or clears GoalHelper's current goal, stamping it
 * with its database key, then calls its own callback and then the goal screen callback.
 */
package com.mk.water.logic;

import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.GoalHelper;
import com.mk.water.models.GoalModel;

public final class LatestGoalListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
        // An empty history (statistics deleted) leaves no current goal.
        if (dataSnapshot.getValue() == null) {
            GoalHelper.INSTANCE.clearGoal();
        } else {
            // Every registration uses limitToLast(1), so the single child is the newest goal.
            DataSnapshot goalSnapshot = CollectionsKt.first(dataSnapshot.getChildren());

            GoalModel goalModel = goalSnapshot.getValue(GoalModel.class);
            if (goalModel != null) {
                // The key is copied from the snapshot onto the model, since writes such as
                // saveGoal and getDrinksRef address a goal by key.
                goalModel.setKey(goalSnapshot.getKey());
            }

            GoalHelper.INSTANCE.setCurrentGoal(goalModel);
        }

        listener.invoke();
        Function0 globalListener;
        if ((globalListener = AppHelper.getGoalListener(AppHelper.INSTANCE)) != null) {
             globalListener.invoke();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
        // Cancellation only logs and runs no callback, so a refresh or addLoadedListener waiting
        // on this read is never called back.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    LatestGoalListener( final Function0 listener) {
        this.listener = listener;
    }

    private  final Function0 listener;
}

/*
 * Value listener for the profile node: loads a stored profile into ProfileHelper or writes a
 * default one, then calls its own callback and then the profile screen callback.
 */
package com.mk.water.logic;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.models.ProfileModel;

public final class ProfileListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadProfile");
        if (dataSnapshot.getValue() != null) {
            ProfileModel profile = dataSnapshot.getValue(ProfileModel.class);
            if (profile != null) {
                ProfileHelper.INSTANCE.setProfile(profile);
            }
        } else {
            // When the node is empty the default ProfileModel is written but ProfileHelper is not
            // set here, and both callbacks still run.
            AppHelper.INSTANCE.resetProfile();
        }

        listener.invoke();
        Function0 globalListener;
        if ((globalListener=AppHelper.getProfileListener(AppHelper.INSTANCE))!=null) {
            globalListener.invoke();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
        // Cancellation only logs, so an addLoadedListener waiting on this read never completes.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    ProfileListener( final Function0 listener) {
        this.listener = listener;
    }

    private final Function0 listener;
}

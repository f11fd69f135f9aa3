package com.mk.water.logic;

import android.util.Log;

import b.d.b.f;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.models.ProfileModel;

/**
 * Pushes profile changes into ProfileHelper. It then notifies its own callback and the global
 * profile listener.
 */
public final class ProfileListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        f.b(dataSnapshot, "dataSnapshot");
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "loadProfile");
        if (dataSnapshot.getValue() != null) {
            ProfileModel p = (ProfileModel)dataSnapshot.getValue(ProfileModel.class);
            if (p != null) {
                ProfileHelper.INSTANCE.setProfile(p);
            }
        } else {
            // No profile yet: a default one is written, which raises this event again with that
            // profile. The callbacks still run for this empty pass.
            AppHelper.INSTANCE.resetProfile();
        }

        listener.a();
        b.d.a.a_2 obj;
        if ((obj=(b.d.a.a_2)AppHelper.getProfileListener(AppHelper.INSTANCE))!=null) {
            obj.a();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        f.b(databaseError, "databaseError");
        // Cancellation is only logged, and no callback runs.
        Log.w(AppHelper.getTag(AppHelper.INSTANCE), "getUser:onCancelled", databaseError.toException());
    }

    ProfileListener( final b.d.a.a_2 listener) {
        this.listener = listener;
    }

    private final b.d.a.a_2 listener;
}

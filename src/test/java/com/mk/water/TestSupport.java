package com.mk.water;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.TimeZone;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.water.Water;

/** Shared by the tests: a clean data layer, a local user, the main looper run dry, a stored value. */
public final class TestSupport {
    /** Empties the database, signs out and drops the data layer's cached state and callbacks. */
    public static void reset() {
        FirebaseApp.reset();
        ProfileHelper.INSTANCE.setProfile(null);
        GoalHelper.INSTANCE.clearGoal();
        HistoryHelper.INSTANCE.reset();
        AppHelper.INSTANCE.clearProfileListener();
        AppHelper.INSTANCE.clearGoalListener();
        AppHelper.INSTANCE.clearHistoryListener();
        AppHelper.INSTANCE.clearStorageListener();
        Water.setInstance(null);
        idle();
    }

    /** Signs in a new anonymous local user and returns its uid. */
    public static String signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Runs everything posted to the main looper (database events, posted tasks). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored snapshot at a path such as "<uid>/goals". */
    public static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    /** Sets the default zone so that the local time of day is about the given minute. */
    public static void localTime(int minuteOfDay) {
        long utc = System.currentTimeMillis() / 60000 % 1440;
        long offset = minuteOfDay - utc;
        if (offset < -720) offset += 1440;
        if (offset > 840) offset -= 1440;
        long abs = Math.abs(offset);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
    }
}

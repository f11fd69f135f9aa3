/*
 * Reads and writes one user's tree in a Firebase Realtime Database, keyed by the signed-in user's
 * uid: a profile node, and a goals node whose children each hold a drinks node. Each writer sets
 * one field or pushes one child, then reloads: profile writes call loadProfile so ProfileHelper
 * gets the new data, and goal writes reload goals or post Events.Update on the EventBus.
 * References are rebuilt from the current user on every call, so a signed-in user is required.
 * Each load keeps one live value listener in a static field and replaces it on every call, and
 * loadProfileAndGoal joins the profile and last-goal callbacks through two static flags.
 */
package com.mk.water.firebase;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mk.water.interfaces.ProfileAndGoalListener;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.ProfileModel;
import com.mk.water.utilities.Events;
import com.mk.water.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

public class Firebase {

    private static final String TAG = "Firebase";

    private static final String NODE_PROFILE = "profile";
    private static final String NODE_SEX = "sex";
    private static final String NODE_PREGNANT = "pregnant";
    private static final String NODE_BREASTFEEDING = "breastFeeding";
    private static final String NODE_WEIGHT = "weight";
    private static final String NODE_LIFESTYLE = "lifestyle";
    private static final String NODE_UNIT_SYSTEM = "unitSystem";
    private static final String NODE_WEIGHT_KEY = "weightUnitSystem";
    private static final String NODE_WEATHER = "weather";
    private static final String NODE_BONUS = "bonus";
    private static final String NODE_START_DATE = "date";

    private static final String NODE_GOALS = "goals";
    private static final String NODE_DRINKS = "drinks";

    /**
     * Set by initDataBase, which every reference builder calls, so enablePersistence only turns
     * persistence on before any reference has been built.
     */
    private static FirebaseDatabase database;

    /**
     * Rebuilt from the current user's uid by each method before use, so each call targets the user
     * signed in when it runs.
     */
    private static DatabaseReference refUser;
    private static DatabaseReference refProfile;
    private static DatabaseReference refGoals;
    private static DatabaseReference refDrinks;

    /**
     * Pending one-shot callbacks, run and cleared by the next delivery of the matching load.
     */
    private static GoalListener eventGoalListener;
    private static ProfileListener eventProfileListener;

    // The one live listener of each load; a later load replaces it.
    private static ValueEventListener profileValueListener;
    private static ValueEventListener goalsValueListener;
    private static ValueEventListener lastGoalValueListener;

    /**
     * Join flags for loadProfileAndGoal; both are reset once its listener has been called.
     */
    private static boolean goalLoaded = false;
    private static boolean profileLoaded = false;

    public static void enablePersistence() {
        if (database == null) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        }
    }

    /**
     * Reads the profile once and writes defaults only when the node is empty, so an existing
     * profile is not overwritten; the reload also runs only in that case.
     */
    public static void newProfile() {
        createRefProfile();
        refProfile.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    // Defaults are no flags set, 70 kg, ml, normal lifestyle and weather, a
                    // bonus of 0 and today as the start date.
                    ProfileModel profile = new ProfileModel();
                    // The weight default of 70 is set here on top of the model's own defaults.
                    profile.setWeight(70);
                    refProfile.setValue(profile);
                    loadProfile(null);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Stores today's date key as the start date. Like each setter below, it writes a single child
     * and then calls loadProfile(null), which re-registers the profile listener so ProfileHelper
     * receives the new value and any pending callback fires.
     */
    public static void addStartDate() {
        createRefProfile();
        refProfile.child(NODE_START_DATE).setValue(DateUtils.todayDateKey());
        loadProfile(null);
    }

    public static void setSex(boolean status) {
        createRefProfile();
        refProfile.child(NODE_SEX).setValue(status);
        loadProfile(null);
    }

    public static void setPregnant(boolean status) {
        createRefProfile();
        refProfile.child(NODE_PREGNANT).setValue(status);
        loadProfile(null);
    }

    public static void setBreastfeeding(boolean status) {
        createRefProfile();
        refProfile.child(NODE_BREASTFEEDING).setValue(status);
        loadProfile(null);
    }

    /**
     * The number is stored as given, with no unit conversion.
     */
    public static void setWeight(int weight) {
        createRefProfile();
        refProfile.child(NODE_WEIGHT).setValue(weight);
        loadProfile(null);
    }

    public static void setWeightKey(String key) {
        createRefProfile();
        refProfile.child(NODE_WEIGHT_KEY).setValue(key);
        loadProfile(null);
    }

    public static void setLifestyle(String key) {
        createRefProfile();
        refProfile.child(NODE_LIFESTYLE).setValue(key);
        loadProfile(null);
    }

    public static void setUnitSystem(String key) {
        createRefProfile();
        refProfile.child(NODE_UNIT_SYSTEM).setValue(key);
        loadProfile(null);
    }

    public static void setWeather(String key) {
        createRefProfile();
        refProfile.child(NODE_WEATHER).setValue(key);
        loadProfile(null);
    }

    public static void setBonus(int bonus) {
        createRefProfile();
        refProfile.child(NODE_BONUS).setValue(bonus);
        loadProfile(null);
    }

    /**
     * The callback is kept in a static field and cleared after its first delivery, so it fires
     * once. A second call with a callback before that replaces it, and the first callback is never
     * run; a call without one keeps it. The callback also fires when no profile exists.
     */
    public static void loadProfile(final ProfileListener listener) {
        if (listener != null) {
            eventProfileListener = listener;
        }
        createRefProfile();
        // Dropping the previous listener keeps a single registration; without it each setter call
        // would add another listener, and every later change would run ProfileHelper.set once per
        // listener.
        if (profileValueListener != null) {
            refProfile.removeEventListener(profileValueListener);
        }
        profileValueListener = refProfile.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An empty node leaves ProfileHelper untouched.
                if (dataSnapshot.getValue() != null) {
                    ProfileModel profile = dataSnapshot.getValue(ProfileModel.class);
                    if (profile != null) {
                        ProfileHelper.set(profile);
                    }
                }
                if (eventProfileListener != null) {
                    eventProfileListener.onFinished();
                    eventProfileListener = null;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * A non-empty key overwrites that goal entirely, drinks included, while a null or empty key
     * pushes a new child with a generated key. The callback and the Update event run right after
     * setValue is called, without waiting for the write to complete.
     */
    public static void addGoal(@NonNull GoalModel model, String key, AddGoalListener listener) {
        createRefGoals();
        if (key != null && !key.isEmpty()) {
            refGoals.child(key).setValue(model);
        } else {
            refGoals.push().setValue(model);
        }
        if (listener != null) {
            listener.onFinished();
        }
        EventBus.getDefault().post(new Events.Update());
    }

    /**
     * Changes only the goal field of that entry and leaves its date and drinks in place.
     */
    public static void setGoal(int goal, String key) {
        createRefGoals();
        refGoals.child(key).child("goal").setValue(goal);
        EventBus.getDefault().post(new Events.Update());
    }

    /**
     * Removes every goal together with its drinks, then reloads both the list and the last goal so
     * GoalsHelper clears its list and its last goal.
     */
    public static void deleteGoals() {
        createRefGoals();
        refGoals.setValue(null);
        loadGoals();
        loadLastGoal(null);
    }

    /**
     * Pushes the drink under goals/key/drinks; the reload refreshes GoalsHelper.lastGoal, whose
     * drink map has changed.
     */
    public static void addDrink(@NonNull DrinkModel model, String key) {
        createRefGoalsDrinks(key);
        refDrinks.push().setValue(model);
        loadLastGoal(null);
    }

    /**
     * Overwrites the drink stored under drinkKey inside that goal.
     */
    public static void updateDrink(DrinkModel model, String key, String drinkKey) {
        createRefGoalsDrinks(key);
        refDrinks.child(drinkKey).setValue(model);
        loadLastGoal(null);
        EventBus.getDefault().post(new Events.Update());
    }

    public static void loadGoals() {
        createRefGoals();
        if (goalsValueListener != null) {
            refGoals.removeEventListener(goalsValueListener);
        }
        // Fires on any change under goals and hands the whole list to GoalsHelper each time; an
        // empty node clears it instead.
        goalsValueListener = refGoals.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Iterable<DataSnapshot> data = dataSnapshot.getChildren();
                    GoalsHelper.loadAll(data);
                } else {
                    GoalsHelper.clear();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Only the last child of the ordered goals is delivered, so GoalsHelper.setLastGoal gets at
     * most one entry, and none when no goal is stored. The callback is single-shot in the same way
     * as in loadProfile.
     */
    public static void loadLastGoal(final GoalListener listener) {
        if (listener != null) {
            eventGoalListener = listener;
        }
        createRefGoals();
        if (lastGoalValueListener != null) {
            // The old listener is removed from a query built with the same ordering and limit that
            // it was added on.
            refGoals.orderByValue().limitToLast(1).removeEventListener(lastGoalValueListener);
        }
        // Goal values are objects, which value ordering sorts by key, so the goal with the
        // greatest key comes last. Push keys grow over time, so this is the most recently pushed
        // goal.
        lastGoalValueListener = refGoals.orderByValue().limitToLast(1).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An empty result still reaches setLastGoal, which then clears the last goal.
                Iterable<DataSnapshot> data = dataSnapshot.getChildren();
                GoalsHelper.setLastGoal(data);
                if (eventGoalListener != null) {
                    eventGoalListener.onFinished();
                    eventGoalListener = null;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Whichever callback arrives second calls the listener and resets both flags for the next
     * call. For example, if the goal arrives first, goalLoaded becomes true and nothing else
     * happens; when the profile arrives it sees goalLoaded and calls onFinishedLoading. listener
     * must not be null. If another load replaces either pending callback before it is delivered,
     * onFinishedLoading is not called.
     */
    public static void loadProfileAndGoal(final ProfileAndGoalListener listener) {
        loadProfile(new ProfileListener() {
            @Override
            public void onFinished() {
                profileLoaded = true;
                if (goalLoaded) {
                    listener.onFinishedLoading();
                    profileLoaded = false;
                    goalLoaded = false;
                }
            }
        });
        loadLastGoal(new GoalListener() {
            @Override
            public void onFinished() {
                goalLoaded = true;
                if (profileLoaded) {
                    listener.onFinishedLoading();
                    profileLoaded = false;
                    goalLoaded = false;
                }
            }
        });
    }

    public static void initDataBase() {
        database = FirebaseDatabase.getInstance();
    }

    private static void createRefUser() {
        initDataBase();
        // Requires a signed-in user: with none, getCurrentUser() returns null and getUid() throws
        // a NullPointerException.
        refUser = database.getReference().child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static void createRefProfile() {
        createRefUser();
        refProfile = refUser.child(NODE_PROFILE);
    }

    private static void createRefGoals() {
        createRefUser();
        refGoals = refUser.child(NODE_GOALS);
    }

    private static void createRefGoalsDrinks(String key) {
        createRefGoals();
        refDrinks = refGoals.child(key).child(NODE_DRINKS);
    }

    public static boolean isAnonymous() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Returns false when nobody is signed in.
        return (firebaseUser != null) && (firebaseUser.isAnonymous());
    }

    /**
     * These callbacks carry no data; callers read ProfileHelper or GoalsHelper after they fire.
     */
    public interface GoalListener {
        void onFinished();
    }

    public interface ProfileListener {
        void onFinished();
    }

    /**
     * Called synchronously from within addGoal.
     */
    public interface AddGoalListener {
        void onFinished();
    }

}

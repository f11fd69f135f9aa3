/*
 * Reads and writes one signed-in user's data in the Firebase Realtime Database, laid out under the
 * user id as profile, storage and goals, where each goal key holds a goal child and a drinks list.
 * The static block builds the single instance, whose constructor fills the node names. Writes go
 * straight to references built from getUserRef, so each reference-based call needs a signed-in
 * user. Reads go through this package's listener classes, which update the goal, history, profile
 * or storage helper, call a per-registration callback and then the optional screen callback kept
 * in the static fields here.
 */
package com.mk.water.logic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mk.water.bases.Source;
import com.mk.water.services.Alarms;
import com.mk.water.goal.GoalHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.ProfileModel;

public final class AppHelper {
    /**
     * Set by the private constructor when the static block runs; the listener, action and
     * completion classes reach the helper through it.
     */
    public static AppHelper INSTANCE;
    private static String TAG;
    /**
     * Cached by the first getDatabase call; enablePersistence asks FirebaseDatabase.getInstance
     * directly instead.
     */
    private static FirebaseDatabase database;
    private static String NODE_PROFILE;
    private static String KEY_SEX;
    private static String KEY_PREGNANT;
    private static String KEY_BREAST_FEEDING;
    private static String KEY_WEIGHT;
    private static String KEY_WEIGHT_UNIT_SYSTEM;
    private static String KEY_LIFESTYLE;
    private static String KEY_WEATHER;
    private static String KEY_UNIT_SYSTEM;
    private static String KEY_BONUS;
    /**
     * History lives under the "goals" node, while NODE_GOAL names the capacity child inside a
     * single goal.
     */
    private static String NODE_HISTORY;
    private static String NODE_GOAL;
    private static String NODE_DRINKS;
    private static String NODE_STORAGE;
    /**
     * Child of a storage drink that setDrinkPosition writes.
     */
    private static String KEY_POSITION;
    /**
     * Screen callbacks, each run after the matching listener class has updated its helper and
     * called its own callback; null means no screen is listening.
     */
    private static Function0<Unit> goalListener;
    private static Function0<Unit> historyListener;
    private static Function0<Unit> storageListener;
    private static Function0<Unit> profileListener;
    /**
     * Set by GoalLoadedAction and ProfileLoadedAction; addLoadedListener's callback fires when the
     * second of the two becomes true, after which both go back to false.
     */
    private static boolean goalLoaded;
    private static boolean profileLoaded;

    /**
     * Runs once, from the static block; since every field is static, the constructor only fills
     * them and publishes the instance.
     */
    private AppHelper() {
        INSTANCE = this;

        TAG = "Firebase";
        NODE_PROFILE = "profile";
        KEY_SEX = "sex";
        KEY_PREGNANT = "pregnant";
        KEY_BREAST_FEEDING = "breastFeeding";
        KEY_WEIGHT = "weight";
        KEY_WEIGHT_UNIT_SYSTEM = "weightUnitSystem";
        KEY_LIFESTYLE = "lifestyle";
        KEY_WEATHER = "weather";
        KEY_UNIT_SYSTEM = "unitSystem";
        KEY_BONUS = "bonus";
        NODE_HISTORY = "goals";
        NODE_GOAL = "goal";
        NODE_DRINKS = "drinks";
        NODE_STORAGE = "storage";
        KEY_POSITION = "position";
    }

    public void clearGoalListener() {
        goalListener = null;
    }

    public void enablePersistence() {
        // With no FirebaseApp for the app context nothing is done, since
        // FirebaseDatabase.getInstance needs the default app.
        if (!FirebaseApp.getApps(Source.Companion.getAppContext()).isEmpty()) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            // Keeps only the newest child of the signed-in user's "goals" node synced in the local cache.
            if (isSignedIn()) {
                getHistoryRef().limitToLast(1).keepSynced(true);
            }
        }
    }

    public FirebaseDatabase getDatabase() {
        // Lazily fetched once and reused by every reference getter.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }

        return database;
    }

    public DatabaseReference getUserRef() {
        DatabaseReference ref = getDatabase().getReference();
        // With no current user Intrinsics.throwNpe throws, so callers check isSignedIn first; the
        // uid child scopes all reads and writes to that user.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Intrinsics.throwNpe();
        }
        return ref.child(user.getUid());
    }

    public DatabaseReference getProfileRef() {
        return getUserRef().child(NODE_PROFILE);
    }

    public DatabaseReference getStorageRef() {
        return getUserRef().child(NODE_STORAGE);
    }

    public DatabaseReference getHistoryRef() {
        return getUserRef().child(NODE_HISTORY);
    }

    /**
     * For goal key k the path is <uid>/goals/k/drinks.
     */
    public DatabaseReference getDrinksRef(String goalID) {
        Intrinsics.checkParameterIsNotNull(goalID, "goalID");
        return getHistoryRef().child(goalID).child(NODE_DRINKS);
    }

    public void initListeners() {
        // Persistent listeners with no-op callbacks, so their effect is the helper updates and the
        // screen callbacks; each call registers a further set.
        if (AppHelper.INSTANCE.isSignedIn()) {
            AppHelper.INSTANCE.addProfileListener(ProfileNoOpAction.INSTANCE);
            AppHelper.INSTANCE.addLatestGoalListener(LatestGoalNoOpAction.INSTANCE);
            AppHelper.INSTANCE.addHistoryListener(HistoryNoOpAction.INSTANCE);
            AppHelper.INSTANCE.addStorageListener(StorageNoOpAction.INSTANCE);
        }
    }

    public void resetProfile() {
        DatabaseReference profileRef = getProfileRef();
        // Overwrites the whole profile node with a freshly built ProfileModel, replacing every
        // stored key.
        profileRef.setValue(new ProfileModel());
    }

    public void clearHistory() {
        DatabaseReference historyRef = getHistoryRef();
        // Null deletes the whole goals node; ResetHistoryCallback then resets HistoryHelper
        // whatever the outcome.
        historyRef.setValue(null, ResetHistoryCallback.INSTANCE);
    }

    public void saveStorageDrink(DrinkModel drink, String drinkID) {
        Intrinsics.checkParameterIsNotNull(drinkID, "drinkID");
        DatabaseReference storageRef = getStorageRef();
        storageRef = storageRef.child(drinkID);
        // A null drink deletes the entry, as Firebase treats a null value as removal.
        storageRef.setValue(drink);
    }

    public void saveGoal(GoalModel goal, String goalKey) {
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        DatabaseReference ref;
        ref = INSTANCE.getHistoryRef();
        CharSequence key;
        DatabaseReference.CompletionListener completion;
        boolean keyEmpty;
        int pushNew;
        // pushNew is 1 (push a new goal) when the key is null or empty, and 0 when an existing key
        // is given.
        if (goalKey == null) {
            pushNew = 1;
        } else {
            key = goalKey;
            if (key.length() != 0) {
                keyEmpty = false;
            } else {
                keyEmpty = true;
            }
            if (keyEmpty) {
                pushNew = 1;
            } else {
                pushNew = 0;
            }
        }
        // Either way, the completion reads the latest goal once more.
        completion = HistoryClearedCallback.INSTANCE;
        // A missing key creates a new goal, otherwise the existing one is overwritten
        if (pushNew != 0) {
            // push() makes a new time-ordered key, so this goal becomes the one the limitToLast(1)
            // queries return.
            ref.push().setValue(goal, completion);
        } else {
            // Reached only with a non-empty key, for example "abc" replaces the whole goals/abc
            // node.
            ref.child(goalKey).setValue(goal, completion);
        }
    }

    public void addDrink(DrinkModel drink, String goalID) {
        Intrinsics.checkParameterIsNotNull(drink, "drink");
        // Changes the caller's object: the logged drink is written without the position that
        // setDrinkPosition keeps on storage entries.
        drink.setPosition(null);
        if (goalID != null) {
            // Appends under the goal's drinks with a new push key.
            getDrinksRef(goalID).push().setValue(drink);
        } else {
            // No goal yet: create one and add the drink once it is stored
            DatabaseReference historyRef = getHistoryRef();
            // push() makes the key locally before anything is written, so the completion can read
            // it from the reference it is given.
            DatabaseReference newGoalRef = historyRef.push();
            // The new goal takes GoalHelper's currently calculated goal.
            GoalModel newGoal = new GoalModel(GoalHelper.INSTANCE.getCalculatedGoal());
            // Fully qualified, so this is the package-level completion class that writes the
            // drink, not the nested AppHelper.AuthSettings.
            newGoalRef.setValue(newGoal, new com.mk.water.logic.AuthSettings(drink));
        }
    }

    public void addStorageDrink(DrinkModel drink) {
        Intrinsics.checkParameterIsNotNull(drink, "drink");
        DatabaseReference storageRef = getStorageRef();
        // A new storage entry under a push key, with no position until setDrinkPosition sets one.
        storageRef.push().setValue(drink);
    }

    public void updateDrink(DrinkModel drink, String goalID, String drinkID, Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(goalID, "goalID");
        Intrinsics.checkParameterIsNotNull(drinkID, "drinkID");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        DatabaseReference drinksRef = getDrinksRef(goalID);
        // ListenerCompletion calls the listener after the write ends, failed or not.
        drinksRef.child(drinkID).setValue(drink, new ListenerCompletion(listener));
    }

    public void saveGoalCapacity(double capacity, String goalKey) {
        Intrinsics.checkParameterIsNotNull(goalKey, "goalKey");
        DatabaseReference historyRef = getHistoryRef();
        // Only the goal child is replaced, so the goal's drinks stay as they are.
        historyRef.child(goalKey).child(NODE_GOAL).setValue(Double.valueOf(capacity));
    }

    public void setPregnant(boolean pregnant) {
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_PREGNANT).setValue(Boolean.valueOf(pregnant));
    }

    public void setBreastFeeding(boolean breastFeeding) {
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_BREAST_FEEDING).setValue(Boolean.valueOf(breastFeeding));
    }

    public void setSex(boolean male) {
        DatabaseReference profileRef = getProfileRef();
        // True is stored for male.
        profileRef.child(KEY_SEX).setValue(Boolean.valueOf(male));
    }

    public void setWeight(float weight) {
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_WEIGHT).setValue(Float.valueOf(weight));
    }

    public void setLifestyle(String lifestyle) {
        Intrinsics.checkParameterIsNotNull(lifestyle, "lifestyle");
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_LIFESTYLE).setValue(lifestyle);
    }

    public void setWeather(String weather) {
        Intrinsics.checkParameterIsNotNull(weather, "weather");
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_WEATHER).setValue(weather);
    }

    public void setBonus(int bonus) {
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_BONUS).setValue(Integer.valueOf(bonus));
    }

    public void setUnitSystem(String system) {
        Intrinsics.checkParameterIsNotNull(system, "system");
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_UNIT_SYSTEM).setValue(system);
    }

    public void setWeightUnitSystem(String weightKey) {
        Intrinsics.checkParameterIsNotNull(weightKey, "weightKey");
        DatabaseReference profileRef = getProfileRef();
        profileRef.child(KEY_WEIGHT_UNIT_SYSTEM).setValue(weightKey);
    }

    public void setDrinkPosition(int position, String drinkID) {
        Intrinsics.checkParameterIsNotNull(drinkID, "drinkID");
        DatabaseReference storageRef = getStorageRef();
        // Only the position child changes; the rest of the storage drink stays.
        storageRef.child(drinkID).child(KEY_POSITION).setValue(Integer.valueOf(position));
    }

    /**
     * These static accessors let the listener and action classes read and write the private static
     * state.
     */
    public static final String getTag(AppHelper helper) {
        return TAG;
    }

    public final void clearProfileListener() {
        profileListener = null;
    }

    public final void setProfileListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        profileListener = listener;
    }

    public void setStorageListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        storageListener = listener;
    }

    public final void setGoalListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        goalListener = listener;
    }

    public final void clearHistoryListener() {
        historyListener = null;
    }

    public final void setHistoryListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        historyListener = listener;
    }

    public final void clearStorageListener() {
        storageListener = null;
    }

    public void addProfileListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        DatabaseReference profileRef = INSTANCE.getProfileRef();
        // Fires with the current profile and again on every later change.
        profileRef.addValueEventListener(new ProfileListener(listener));
    }

    public void addStorageListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        DatabaseReference storageRef = INSTANCE.getStorageRef();
        storageRef.addValueEventListener(new StorageListener(listener));
    }

    public void addHistoryListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        DatabaseReference historyRef = INSTANCE.getHistoryRef();
        historyRef.addValueEventListener(new HistoryListener(listener));
    }

    public void addLatestGoalListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        DatabaseReference historyRef = INSTANCE.getHistoryRef();
        // Push keys sort by time and children sort by key, so the last child is the newest goal
        // and the listener sees only that one.
        historyRef.limitToLast(1).addValueEventListener(new LatestGoalListener(listener));
    }

    // Notifies the listener once both the profile and the latest goal have loaded
    public void addLoadedListener(Function0<Unit> listener) {
        // Each is read once, so a later change does not call the listener (and add a drink) again.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Both reads start together and can finish in either order; whichever action runs second
        // finds the other flag set and calls the listener.
        getProfileRef().addListenerForSingleValueEvent(new ProfileListener(new ProfileLoadedAction(listener)));
        getHistoryRef().limitToLast(1).addListenerForSingleValueEvent(new LatestGoalListener(new GoalLoadedAction(listener)));
    }

    /**
     * At start: persistence first, as the database needs it before any other use.
     */
    public void initialize() {
        enablePersistence();
    }

    public void start() {
        // Registers the persistent listeners, but only when someone is signed in.
        initListeners();
    }

    /**
     * Reads the newest goal once more (after a date or time-zone change today's goal may be
     * another), then calls the listener.
     */
    public void refresh(Function0<Unit> listener) {
        // When signed out the listener is never called.
        if (isSignedIn()) {
            getHistoryRef().limitToLast(1).addListenerForSingleValueEvent(new LatestGoalListener(listener));
        }
    }

    /**
     * Plans the day's reminders again through the Alarms receiver's daily action.
     */
    public void reschedule(Function0<Unit> listener) {
        Context ctx = Source.Companion.getAppContext();
        ctx.sendBroadcast(new Intent(ctx, Alarms.class).putExtra("daily", true));
        // The listener runs at once, without waiting for the broadcast to be handled.
        listener.invoke();
    }

    /**
     * One shared instance, needed for the non-static members of the nested class.
     */
    public static final AuthSettings authSettings = new AuthSettings();

    /**
     * Sign-in state and the screens' change callbacks, under the names the screens call.
     */
    public static final class AuthSettings {
        public static boolean isLoggedIn() {
            return INSTANCE.isSignedIn();
        }

        // Anonymous users are offered the Google sign-in.
        public static boolean shouldShowSignIn() {
            return INSTANCE.isAnonymous();
        }

        public static void sync(Function0<Unit> listener) {
            // Sets the profile screen callback, run after each profile read.
            INSTANCE.setProfileListener(listener);
        }

        public static void sync() {
            // Clears the profile screen callback.
            INSTANCE.clearProfileListener();
        }

        public static void addListener(Function0<Unit> listener) {
            // Sets the history screen callback, run after each read of the goals node.
            INSTANCE.setHistoryListener(listener);
        }

        public static void removeListener() {
            // Clears the history screen callback.
            INSTANCE.clearHistoryListener();
        }

        // Drinks can be listed for logging only while a user is signed in.
        public static boolean getTodayDrinks() {
            return INSTANCE.isSignedIn();
        }

        public void addOnAuthChangedListener(Function0<Unit> listener) {
            // Sets the goal screen callback, run after each newest-goal read, including refresh
            // and the re-read after saveGoal.
            INSTANCE.setGoalListener(listener);
        }

        public void release() {
            // Clears the goal screen callback.
            INSTANCE.clearGoalListener();
        }

        // The today widget shows figures once today's goal exists.
        public boolean hasPreview() {
            return GoalHelper.INSTANCE.hasValidGoalToday();
        }

        public void reset() {
            // Deletes the whole goals node of the signed-in user.
            INSTANCE.clearHistory();
        }
    }

    public static final Function0<Unit> getHistoryListener(AppHelper helper) {
        return historyListener;
    }

    public static final Function0<Unit> getGoalListener(AppHelper helper) {
        return goalListener;
    }

    public static final Function0<Unit> getStorageListener(AppHelper helper) {
        return storageListener;
    }

    public static final Function0<Unit> getProfileListener(AppHelper helper) {
        return profileListener;
    }

    public static final boolean isGoalLoaded(AppHelper helper) {
        return goalLoaded;
    }

    public static final void setGoalLoaded(AppHelper helper, boolean value) {
        goalLoaded = value;
    }

    public static final boolean isProfileLoaded(AppHelper helper) {
        return profileLoaded;
    }

    public static final void setProfileLoaded(AppHelper helper, boolean value) {
        profileLoaded = value;
    }

    static  {
        // Runs when the class loads, so INSTANCE and the node names are set before any member is
        // used.
        new AppHelper();
    }

    public boolean isAnonymous() {
        boolean anonymous = false;
        FirebaseUser user =FirebaseAuth.getInstance().getCurrentUser();
        // False when nobody is signed in.
        if (user != null && user.isAnonymous()) {
            anonymous = true;
        } else {
            anonymous = false;
        }
        return anonymous;
    }

    public boolean isSignedIn() {
        boolean signedIn = false;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null) {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            FirebaseUser user = firebaseAuth.getCurrentUser();
            // True whenever FirebaseAuth has a current user, anonymous ones included.
            if (user != null) {
                signedIn = true;
            } else {
                signedIn = false;
            }
        } else {
            signedIn = false;
        }
        return signedIn;
    }

    /** Reads the storage drinks once, then calls the listener. */
    public void loadStorage(Function0<Unit> listener) {
        // No sign-in check here, unlike refresh, so getStorageRef throws when signed out.
        getStorageRef().addListenerForSingleValueEvent(new StorageListener(listener));
    }
}

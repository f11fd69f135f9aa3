/*
 * Runs Play Games requests on an IntentService worker thread: each request opens the achievements
 * or leaderboards screen or increments one of three events. Other code goes through the static
 * GoogleGamesHelper. Its methods check AppSettings.isGoogleGames, put a request type into a Bundle
 * and start this service. onHandleIntent sets the connecting flag, reconnects the client and polls
 * until a connection callback clears the flag. Then, for the service's first connected request, it
 * loads the events; their callback stores the values in AppSettings, submits leaderboard scores
 * and broadcasts the update action. Connection success or failure is broadcast locally on the
 * status action, and display requests hand the activity over through a weakly held static field.
 */
package com.mk.water.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.mk.water.R;
import com.mk.water.goal.UnitHelper;
import com.mk.water.bases.Source;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;

import java.lang.ref.WeakReference;

public final class GoogleGames extends IntentService {

    /**
     * The only helper instance; its constructor is private, so the static block below is the only
     * place that creates one.
     */
    public static final GoogleGamesHelper helper;
    /**
     * Written by display requests on the caller's thread and read by the worker when it launches a
     * screen.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Extra key for the capacity amount, already converted to whole millilitres by the helper.
     */
    private static String eventIncrementTotalCapacityKey;
    private static final String eventIncrementDrinksKey = "event_increment_drinks";
    private static final String eventIncrementGoalsKey = "event_increment_goals";
    /**
     * Also used as the IntentService worker name, because the constructor passes it through tagOf.
     */
    private static String logTag;
    /**
     * Extra key holding the request type; onHandleIntent reads a missing key as -1, which matches
     * no type.
     */
    private static String requestReasonKey;
    /**
     * Request type codes; onHandleIntent chooses its branch by comparing for equality in a fixed
     * order, so the values must stay distinct.
     */
    private static int typeDisplayAchievements;
    private static int typeDisplayLeaderboards;
    private static int typeEventIncrementDrinks;
    private static int typeEventIncrementGoals;
    private static int typeEventIncrementTotalCapacity;
    /**
     * Extra keys of the status broadcast: a success intent carries only statusSuccessKey, a
     * failure intent carries the code key and the resolution key.
     */
    private static String statusFailedIntentKey;
    private static String statusFailedStatusCodeKey;
    private static String statusIntentAction;
    private static String statusSuccessKey;
    /**
     * Action broadcast with no extras once the loaded event values have been written to
     * AppSettings.
     */
    private static String updateIntentAction;
    // Volatile: the connection callbacks clear it on the main thread while the worker polls it.
    private volatile boolean connecting;
    /**
     * Runs when Games.Events.load completes. For each event whose ID equals one of three event
     * string resources, it stores the value in AppSettings and submits it to the matching
     * leaderboard; it ignores any other event.
     */
    private final ResultCallback<Events.LoadEventsResult> eventCallback = new ResultCallback<Events.LoadEventsResult>() {
        public void onEventsLoaded(Events.LoadEventsResult result) {
            String id;
            Log.d(GoogleGamesHelper.tagOf(helper), "EventCallback: onResult: " + result.getStatus());
            EventBuffer buffer = result.getEvents();
            for (Event event : buffer) {
                Log.d(GoogleGamesHelper.tagOf(helper), "Event: ID: " + event.getEventId() + " Name: " + event.getName() + " Value: " + event.getValue());
                id = event.getEventId();
                if (Intrinsics.areEqual(id, Source.Companion.getAppContext().getString(R.string.event_number_of_drinks))) {
                    AppSettings.setGoogleGamesNumberOfDrinks(event.getValue());
                    // getClient reads the client field of this service instance, the same client
                    // the load ran on.
                    Games.Leaderboards.submitScore(GoogleGames.getClient(GoogleGames.this), getString(R.string.leaderboard_amount_of_drinks), event.getValue());
                } else if (Intrinsics.areEqual(id, Source.Companion.getAppContext().getString(R.string.event_total_capacity))) {
                    // The setting keeps the raw event value. Only the submitted score is divided,
                    // and long division truncates, so 2500 becomes 2.
                    AppSettings.setGoogleGamesTotalCapacity(event.getValue());
                    // the leaderboard counts liters, the event counts ml
                    Games.Leaderboards.submitScore(GoogleGames.getClient(GoogleGames.this), getString(R.string.leaderboard_total_capacity_in_liter), event.getValue() / 1000);
                } else if (Intrinsics.areEqual(id, Source.Companion.getAppContext().getString(R.string.event_achieved_hydration_goals))) {
                    AppSettings.setGoogleGamesAchievedGoals(event.getValue());
                    Games.Leaderboards.submitScore(GoogleGames.getClient(GoogleGames.this), getString(R.string.leaderboard_achieved_hydration_goals), event.getValue());
                }

            }
            // Sent after the loop so that receivers read settings that have already been updated.
            GoogleGames.helper.sendUpdateIntent();
            // Releases the buffer only after the loop, because the Event objects are read from it.
            buffer.release();
        }


        // The library calls this entry point; it only passes the result on to onEventsLoaded.
        @Override
        public void onResult(Events.LoadEventsResult result) {
            onEventsLoaded(result);
        }
    };
    /**
     * Set on the first connected request and never cleared, so each service instance loads the
     * events at most once.
     */
    private PendingResult<Events.LoadEventsResult> pendingEvents;
    /**
     * Built by initClient, owned by this service instance and disconnected in onDestroy.
     */
    private GoogleApiClient client;


    static {
        // The helper is created first; logTag is read only when an instance is constructed, and
        // that happens after this block has run.
        helper = new GoogleGamesHelper();
        logTag = "GoogleGames";
        requestReasonKey = "request_reason";
        eventIncrementTotalCapacityKey = "event_increment_total_capacity";
        typeEventIncrementGoals = 1;
        typeEventIncrementTotalCapacity = 2;
        typeEventIncrementDrinks = 3;
        typeDisplayAchievements = 4;
        typeDisplayLeaderboards = 5;
        updateIntentAction = "update_intent";
        // Not GoogleFit's "status_intent": each settings screen hears only its own service.
        statusIntentAction = "games_status_intent";
        statusSuccessKey = "status_success";
        statusFailedStatusCodeKey = "status_failed_status_code";
        statusFailedIntentKey = "status_failed_intent";
    }

    /**
     * IntentService uses this name for its worker thread; tagOf returns logTag.
     */
    public GoogleGames() {
        super(GoogleGamesHelper.tagOf(helper));
    }

    public static final GoogleApiClient getClient(GoogleGames service) {
        return service.client;
    }

    /**
     * Replaces any earlier reference; the activity is held weakly so this field does not keep it
     * alive.
     */
    public static final void setCurrentActivity(Activity activity) {
        GoogleGames.currentActivity = new WeakReference<>(activity);
    }

    public static final void setConnecting(GoogleGames service, boolean value) {
        service.connecting = value;
    }

    /**
     * Returns null if no display request has stored an activity yet or if the stored activity has
     * been collected.
     */
    public static final Activity getCurrentActivity() {
        return GoogleGames.currentActivity != null ? GoogleGames.currentActivity.get() : null;
    }

    public static final String getLogTag() {
        return GoogleGames.logTag;
    }

    public static final String getRequestReasonKey() {
        return GoogleGames.requestReasonKey;
    }

    public static final String getEventIncrementTotalCapacityKey() {
        return GoogleGames.eventIncrementTotalCapacityKey;
    }

    public static final int getTypeEventIncrementGoals() {
        return GoogleGames.typeEventIncrementGoals;
    }

    public static final int getTypeEventIncrementTotalCapacity() {
        return GoogleGames.typeEventIncrementTotalCapacity;
    }

    public static final int getTypeEventIncrementDrinks() {
        return GoogleGames.typeEventIncrementDrinks;
    }

    public static final int getTypeDisplayAchievements() {
        return GoogleGames.typeDisplayAchievements;
    }

    public static final int getTypeDisplayLeaderboards() {
        return GoogleGames.typeDisplayLeaderboards;
    }

    public static final String getUpdateIntentAction() {
        return GoogleGames.updateIntentAction;
    }

    public static final String getStatusIntentAction() {
        return GoogleGames.statusIntentAction;
    }

    public static final String getStatusSuccessKey() {
        return GoogleGames.statusSuccessKey;
    }

    public static final String getStatusFailedStatusCodeKey() {
        return GoogleGames.statusFailedStatusCodeKey;
    }

    public static final String getStatusFailedIntentKey() {
        return GoogleGames.statusFailedIntentKey;
    }

    /**
     * Reuses a client that is already connecting or connected by calling reconnect on it;
     * otherwise it builds a new client and replaces the field. build() only creates the client,
     * and connecting starts from the reconnect or connect calls in onHandleIntent.
     */
    public final void initClient() {
        Log.d(GoogleGamesHelper.tagOf(helper), "initClient: ");

        // Both a missing client and an idle or failed one fall through to the builder.
        if (client != null
                && (client.isConnecting() || client.isConnected())) {
            if (client != null) {
                client.reconnect();
            }
            Log.d(GoogleGamesHelper.tagOf(helper), "initClient: Either a client does already exist and it is connecting or a client does already exist and is already connected. No new client will be build.");
        } else {

            // The client uses the default account with the Games API and scope. The listeners
            // below are the only code that clears the connecting flag.
            client = new GoogleApiClient.Builder(Source.Companion.getAppContext())
                    .useDefaultAccount()
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public final void onConnectionFailed(ConnectionResult result) {
                            // Clearing the flag lets the worker leave its polling loop; it then
                            // finds the client unconnected and takes the retry branch.
                            connecting = false;
                            Log.d(GoogleGamesHelper.tagOf(helper), "initClient: addOnConnectionFailedListener: Connection failed.");
                            // Broadcasts the error code and the resolution so a screen can act on
                            // the failure.
                            GoogleGamesHelper.notifyConnectionFailed(helper, result);
                        }
                    })
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.i(GoogleGamesHelper.tagOf(helper), "initClient: addConnectionCallbacks: Connected.");
                            // Cleared before the success broadcast; the worker then checks
                            // isConnected itself.
                            connecting = false;
                            GoogleGamesHelper.notifyConnected(helper);
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            // A suspension also clears the flag, so the worker does not poll
                            // forever. Each cause is only logged.
                            connecting = false;
                            Log.d(GoogleGamesHelper.tagOf(helper), "initClient: onConnectionSuspended: Error: " + cause);
                            switch (cause) {
                                case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED: {
                                    Log.d(GoogleGamesHelper.tagOf(helper), "initClient: onConnectionSuspended: Cause: Service Disconnected");
                                    break;
                                }
                                case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST: {
                                    Log.d(GoogleGamesHelper.tagOf(helper), "initClient: onConnectionSuspended: Cause: Network Lost.");
                                    break;
                                }
                            }
                        }
                    })
                    .build();
        }
    }

    /**
     * Builds the client before the first intent is handled, but does not connect it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(GoogleGamesHelper.tagOf(helper), "onCreate: ");
        initClient();
    }

    @Override
    public void onDestroy() {
        // The client lives as long as this service instance.
        if (client != null) {
            client.disconnect();
        }
        super.onDestroy();
    }

    /**
     * IntentService calls this on its worker thread, one queued intent at a time; a null intent is
     * ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(GoogleGamesHelper.tagOf(helper), "onHandleIntent: ");

        if (intent != null) {
            // Intents from connect() carry no extras, so they only connect and load events and
            // match no branch below.
            int type = intent.getIntExtra(helper.getRequestReasonKey(), -1); // -1 marks a missing request reason
            Log.d(GoogleGamesHelper.tagOf(helper), "onHandleIntent: type: " + type);

            if (client != null) {
                client.isConnected();
            }

            // The flag is set before the reconnect starts. If it were set after, a callback that
            // arrived early would already have cleared it, and the loop would never end.
            connecting = true;
            initClient();

            if (client != null) {
                // The same call connects a freshly built client and restarts one that already
                // exists.
                client.reconnect();
            }

            // block until one of the connection callbacks clears the flag
            while (connecting) {
                try {
                    // Polls every 100 ms with no timeout, so only a connection callback ends the
                    // loop. An interrupt is printed and polling goes on.
                    Thread.sleep(100, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A local copy, read once after the wait.
            GoogleApiClient currentClient = client;
            if (currentClient != null) {
                if (currentClient.isConnected()) {

                    // The result is applied asynchronously through eventCallback, so the request
                    // branches below do not wait for it.
                    if (pendingEvents == null) {
                        pendingEvents = Games.Events.load(client, true);

                        if (pendingEvents != null) {
                            pendingEvents.setResultCallback(eventCallback);
                        }
                    }

                    if (type == helper.getTypeDisplayAchievements()) {
                        Log.d(GoogleGamesHelper.tagOf(helper), "TYPE_DISPLAY_ACHIEVEMENTS ");

                        // Returns null if no activity was stored or it has been collected; in that
                        // case no screen opens.
                        Activity activity = GoogleGamesHelper.activityOf(helper);
                        if (activity != null) {
                            // 42 is the request code of the achievements screen
                            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), 42);
                        }
                    } else if (type == helper.getTypeDisplayLeaderboards()) {
                        Log.d(GoogleGamesHelper.tagOf(helper), "TYPE_DISPLAY_LEADERBOARDS ");

                        Activity activity = GoogleGamesHelper.activityOf(helper);
                        if (activity != null) {
                            // 321 is the request code of the leaderboards screen
                            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), 321);
                        }
                    } else if (type == helper.getTypeEventIncrementGoals()) {
                        Log.d(GoogleGamesHelper.tagOf(helper), "TYPE_EVENT_INCREMENT_GOALS ");
                        String eventId = Source.Companion.getAppContext().getString(R.string.event_achieved_hydration_goals);
                        // Each achieved goal adds exactly 1 to the event.
                        Games.Events.increment(client, eventId, 1);
                    } else if (type == helper.getTypeEventIncrementTotalCapacity()) {
                        Log.d(GoogleGamesHelper.tagOf(helper), "TYPE_EVENT_INCREMENT_TOTAL_CAPACITY ");
                        String eventId = Source.Companion.getAppContext().getString(R.string.event_total_capacity);
                        // Defaults to 0 if the extra is missing; the helper only sends positive
                        // millilitre values.
                        int capacity = intent.getIntExtra(helper.getEventIncrementTotalCapacityKey(), 0);
                        Games.Events.increment(client, eventId, capacity);
                    } else if (type == helper.getTypeEventIncrementDrinks()) {
                        Log.d(GoogleGamesHelper.tagOf(helper), "TYPE_EVENT_INCREMENT_DRINKS ");
                        String eventId = Source.Companion.getAppContext().getString(R.string.event_number_of_drinks);
                        Games.Events.increment(client, eventId, 1);
                    }
                } else {
                    // The connection failed or was suspended, so this request is dropped and not
                    // retried. initClient then reconnects or replaces the client, and connect
                    // starts a new connection for later requests.
                    Log.w(GoogleGamesHelper.tagOf(helper), "onHandleIntent: Can't connect and wasn't able to handle request.");
                    this.initClient();
                    client.connect();
                }
            }
        }
    }

    /**
     * Runs on the caller's thread. Each request method checks AppSettings.isGoogleGames first, and
     * if it is off, nothing is sent.
     */
    public static final class GoogleGamesHelper {
        private GoogleGamesHelper() {
        }

        public final String getRequestReasonKey() {
            return GoogleGames.getRequestReasonKey();
        }

        /**
         * The activity is stored before the request is sent, so that the worker can find it when
         * it handles the intent.
         */
        public final void displayAchievements(Activity act) {
            Log.d(this.getTag(), "displayAchievements: ");
            if (AppSettings.isGoogleGames()) {
                Log.d(this.getTag(), "displayAchievements: Allowed: ");
                this.setActivity(act);
                Bundle intentExtras = new Bundle();
                intentExtras.putInt(this.getRequestReasonKey(), this.getTypeDisplayAchievements());
                this.sendRequest(intentExtras);
            }
        }

        /**
         * Starts the service with an explicit intent. IntentService queues these intents and
         * handles them one after another on its worker.
         */
        public final void sendRequest(Bundle intentExtras) {
            Log.d(this.getTag(), "process: ");
            Intent intent = new Intent(Source.Companion.getAppContext(), GoogleGames.class);
            intent.putExtras(intentExtras);
            Source.Companion.getAppContext().startService(intent);
        }

        public final String getEventIncrementTotalCapacityKey() {
            return GoogleGames.getEventIncrementTotalCapacityKey();
        }

        /**
         * Works like displayAchievements, but with the leaderboards type.
         */
        public final void displayLeaderboards(Activity act) {
            Log.d(this.getTag(), "displayLeaderboards: ");
            if (AppSettings.isGoogleGames()) {
                Log.d(this.getTag(), "displayLeaderboards: Allowed: ");
                this.setActivity(act);
                Bundle intentExtras = new Bundle();
                intentExtras.putInt(this.getRequestReasonKey(), this.getTypeDisplayLeaderboards());
                this.sendRequest(intentExtras);
            }
        }

        public final int getTypeEventIncrementGoals() {
            return GoogleGames.getTypeEventIncrementGoals();
        }

        public final int getTypeEventIncrementTotalCapacity() {
            return GoogleGames.getTypeEventIncrementTotalCapacity();
        }

        public final int getTypeEventIncrementDrinks() {
            return GoogleGames.getTypeEventIncrementDrinks();
        }

        public final int getTypeDisplayAchievements() {
            return GoogleGames.getTypeDisplayAchievements();
        }

        public final int getTypeDisplayLeaderboards() {
            return GoogleGames.getTypeDisplayLeaderboards();
        }

        public final String getUpdateIntentAction() {
            return GoogleGames.getUpdateIntentAction();
        }

        public final String getStatusIntentAction() {
            return GoogleGames.getStatusIntentAction();
        }

        public final String getStatusSuccessKey() {
            return GoogleGames.getStatusSuccessKey();
        }

        public final String getStatusFailedStatusCodeKey() {
            return GoogleGames.getStatusFailedStatusCodeKey();
        }

        public final String getStatusFailedIntentKey() {
            return GoogleGames.getStatusFailedIntentKey();
        }

        /**
         * Sends no extras and does not check AppSettings.isGoogleGames, so the service connects
         * and loads events without handling any request.
         */
        public final void connect() {
            Log.d(this.getTag(), "connect: ");
            Intent intent = new Intent(Source.Companion.getAppContext(), GoogleGames.class);
            Source.Companion.getAppContext().startService(intent);
        }

        /**
         * Held weakly in a static field until the next display request replaces it, so a finished
         * activity is not kept.
         */
        private final void setActivity(Activity activity) {
            GoogleGames.setCurrentActivity(activity);
        }

        private final Activity findActivity() {
            return GoogleGames.getCurrentActivity();
        }

        /**
         * The key is also used as its own value; receivers can tell success from failure by which
         * keys are present.
         */
        private final void sendConnectedBroadcast() {
            Intent intent = new Intent(this.getStatusIntentAction());
            intent.putExtra(this.getStatusSuccessKey(), this.getStatusSuccessKey());
            LocalBroadcastManager.getInstance(Source.Companion.getAppContext()).sendBroadcast(intent);
        }

        /**
         * Asks the worker to add 1 to the achieved-goals event.
         */
        public final void incrementEventGoals() {
            Log.d(this.getTag(), "incrementEventGoals: ");
            if (AppSettings.isGoogleGames()) {
                Log.d(this.getTag(), "incrementEventGoals: Allowed: ");
                Bundle intentExtras = new Bundle();
                intentExtras.putInt(this.getRequestReasonKey(), this.getTypeEventIncrementGoals());
                this.sendRequest(intentExtras);
            }
        }

        public final void incrementEventDrinks() {
            Log.d(this.getTag(), "incrementEventDrinks: ");
            if (AppSettings.isGoogleGames()) {
                Log.d(this.getTag(), "incrementEventDrinks: Allowed: ");
                Bundle intentExtras = new Bundle();
                intentExtras.putInt(this.getRequestReasonKey(), this.getTypeEventIncrementDrinks());
                this.sendRequest(intentExtras);
            }
        }

        /**
         * Converts the amount from the unit named by capacityKey into millilitres and truncates
         * toward zero. A converted value of 0.6 becomes 0 and is not sent, and negative results
         * are dropped as well.
         */
        public final void incrementEventCapacity(int amount, String capacityKey) {
            Log.d(this.getTag(), "incrementEventCapacity: ");
            if (AppSettings.isGoogleGames()) {
                Log.d(this.getTag(), "incrementEventCapacity: Allowed: " + amount + " - " + capacityKey);
                int capacityMl = (int) UnitHelper.convertValue(amount, capacityKey, AppConstants.getVolumeUnitMl());
                Log.d(this.getTag(), "incrementEventCapacity: Allowed: Converted to " + capacityMl + " in ml");

                if (capacityMl > 0) {
                    Log.d(this.getTag(), "incrementEventCapacity: Allowed: Valid capacity ");
                    Bundle intentExtras = new Bundle();
                    intentExtras.putInt(this.getRequestReasonKey(), this.getTypeEventIncrementTotalCapacity());
                    intentExtras.putInt(this.getEventIncrementTotalCapacityKey(), capacityMl);
                    this.sendRequest(intentExtras);
                }
            }
        }

        /**
         * Carries no extras; receivers read the new values from AppSettings.
         */
        public final void sendUpdateIntent() {
            Intent intent = new Intent(this.getUpdateIntentAction());
            LocalBroadcastManager.getInstance(Source.Companion.getAppContext()).sendBroadcast(intent);
        }

        private final String getTag() {
            return GoogleGames.getLogTag();
        }


        /**
         * getResolution() is null when the error has no resolution, so receivers must allow for a
         * null intent extra.
         */
        private final void broadcastConnectionFailed(ConnectionResult result) {
            Intent intent = new Intent(this.getStatusIntentAction());
            intent.putExtra(this.getStatusFailedStatusCodeKey(), result.getErrorCode());
            intent.putExtra(this.getStatusFailedIntentKey(), result.getResolution());
            LocalBroadcastManager.getInstance(Source.Companion.getAppContext()).sendBroadcast(intent);
        }

        /**
         * These static bridges let the service and its anonymous callbacks reach the helper's
         * private methods.
         */
        public static final void notifyConnectionFailed(GoogleGames.GoogleGamesHelper gamesHelper, ConnectionResult result) {
            gamesHelper.broadcastConnectionFailed(result);
        }

        public static final Activity activityOf(GoogleGames.GoogleGamesHelper gamesHelper) {
            return gamesHelper.findActivity();
        }

        public static final void notifyConnected(GoogleGames.GoogleGamesHelper gamesHelper) {
            gamesHelper.sendConnectedBroadcast();
        }

        public static final String tagOf(GoogleGames.GoogleGamesHelper gamesHelper) {
            return gamesHelper.getTag();
        }


    }
}

/*
 * Runs Google Fit work on an IntentService worker thread: the companion queues requests by
 * starting the service with a bundle that holds an int request type plus the payload extras.
 * onCreate builds a GoogleApiClient, and each onHandleIntent sets a connecting flag, calls connect
 * and polls until a connection callback clears the flag, then dispatches to loading weight,
 * writing weight or adding hydration. Each of these blocks for up to a minute on the History API.
 * Connection outcomes go out as local broadcasts, and a successful connection registers a weight
 * update listener whose PendingIntent reaches DataUpdateReceiver, which queues a new weight read.
 * The client is disconnected when the service is destroyed.
 */
package com.mk.water.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.DataUpdateNotification;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.mk.water.bases.Source;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Performs all Google Fit actions and handles callbacks.
 */
public final class GoogleFit extends IntentService {
    /**
     * Holds the key names and request type numbers shared by the companion's senders,
     * DataUpdateReceiver and onHandleIntent; all of them are set in the static block.
     */
    public static final GoogleFit.GoogleFitCompanion Companion;
    private static String tag;
    /**
     * Names the int extra that selects the job; a missing value reads as -1, which matches no
     * type, so only the connect step runs.
     */
    private static String requestReasonKey;
    /**
     * weightSetAction names the float weight extra and weightSetKey names the string extra holding
     * its unit.
     */
    private static String weightSetAction;
    private static String weightSetKey;
    /**
     * capacityAction names the int amount extra and capacityKey names the string extra holding its
     * unit.
     */
    private static String capacityAction;
    private static String capacityKey;
    /**
     * The three request types are compared against the request reason extra in onHandleIntent.
     */
    private static int typeGetWeight;
    private static int typeSetWeight;
    private static int typeAddCapacity;
    /**
     * Status broadcasts use this action; success carries the success key, and failure carries the
     * error code and the resolution.
     */
    private static String statusIntentAction;
    private static String statusSuccessKey;
    private static String statusFailedCodeKey;
    private static String statusFailedIntentKey;

    /**
     * Built in initClient and reused while it is connecting or connected; onDestroy disconnects
     * it.
     */
    private GoogleApiClient client;
    /**
     * Set to true before connecting. Every connection callback must clear it, because
     * onHandleIntent waits on it and has no timeout. Volatile, because the callbacks clear it on the
     * main thread while the worker thread polls it.
     */
    private volatile boolean connecting;

    public GoogleFit() {
        // The IntentService uses this name for its worker thread.
        super(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion));
    }

    /**
     * Broadcasts a connection failure result (from registered callbacks)
     */
    private final void broadcastConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onConnectionFailed ");

        Intent intent = new Intent(GoogleFit.Companion.getStatusIntentAction());
        intent.putExtra(GoogleFit.Companion.getStatusFailedCodeKey(), result.getErrorCode());
        // ConnectionResult.getResolution returns null for errors that have no resolution, so
        // receivers may find this extra missing.
        intent.putExtra(GoogleFit.Companion.getStatusFailedIntentKey(), result.getResolution());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * These static bridges let the anonymous connection callbacks reach the private members of the
     * enclosing service.
     */
    public static final void notifyConnected(GoogleFit instance) {
        instance.broadcastConnected();
    }

    public static final void notifyConnectionFailed(GoogleFit instance, com.google.android.gms.common.ConnectionResult result) {
        instance.broadcastConnectionFailed(result);
    }

    public static final void setConnecting(GoogleFit instance, boolean connecting) {
        instance.connecting = connecting;
    }

    private final void broadcastConnected() {
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onConnected ");

        Intent intent = new Intent(GoogleFit.Companion.getStatusIntentAction());
        // The success extra's value is its own key string, so a receiver only has to check that
        // the extra is present.
        intent.putExtra(GoogleFit.Companion.getStatusSuccessKey(), GoogleFit.Companion.getStatusSuccessKey());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    public final void initClient(){
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: ");


        // A new client is built only if there is none, or the existing one is neither connecting
        // nor connected, so a disconnected client is replaced rather than reconnected.
        if (client == null || !client.isConnecting() && !client.isConnected()) {
            // The client is built on the application context and asks for the Sessions and History
            // APIs with write scopes for nutrition, activity and body data.
            client = (new com.google.android.gms.common.api.GoogleApiClient.Builder(Source.Companion.getAppContext())).useDefaultAccount().addApi(Fitness.SESSIONS_API).addApi(Fitness.HISTORY_API).addScope(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/fitness.nutrition.write")).addScope(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/datastoremobile")).addScope(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/fitness.activity.write")).addScope(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/fitness.body.write")).addOnConnectionFailedListener(new com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Connection failed: " + result.getErrorCode() + " " + result.getErrorMessage());

                    // Clearing the flag releases the wait loop in onHandleIntent, which then finds
                    // the client not connected.
                    GoogleFit.setConnecting(GoogleFit.this, false);
                    Intrinsics.checkExpressionValueIsNotNull(result, "result");
                    GoogleFit.notifyConnectionFailed(GoogleFit.this, result);
                }
            }).addConnectionCallbacks(new com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(android.os.Bundle bundle) {
                    Log.i(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Connected ");

                    GoogleFit.setConnecting(GoogleFit.this, false);
                    GoogleFit.notifyConnected(GoogleFit.this);
                    // Runs on every successful connection, so each reconnect registers the
                    // listener again with the same PendingIntent.
                    registerDataSourceUpdateListener();

                }

                @Override
                public void onConnectionSuspended(int cause) {
                    // A suspension also clears the flag, so the waiting worker moves on instead of
                    // spinning.
                    GoogleFit.setConnecting(GoogleFit.this, false);
                    Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Suspended " + cause);

                    switch (cause) {
                        case 1:
                            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Connection failed: Cause: Service Disconnected");
                            break;
                        case 2:
                            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Connection failed: Cause: Network Lost.");
                            break;
                        default:
                            break;
                    }

                }
            }).build();
        } else {
            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "initClient: Either a client does already exist and it is connecting or a client does already exist and is already connected. No new client will be build.");
        }
    }

    /**
     * Writes one weight reading at the current instant, converted to kilograms, and blocks the
     * calling thread until the insert completes or a minute passes.
     */
    public final void setWeight(float weight, String weightUnit) {
        Intrinsics.checkParameterIsNotNull(weightUnit, "weightUnit");
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "setWeight: ");
        Object result;

        // result stays null only when there is no client; otherwise it holds the int returned by
        // Log.d, and the final failure log is skipped.
        if (this.client != null) {
            int logResult;
            // Nothing is written unless weight sync is enabled and the client is connected.
            if (AppSettings.isGoogleFitSyncWeight() && this.client != null && this.client.isConnected()) {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Start job");

                // The data source marks the point as weight data from this app on the local
                // device.
                DataSource dataSource = (new com.google.android.gms.fitness.data.DataSource.Builder()).setType(0).setAppPackageName(this).setDevice(Device.getLocalDevice(Source.Companion.getAppContext())).setDataType(DataType.TYPE_WEIGHT).build();
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "setWeight: weight: " + weight);
                float weightValue = (float) UnitHelper.convertValue(weight, weightUnit, AppConstants.getWeightUnitKg());
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "setWeight: weightValue: " + weightValue);
                DataSet dataSet = DataSet.create(dataSource);
                // Start and end are both read as now, which gives an instant reading; the second
                // read can be a millisecond later but never earlier.
                DataPoint weightPoint = dataSet.createDataPoint().setTimeInterval(Calendar.getInstance().getTimeInMillis(), (Calendar.getInstance()).getTimeInMillis(), TimeUnit.MILLISECONDS);
                weightPoint.getValue(Field.FIELD_WEIGHT).setFloat(weightValue);
                dataSet.add(weightPoint);
                // await blocks, which is allowed only because this runs on the worker thread;
                // PendingResult.await must not be called on the main thread.
                Fitness.HistoryApi.insertData(this.client, dataSet).await(1L, TimeUnit.MINUTES);
                logResult = Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: End job");
            } else {
                logResult = Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Connected to Google Fit and sync enabled. ");
            }

            result = logResult;
        } else {
            result = null;
        }

        if (result == null) {
            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Loading weight was not successful. Client is null. ");
        }
    }

    /**
     * Adds one hydration reading at the current instant; a capacity of 0 or less is skipped,
     * including the -1 default that onHandleIntent uses when the amount extra is missing.
     */
    public final void addCapacity(long capacity, String capacityUnit) {
        Intrinsics.checkParameterIsNotNull(capacityUnit, "capacityUnit");
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "addCapacityIfAllowed: ");
        if (client != null) {
            if (AppSettings.isGoogleFitSyncHydration() && client.isConnected() && capacity > 0) {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "addCapacityIfAllowed: Allowed ");

                DataSource dataSource = (new com.google.android.gms.fitness.data.DataSource.Builder()).setType(0).setAppPackageName(this).setDevice(Device.getLocalDevice(Source.Companion.getAppContext())).setDataType(DataType.TYPE_HYDRATION).build();
                // The cast binds before the division, so this is float division: 250 ml becomes
                // 0.25F rather than 0, giving the liter value that Fit hydration points hold.
                float volume = (float) UnitHelper.convertValue(capacity, capacityUnit, AppConstants.getVolumeUnitMl()) / 1000;

                DataSet dataSet = DataSet.create(dataSource);
                DataPoint volumePoint = dataSet.createDataPoint().setTimeInterval(Calendar.getInstance().getTimeInMillis(), (Calendar.getInstance()).getTimeInMillis(), TimeUnit.MILLISECONDS);
                volumePoint.getValue(Field.FIELD_VOLUME).setFloat(volume);
                dataSet.add(volumePoint);
                // Blocks the worker thread for at most one minute, like the weight insert.
                Fitness.HistoryApi.insertData(client, dataSet).await(1L, TimeUnit.MINUTES);
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "addCapacityIfAllowed: End job");
            } else {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "addCapacityIfAllowed: Was too lazy to do the job.");
            }
        }
    }

    /**
     * Reads at most one weight point from the last 20 years. The kilogram reading is saved in the
     * profile's weight unit.
     */
    public final void loadWeight() {
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: ");

        // result stays null only when the client is null; both other branches set it, so the final
        // log runs only in that case.
        Object result = null;
        List<DataSet> dataSets;
        if (client != null) {
            if (AppSettings.isGoogleFitSyncWeight() && client.isConnected()) {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Connected to Google Fit and sync enabled. ");
                Calendar startTime = Calendar.getInstance();
                // The read window runs from 20 years ago until now.
                startTime.add(Calendar.YEAR, -20);
                DataReadRequest request = (new com.google.android.gms.fitness.request.DataReadRequest.Builder()).setLimit(1).read(DataType.TYPE_WEIGHT).setTimeRange(startTime.getTimeInMillis(), Calendar.getInstance().getTimeInMillis(), TimeUnit.MILLISECONDS).build();

                // The read can return no data sets, or a set with no points, so both sizes are
                // checked before anything is taken from index 0.
                com.google.android.gms.fitness.result.DataReadResult data = Fitness.HistoryApi.readData(client, request).await(1L, TimeUnit.MINUTES);

                dataSets = data.getDataSets();

                if (dataSets.size() > 0 && dataSets.get(0).getDataPoints().size() > 0) {
                    DataPoint weightPoint = dataSets.get(0).getDataPoints().get(0);
                    float weight = weightPoint.getValue(Field.FIELD_WEIGHT).asFloat();
                    float calculatedWeight = (float) UnitHelper.convertValue(weight, AppConstants.getWeightUnitKg(), ProfileHelper.INSTANCE.getWeightUnitSystem());

                    Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Weight: " + weight + " - Calculated weight: " + calculatedWeight);

                    //Save weight
                    AppHelper.INSTANCE.setWeight(calculatedWeight);

                    // Unit.INSTANCE only serves as a non-null marker for the final check.
                    result = Unit.INSTANCE;
                } else {
                    result = Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: No weight data found. ");
                }
            } else {
                result = Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Connected to Google Fit and sync enabled. ");
            }
        }

        if (result == null) {
            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "loadWeight: Loading weight was not successful. Client is null. ");
        }

    }

    /**
     * Asks Fit to send weight updates to DataUpdateReceiver; it is called from onConnected, so the
     * client is connected when it runs.
     */
    public final void registerDataSourceUpdateListener() {
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "registerDataSourceUpdateListener: ");
        // Listens to weight data that belongs to the Play services package.
        DataSource dataSource = (new com.google.android.gms.fitness.data.DataSource.Builder()).setDataType(DataType.TYPE_WEIGHT).setType(1).setAppPackageName("com.google.android.gms").build();
        PendingIntent pendingIntent = this.createPendingIntent();
        PendingResult result = Fitness.HistoryApi.registerDataUpdateListener(this.client, (new com.google.android.gms.fitness.request.DataUpdateListenerRegistrationRequest.Builder()).setDataSource(dataSource).setPendingIntent(pendingIntent).build());
        // The shared callback only logs the registration status; a failure does not change
        // anything else.
        result.setResultCallback(StatusCallback.INSTANCE);
    }

    public final PendingIntent createPendingIntent() {
        Intent intent = new Intent(this, DataUpdateReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
        // repeated registrations all target one broadcast.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intrinsics.checkExpressionValueIsNotNull(pendingIntent, "pendingIntent");
        return pendingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onCreate: ");

        // The client is built once for each service instance; the IntentService stops when its
        // queue is empty, and the next request creates a new instance and a new client.
        this.initClient();
    }

    @Override
    public void onDestroy() {
        // The client lives as long as this service instance.
        if (this.client != null) {
            this.client.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: ");


        // A null intent does nothing.
        if (intent != null) {
            // -1 is the default when the extra is missing and matches no request type.
            int type = intent.getIntExtra(GoogleFit.Companion.getRequestReasonKey(), -1);
            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: type: " + type);

            if (this.client != null) {
                this.client.isConnected();
            }
            // Set before connect(). A callback that fires quickly could otherwise clear the flag
            // before it is set, and the loop below would never end. A client already connected
            // gets no callback from connect(), so nothing is awaited for it.
            this.connecting = this.client == null || !this.client.isConnected();
            // Does nothing if the client exists and is already connecting or connected.
            initClient();

            GoogleApiClient client = this.client;

            if (client != null) {
                client.connect();
            }

            // Wait until the connection callbacks report a result
            while (connecting) {
                try {
                    Thread.sleep(100L, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The field is read again after the wait, because the loop used the value read before
            // it.
            client = this.client;
            if (client != null) {
                if (client.isConnected()) {
                    if (type == GoogleFit.Companion.getTypeGetWeight()) {
                        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: TYPE_GET_WEIGHT");
                        this.loadWeight();
                    } else if (type == GoogleFit.Companion.getTypeSetWeight()) {
                        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: TYPE_SET_WEIGHT");
                        // A missing weight reads as -1.0F and is still passed on to setWeight.
                        float weight = intent.getFloatExtra(GoogleFit.Companion.getWeightSetAction(), -1.0F);
                        String weightKey = intent.getStringExtra(GoogleFit.Companion.getWeightSetKey());
                        // The Kotlin check throws if the unit extra is missing, ending this
                        // request with an exception.
                        Intrinsics.checkExpressionValueIsNotNull(weightKey, "weightKey");
                        this.setWeight(weight, weightKey);
                    } else if (type == GoogleFit.Companion.getTypeAddCapacity()) {
                        Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: TYPE_ADD_CAPACITY");
                        // A missing amount reads as -1, which addCapacity rejects; the int is
                        // widened to long before the call.
                        int capacity = intent.getIntExtra(GoogleFit.Companion.getCapacityAction(), -1);
                        String capacityUnit = intent.getStringExtra(GoogleFit.Companion.getCapacityKey());
                        Intrinsics.checkExpressionValueIsNotNull(capacityUnit, "capacityUnit");
                        this.addCapacity((long) capacity, capacityUnit);
                    }
                } else {
                    // Reached after a failure or suspension callback. The request is dropped, and
                    // the new connect below is started with no flag set, so nothing waits for it.
                    Log.w(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onHandleIntent: Can't connect - Inquiry wasn't handled");
                    initClient();
                    this.client.connect();
                }

            }
        }

    }

    static {
        // Companion and all key and type values are assigned here, when the class is loaded.
        Companion = new GoogleFit.GoogleFitCompanion();
        tag = "GoogleFit";
        requestReasonKey = "request_reason";
        weightSetAction = "weight_set";
        weightSetKey = "weight_set_key";
        capacityAction = "capacity";
        capacityKey = "capacity_key";
        typeGetWeight = 1;
        typeSetWeight = 2;
        typeAddCapacity = 3;
        statusIntentAction = "status_intent";
        statusSuccessKey = "status_success";
        statusFailedCodeKey = "status_failed_status_code";
        statusFailedIntentKey = "status_failed_intent";
    }

    /**
     * Receives Fit data update broadcasts through the PendingIntent from createPendingIntent and
     * turns each valid one into a queued weight read, which closes the loop back into the service.
     */
    public static final class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "onReceive !!!!!!!");
            // getDataUpdateNotification returns null for an intent that carries no update, and
            // that case is only logged.
            DataUpdateNotification notification = DataUpdateNotification.getDataUpdateNotification(intent);
            if (notification != null) {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), notification.toString());
                Bundle bundle = new Bundle();
                bundle.putInt(GoogleFit.Companion.getRequestReasonKey(), GoogleFit.Companion.getTypeGetWeight());
                GoogleFit.Companion.sendRequest(bundle);
            } else {
                Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "Missing notification in intent. ");
            }

        }

        @Override
        public IBinder peekService(Context myContext, Intent service) {
            Log.d(GoogleFit.GoogleFitCompanion.getTagOf(GoogleFit.Companion), "peekService: ");
            IBinder binder = super.peekService(myContext, service);
            Intrinsics.checkExpressionValueIsNotNull(binder, "super.peekService(myContext, service)");
            return binder;
        }
    }

    public static final class GoogleFitCompanion {
        /**
         * Static accessor that lets the outer class reach the private getTag.
         */
        public static final String getTagOf(GoogleFitCompanion companion) {
            return companion.getTag();
        }

        private final String getTag() {
            return GoogleFit.tag;
        }

        public final String getRequestReasonKey() {
            return GoogleFit.requestReasonKey;
        }

        /**
         * Queues a weight write only if Google Fit and weight sync are both enabled; the bundle
         * keys are the ones onHandleIntent reads for the set-weight type.
         */
        public final void addWeightIfAllowed(float weight, String weightKey) {
            Intrinsics.checkParameterIsNotNull(weightKey, "weightKey");
            Log.d(this.getTag(), "addWeightIfAllowed: ");
            if (AppSettings.isGoogleFit() && AppSettings.isGoogleFitSyncWeight()) {
                Log.d(this.getTag(), "addWeightIfAllowed: Allowed: ");
                Bundle data = new Bundle();
                data.putInt(this.getRequestReasonKey(), this.getTypeSetWeight());
                data.putFloat(this.getWeightSetAction(), weight);
                data.putString(this.getWeightSetKey(), weightKey);
                this.sendRequest(data);
            }

        }

        /**
         * Queues a hydration write only if Google Fit and hydration sync are both enabled; the
         * amount and unit go under the keys that onHandleIntent reads.
         */
        public final void addCapacityIfAllowed(int capacity, String capacityKey) {
            Intrinsics.checkParameterIsNotNull(capacityKey, "capacityKey");
            Log.d(this.getTag(), "addCapacityIfAllowed: ");
            if (AppSettings.isGoogleFit() && AppSettings.isGoogleFitSyncHydration()) {
                Log.d(this.getTag(), "addCapacityIfAllowed: Allowed: ");
                Bundle data = new Bundle();
                data.putInt(this.getRequestReasonKey(), this.getTypeAddCapacity());
                data.putInt(this.getCapacityAction(), capacity);
                data.putString(this.getCapacityKey(), capacityKey);
                this.sendRequest(data);
            }

        }

        /**
         * Each call starts the service with one intent, and the IntentService handles them one at
         * a time in order on its worker thread.
         */
        public final void sendRequest(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            Log.d(this.getTag(), "process: ");
            Intent intent = new Intent(Source.Companion.getAppContext(), com.mk.water.services.GoogleFit.class);
            intent.putExtras(bundle);

            // Uses the application context, so callers need no context of their own.
            Source.Companion.getAppContext().startService(intent);
        }

        public final String getWeightSetAction() {
            return GoogleFit.weightSetAction;
        }

        public final String getWeightSetKey() {
            return GoogleFit.weightSetKey;
        }

        public final String getCapacityAction() {
            return GoogleFit.capacityAction;
        }

        public final String getCapacityKey() {
            return GoogleFit.capacityKey;
        }

        public final int getTypeGetWeight() {
            return GoogleFit.typeGetWeight;
        }

        public final int getTypeSetWeight() {
            return GoogleFit.typeSetWeight;
        }

        public final int getTypeAddCapacity() {
            return GoogleFit.typeAddCapacity;
        }

        public final String getStatusIntentAction() {
            return GoogleFit.statusIntentAction;
        }

        public final String getStatusSuccessKey() {
            return GoogleFit.statusSuccessKey;
        }

        public final String getStatusFailedCodeKey() {
            return GoogleFit.statusFailedCodeKey;
        }

        public final String getStatusFailedIntentKey() {
            return GoogleFit.statusFailedIntentKey;
        }

        /**
         * Starts the service with no extras, so onHandleIntent reads type -1, connects and runs no
         * job, which still sends a status broadcast.
         */
        public final void connect() {
            Log.d(this.getTag(), "connect: ");
            Intent intent = new Intent(Source.Companion.getAppContext(), com.mk.water.services.GoogleFit.class);
            Source.Companion.getAppContext().startService(intent);
        }

        /**
         * Queues a weight read only if Google Fit and weight sync are both enabled.
         */
        public final void requestWeight() {
            Log.d(this.getTag(), "getWeightIfAllowed: ");
            if (AppSettings.isGoogleFit() && AppSettings.isGoogleFitSyncWeight()) {
                Log.d(this.getTag(), "getWeightIfAllowed: Allowed: ");
                if (AppSettings.isGoogleFit() && AppSettings.isGoogleFitSyncWeight()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(this.getRequestReasonKey(), this.getTypeGetWeight());
                    this.sendRequest(bundle);
                }
            }

        }

        private GoogleFitCompanion() {
        }
    }
}

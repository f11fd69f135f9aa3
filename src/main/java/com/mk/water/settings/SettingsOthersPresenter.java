/*
 * Backs the other-settings screen by mapping a chosen list position to a volume unit, showing the
 * stored unit's name, keeping a Google sign-in client connected and listening for Google Fit
 * status broadcasts to show a signed-in or signed-out state. The view is reached through getView,
 * so each callback uses whatever view the field holds when it fires. connectGoogleClient must run
 * before signOut, and registerReceiver and connectGoogleClient each replace what an earlier call
 * set up, while detachView tears down both. signOut ends the Firebase and Google sessions, clears
 * goal and history, then restarts at the authentication screen.
 */
package com.mk.water.settings;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.mk.water.R;
import com.mk.water.auth.Authentication;
import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.services.GoogleFit;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;

import java.util.Iterator;
import java.util.List;

/**
 * Presenter for the other settings: unit system, Google sign-in, Google Fit state and sign out.
 */
public final class SettingsOthersPresenter extends BasePresenter {
    private final String TAG=SettingsOthersPresenter.class.getSimpleName();
    /**
     * Context for the Google client builder, the local broadcast manager and string lookup, and
     * the activity that signOut finishes.
     */
    private Activity activity;
    /**
     * Null until connectGoogleClient runs; each call disconnects and replaces it, and detachView
     * disconnects it.
     */
    private GoogleApiClient apiClient;
    /**
     * Null until registerReceiver runs; detachView unregisters it but leaves the reference set.
     */
    private BroadcastReceiver receiver;
    private SettingsOthersContract.View view;

    public SettingsOthersPresenter(Activity act, SettingsOthersContract.View view){
        super();
        activity=act;
        this.view=view;
    }

    /**
     * Stores the unit for a list position and zeroes the bonus in the same step, so any unit
     * change also resets the bonus to 0.
     */
    public void selectOption(int position){
        String unitSystem;
        switch (position){
            case 0:{
                unitSystem=AppConstants.getVolumeUnitMl();
                break;
            }
            case 1:{
                unitSystem=AppConstants.getVolumeUnitFlOz();
                break;
            }
            // Any other position, such as -1 or 2, falls back to the ml unit, the same as position
            // 0.
            default:
                unitSystem=AppConstants.getVolumeUnitMl();
        }
        ProfileHelper.INSTANCE.setUnitSystem(unitSystem);
        ProfileHelper.INSTANCE.setBonus(0);
    }
    /**
     * Shows the name of the stored unit system.
     */
    public void showCurrentValue(){

        SettingsOthersContract.View view=this.view;
        // Without an attached view nothing is shown; the stored unit goes through UnitHelper to
        // become its display name.
        if(view!=null){
            view.showUnitSystem(UnitHelper.getUnitSystemName(ProfileHelper.INSTANCE.getUnitSystem()));
        }
    }


    /**
     * Each call builds a new client and replaces apiClient, disconnecting the one before. signOut
     * hands apiClient to the Google sign-out, so this must have run first.
     */
    public void connectGoogleClient() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        // The sign-in options ask for the email and for an ID token for the client ID held in the
        // requestIdToken string resource.
        GoogleSignInOptions gso = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN))
                .requestIdToken(activity.getString(R.string.requestIdToken))
                .requestEmail()
                .build();
        apiClient = (new GoogleApiClient.Builder(activity))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        GoogleApiClient client = apiClient;
        if (client != null) {
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    SettingsOthersContract.View view=getView();
                    if(view!=null){
                        view.onClientConnected();
                    }
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    SettingsOthersContract.View view=getView();
                    if(view!=null){
                        view.onClientSuspended();
                    }
                }
            });
        }

        client = apiClient;
        if (client != null) {
            client.connect();
        }
    }


    /**
     * Listens on the Google Fit status action. An intent carrying the failure extras shows the
     * signed-out state. One carrying the success extra shows the signed-in state. A receiver
     * registered before is replaced.
     */
    public void registerReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A failure needs both the code extra and the PendingIntent extra; with only one
                // present, the failure branch is skipped.
                if (intent.hasExtra(GoogleFit.Companion.getStatusFailedCodeKey())&&intent.hasExtra(GoogleFit.Companion.getStatusFailedIntentKey())) {
                    int resultCode = intent.getIntExtra(GoogleFit.Companion.getStatusFailedCodeKey(), 0);
                    PendingIntent resolution = (PendingIntent) intent.getParcelableExtra(GoogleFit.Companion.getStatusFailedIntentKey());
                    new ConnectionResult(resultCode, resolution);
                    SettingsOthersContract.View view=getView();
                    if(view!=null){
                        view.showSignedOut();
                    }
                }

                // Checked separately from the failure branch, so an intent carrying both kinds of
                // extras calls showSignedOut and then showSignedIn.
                if(intent.hasExtra(GoogleFit.Companion.getStatusSuccessKey())){
                    SettingsOthersContract.View view=getView();
                    if(view!=null){
                        view.showSignedIn();
                    }
                }
            }
        };
        // Only intents with the Google Fit status action sent through the local broadcast manager
        // reach this receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(GoogleFit.Companion.getStatusIntentAction()));
        // The initial state comes from the stored flag, before any broadcast arrives.
        if (AppSettings.isGoogleFit()) {
            GoogleFit.Companion.getTypeAddCapacity();
            SettingsOthersContract.View view=this.view;
            if(view!=null){
                view.showSignedIn();
            }
        } else {
            SettingsOthersContract.View view=this.view;
            if(view!=null){
                view.showSignedOut();
            }
        }
    }

    public void signOut() {
        // With no current Firebase user no provider is signed out, but the local clean-up below
        // still runs.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            List providers = user.getProviderData();
            if (providers != null) {
                Iterator iterator = providers.iterator();
                while (iterator.hasNext()) {
                    UserInfo profile = (UserInfo) iterator.next();
                    String providerId = profile.getProviderId();
                    if (providerId != null) {
                        switch (providerId) {
                            case "google.com":
                                // The Google sign-out goes through apiClient, and its result goes
                                // to a callback that does nothing with it.
                                PendingResult result = Auth.GoogleSignInApi.signOut(apiClient);
                                result.setResultCallback(SignOutCallback.INSTANCE);
                                break;
                            case "firebase":
                                FirebaseAuth.getInstance().signOut();
                                break;
                        }
                    }
                }
            }
        }
        // Goal and history are cleared on every call, then the authentication screen starts and
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back cannot return here.
        GoalHelper.INSTANCE.clearGoal();
        HistoryHelper.INSTANCE.reset();
        activity.startActivity(new Intent(activity, Authentication.class));
        ActivityCompat.finishAffinity(this.activity);
    }
    /**
     * Touches only the auth settings; unlike signOut, it leaves goal, history and the current
     * screen as they are.
     */
    public void resetData(){
        AppHelper.authSettings.reset();
    }

    /**
     * The anonymous callbacks call this, so they read the view field at the moment they fire.
     */
    public final SettingsOthersContract.View getView() {
        return this.view;
    }

    /**
     * Also stops the status receiver and the Google client, which would otherwise keep calling the
     * detached view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
}

package com.mk.water.settings.google_fit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.services.GoogleFit;
import com.mk.water.util.AppSettings;

/**
 * Presenter for the Google Fit settings screen.
 */
public final class GoogleFitPresenter extends BasePresenter {
    private Activity activity;
    private GoogleFitContract.View view;
    private final String TAG="SettingsOthersPresenter";
    private boolean resolutionPending;
    private final BroadcastReceiver receiver;

    /**
     * resolutionPending starts true, so the first failure broadcast may launch the resolution.
     */
    public GoogleFitPresenter(Activity act, GoogleFitContract.View view){
        super();
        activity=act;
        this.view=view;
        this.resolutionPending = true;
        // A failure status rebuilds a ConnectionResult from the int code and the PendingIntent.
        // It launches the resolution once, with request code 42, and always turns the master
        // switch off. A success status sets the Google Fit flag and reloads the switches.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectionResult resolution;
                if (intent.hasExtra(GoogleFit.Companion.getStatusFailedCodeKey())&&intent.hasExtra(GoogleFit.Companion.getStatusFailedIntentKey())) {
                    int resultCode = intent.getIntExtra(GoogleFit.Companion.getStatusFailedCodeKey(), 0);
                    PendingIntent pendingIntent = intent.getParcelableExtra(GoogleFit.Companion.getStatusFailedIntentKey());
                    resolution = new ConnectionResult(resultCode, pendingIntent);
                    // The resolution is only offered once per presenter
                    if (resolutionPending) {
                        try {
                            resolution.startResolutionForResult(getActivity(), 42);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                        // Cleared even when the launch throws, so a failed launch is not tried
                        // again by this presenter.
                        resolutionPending = false;
                    }
                    GoogleFitContract.View view=getView();
                    if(view!=null){
                        view.disableGoogleFit();
                    }
                }
                if(intent.hasExtra(GoogleFit.Companion.getStatusSuccessKey())){
                    AppSettings.setGoogleFit(true);
                    GoogleFitContract.View view=getView();
                    if(view!=null){
                        view.refreshSwitches();
                    }
                }

            }
        };
    }

    public void registerReceiver() {
        // Only intents with the status action reach the receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(GoogleFit.Companion.getStatusIntentAction()));
        if (AppSettings.isGoogleFit()) {
            GoogleFit.Companion.connect();
        }
    }


    public final Activity getActivity() {
        return this.activity;
    }

    public final GoogleFitContract.View getView() {
        return this.view;
    }

    /**
     * Also unregisters the status receiver, which would otherwise keep calling the detached view.
     */
    @Override
    public void detachView() {
        super.detachView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

}

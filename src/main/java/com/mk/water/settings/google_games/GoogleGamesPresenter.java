/*
 * Wires a status receiver to the settings activity's lifecycle: the constructor only stores
 * references and builds the receiver, register() subscribes it to the helper's status action and
 * connects if the stored setting is on, and detachView() unsubscribes it, so each register() needs
 * a matching detachView(). Failure extras are rebuilt into a ConnectionResult whose resolution
 * screen is launched on the held activity, at most once per presenter.
 */
package com.mk.water.settings.google_games;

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
import com.mk.water.services.GoogleGames;
import com.mk.water.util.AppSettings;

/**
 * Turns local broadcasts from GoogleGames.helper into view calls. A failure status disables the
 * setting, and a success status enables it.
 */
public final class GoogleGamesPresenter extends BasePresenter {
    private String tag;

    private GoogleGamesContract.View view;
    private Activity activity;
    private BroadcastReceiver receiver;

    // Only the first connection failure is offered for resolution
    private boolean resolving;

    public GoogleGamesPresenter(Activity act, GoogleGamesContract.View view) {
        super();
        activity = act;
        this.view = view;
        tag = "SettingsOthersPresenter";
        // Starts true so the first failure can launch resolution; the receiver clears it
        // afterwards.
        resolving = true;

        receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context ctx, Intent intent) {
                // Both extras must be present, so a broadcast carrying only one of them is not
                // treated as a failure. The success check below is separate, so one intent
                // carrying both kinds would disable and then enable the setting.
                if (intent.hasExtra(GoogleGames.helper.getStatusFailedStatusCodeKey()) && intent.hasExtra(GoogleGames.helper
                        .getStatusFailedIntentKey())) {
                    int statusCode = intent.getIntExtra(GoogleGames.helper.getStatusFailedStatusCodeKey(), 0);
                    PendingIntent pendingIntent = intent.getParcelableExtra(GoogleGames.helper
                            .getStatusFailedIntentKey());
                    ConnectionResult status = new ConnectionResult(statusCode, pendingIntent);
                    if (resolving) {
                        try {
                            // Request code 42 is what the settings activity's onActivityResult
                            // matches in order to reconnect.
                            status.startResolutionForResult(activity, 42);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        // Cleared even when launching failed, so later failures only disable the
                        // switch.
                        resolving = false;
                    }
                    GoogleGamesContract.View currentView = getView();
                    if (currentView != null) currentView.disableGames();
                }
                if (intent.hasExtra(GoogleGames.helper.getStatusSuccessKey())) {
                    AppSettings.setGoogleGames(true);
                    GoogleGamesContract.View currentView = getView();
                    if (currentView != null) {
                        currentView.refreshState();
                    }
                }
            }
        };
    }

    public void register() {
        // Registering first lets the receiver catch the status broadcast that connect() may send.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(GoogleGames.helper.getStatusIntentAction()));
        if (AppSettings.isGoogleGames()) GoogleGames.helper.connect();
    }

    public final GoogleGamesContract.View getView() {
        return view;
    }

    public final Activity getActivity() {
        return activity;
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

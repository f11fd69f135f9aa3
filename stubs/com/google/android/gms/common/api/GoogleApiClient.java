// Stand-in for Play services' GoogleApiClient (not served). No Play services run here, so the
// client "connects" locally: connect() and reconnect() call onConnected on every registered
// ConnectionCallbacks at once, on the calling thread, and the client is then connected. It is never
// suspended. A client built with enableAutoManage connects when it is built. Test hook: while a test
// sets the static connectionFailure, connect() instead leaves the client unconnected and hands that
// result to every OnConnectionFailedListener.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    public static ConnectionResult connectionFailure;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        if (connectionFailure != null) {
            connected = false;
            for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                l.onConnectionFailed(connectionFailure);
            }
            return;
        }
        connected = true;
        for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
            c.onConnected(null);
        }
    }

    public void reconnect() {
        connected = false;
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder useDefaultAccount() {
            return this;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            client.registerConnectionCallbacks(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}

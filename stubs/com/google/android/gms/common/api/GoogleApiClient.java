/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once, with no sign-in; onConnected is called on the main thread.
 */
public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
    }

    /**
     * The stand-in's drive lives in this context's files folder.
     */
    public Context getContext() {
        return context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    // Always succeeds with a null hint; the real client can fail and call
                    // onConnectionFailed instead.
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /**
     * Empty here; the real disconnect closes the Play services connection.
     */
    public void disconnect() {
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Api api) {
            // Ignored here; the real builder adds the API to the client.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * The stand-in never fails to connect, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}

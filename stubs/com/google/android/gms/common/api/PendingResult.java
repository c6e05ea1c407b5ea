/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The work is already done when a PendingResult exists; its callback runs on the main thread.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

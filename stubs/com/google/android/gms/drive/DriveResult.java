/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * What the Drive results share: their status.
 */
class DriveResult implements Result {
    private final Status status;

    DriveResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

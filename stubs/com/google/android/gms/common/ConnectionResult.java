/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}

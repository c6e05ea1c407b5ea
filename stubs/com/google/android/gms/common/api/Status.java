/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common.api;

/**
 * A status code of 0 or less means success.
 */
public final class Status {
    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}

/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built with.
 */
public final class Api {
}

/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive {
    public static final Api API = new Api();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}

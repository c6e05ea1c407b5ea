/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

public class Metadata {
    private final String title;
    private final String mimeType;
    private final DriveId driveId;

    Metadata(String title, String mimeType, DriveId driveId) {
        this.title = title;
        this.mimeType = mimeType;
        this.driveId = driveId;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public boolean isFolder() {
        return DriveFolder.MIME_TYPE.equals(mimeType);
    }
}

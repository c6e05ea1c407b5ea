/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import java.io.File;

/**
 * Points at a folder or file of the stand-in's drive.
 */
public final class DriveId {
    final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFolder asDriveFolder() {
        return new DriveFolder(this);
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    @Override
    public String toString() {
        return "DriveId:" + file.getName();
    }
}

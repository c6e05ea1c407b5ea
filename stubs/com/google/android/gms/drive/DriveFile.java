/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        // Mode and listener are ignored; the real open honours the mode and reports download
        // progress.
        Status status = new Status(driveId.file.isFile() ? Status.SUCCESS : Status.INTERNAL_ERROR);
        return new PendingResult<>(new DriveApi.DriveContentsResult(status, new DriveContents(driveId.file)));
    }

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}

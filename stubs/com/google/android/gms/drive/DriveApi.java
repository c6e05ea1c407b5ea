/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

/**
 * The drive is the folder "drive" in the app's files folder: a Drive folder is a folder there and
 * a Drive file a file, named by its title.
 */
public class DriveApi {

    public DriveFolder getRootFolder(GoogleApiClient client) {
        // A local folder with no account here; the real root is the signed-in user's Google Drive.
        File root = new File(client.getContext().getFilesDir(), "drive");
        root.mkdirs();
        return new DriveFolder(new DriveId(root));
    }

    /**
     * New contents are written to a scratch file until DriveFolder.createFile gives them a place.
     */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        try {
            File scratch = File.createTempFile("contents", null, client.getContext().getCacheDir());
            return new PendingResult<>(new DriveContentsResult(new Status(Status.SUCCESS), new DriveContents(scratch)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveContentsResult(new Status(Status.INTERNAL_ERROR), null));
        }
    }

    public static class DriveContentsResult extends DriveResult {
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            super(status);
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static class MetadataBufferResult extends DriveResult {
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            super(status);
            this.buffer = buffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }
}

/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A folder of the stand-in's drive. Each folder keeps its files' MIME types in a hidden
 * properties file, keyed by title.
 */
public class DriveFolder {
    public static final String MIME_TYPE = "application/vnd.google-apps.folder";
    private static final String MIME_TYPES = ".mimetypes";

    private final DriveId driveId;

    DriveFolder(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        File[] children = driveId.file.listFiles();
        if (children == null) {
            return new PendingResult<>(new DriveApi.MetadataBufferResult(new Status(Status.INTERNAL_ERROR), null));
        }
        Arrays.sort(children);
        Properties types = readTypes();
        List<Metadata> entries = new ArrayList<>();
        for (File child : children) {
            if (child.getName().equals(MIME_TYPES)) {
                continue;
            }
            String type = child.isDirectory() ? MIME_TYPE : types.getProperty(child.getName(), "application/octet-stream");
            entries.add(new Metadata(child.getName(), type, new DriveId(child)));
        }
        return new PendingResult<>(new DriveApi.MetadataBufferResult(new Status(Status.SUCCESS), new MetadataBuffer(entries)));
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        File folder = new File(driveId.file, changeSet.getTitle());
        // mkdir fails when the title is taken, which gives INTERNAL_ERROR here; Google Drive lets
        // a folder hold several items with the same title.
        boolean made = folder.mkdir();
        return new PendingResult<>(new DriveFolderResult(new Status(made ? Status.SUCCESS : Status.INTERNAL_ERROR),
                new DriveFolder(new DriveId(folder))));
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(driveId.file, changeSet.getTitle());
        Properties types = readTypes();
        types.setProperty(file.getName(), changeSet.getMimeType());
        boolean made;
        try {
            // Without REPLACE_EXISTING the move throws when the title is taken, so a second file
            // of that name fails here, where Google Drive would keep both.
            Files.move(contents.file.toPath(), file.toPath());
            try (OutputStream out = new FileOutputStream(new File(driveId.file, MIME_TYPES))) {
                types.store(out, null);
            }
            made = true;
        } catch (IOException e) {
            made = false;
        }
        return new PendingResult<>(new DriveFileResult(new Status(made ? Status.SUCCESS : Status.INTERNAL_ERROR),
                new DriveFile(new DriveId(file))));
    }

    private Properties readTypes() {
        Properties types = new Properties();
        try (InputStream in = new FileInputStream(new File(driveId.file, MIME_TYPES))) {
            types.load(in);
        } catch (IOException e) {
            // No file has been created in this folder yet.
        }
        return types;
    }

    public static class DriveFolderResult extends DriveResult {
        private final DriveFolder folder;

        DriveFolderResult(Status status, DriveFolder folder) {
            super(status);
            this.folder = folder;
        }

        public DriveFolder getDriveFolder() {
            return folder;
        }
    }

    public static class DriveFileResult extends DriveResult {
        private final DriveFile file;

        DriveFileResult(Status status, DriveFile file) {
            super(status);
            this.file = file;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }
}

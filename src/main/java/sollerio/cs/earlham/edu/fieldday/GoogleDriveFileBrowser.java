/*
 * Browses Google Drive through the Play services Drive API, opens plain-text and HTML files, and
 * creates folders and files. Once the inherited client connects, the root is listed, and every
 * listing lands in metadataCallback, which refills the adapter. folderId holds the folder most
 * recently asked to list, and new files are created there. Both create buttons go through
 * askForName, which picks the folder or file action by the clicked view's id. Creating a file
 * chains newDriveContents, then driveContentsCallback, which writes the content on a worker
 * thread, then createFile, then fileCallback, with the typed name carried in fileName.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GoogleDriveFileBrowser extends GoogleDriveConnect
{
    private Button folderButton;
    private Button fileButton;
    /**
     * Set as soon as a listing is requested, not when its result arrives; driveContentsCallback
     * and fileCallback both use it as the current folder.
     */
    private DriveId folderId;
    /**
     * Holds the metadata rows of the latest listing; item clicks read each row's DriveId and MIME
     * type from it.
     */
    private DriveResultsAdapter filesAdapter;
    private ListView filesListView;
    /**
     * Name typed for a pending new file, kept here so driveContentsCallback can use it as the
     * title; starts empty.
     */
    private String fileName;

    private static final int REQUEST_CODE = 3;
    private static final String TAG = "GoogleDriveFileBrowser";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);

        filesListView = (ListView) findViewById(R.id.listFileResults);

        filesAdapter = new DriveResultsAdapter(this);

        filesListView.setAdapter(filesAdapter);

        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped row's MIME type decides the action: a folder is listed in place,
                // plain text or HTML is opened, and any other type matches no case and the tap
                // does nothing.
                DriveId driveId = filesAdapter.getItem(position).getDriveId();
                switch (filesAdapter.getItem(position).getMimeType())
                {
                    case "application/vnd.google-apps.folder":
                        retrieveListOfFiles(driveId.asDriveFolder());
                        break;

                    case "text/plain":
                    case "text/html":
                        openFile(driveId);
                        break;
                }
            }
        });

        fileName = "";

        fileButton = (Button) findViewById(R.id.createFileButton);
        fileButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both buttons share askForName, which tells them apart by the id of the clicked
                // view.
                askForName(v);
            }
        });

        folderButton = (Button) findViewById(R.id.createFolderButton);
        folderButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                askForName(v);
            }
        });
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        super.onConnected(connectionHint);
        // Drive calls need a connected client, so the first listing waits for this callback rather
        // than running in onCreate.
        retrieveListOfRootFiles();
    }

    // Simple way to display toast messages in the activity
    public void showMessage(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    //This retrieves the files in the My Drive folder and sends them to the onResult method for metadataCallback
    public void retrieveListOfRootFiles()
    {
        DriveFolder folder = Drive.DriveApi.getRootFolder(getGoogleApiClient());
        folder.listChildren(getGoogleApiClient()).setResultCallback(metadataCallback);
        // folderId is updated right after the request, before the listing comes back, so it
        // already names the new folder while the old rows are still shown.
        folderId = folder.getDriveId();
    }

    public void retrieveListOfFiles(DriveFolder folder)
    {
        folder.listChildren(getGoogleApiClient()).setResultCallback(metadataCallback);
        folderId = folder.getDriveId();
    }

    public void openFile(DriveId driveId)
    {
        // Opened read-only with no progress listener; the contents arrive in openCallback.
        driveId.asDriveFile().open(getGoogleApiClient(), DriveFile.MODE_READ_ONLY, null)
                .setResultCallback(openCallback);
    }

    private void askForName(View v)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Declared final so the positive-button listeners can read its text when the dialog is
        // confirmed.
        final EditText name=new EditText(this);
        name.setTextColor(getResources().getColor(R.color.text_green));
        builder.setView(name);
        builder.setNegativeButton("Cancel",null);

        // Only the two create button ids add a positive button; any other view would get a dialog
        // with just Cancel.
        switch (v.getId())
        {
            case R.id.createFolderButton:
                builder.setMessage("Enter folder name");
                builder.setPositiveButton("Create Folder", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        createFolder(name.getText().toString());
                    }
                });
                break;

            case R.id.createFileButton:
                builder.setMessage("Enter file name");
                builder.setPositiveButton("Create File", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        createFile(name.getText().toString());
                    }
                });
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    public void createFolder(String name)
    {
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(name)
                .build();
        // New folders always go into the root, whatever folder is being browsed. Once the folder
        // exists, folderCallback lists the root again and folderId is reset to it.
        Drive.DriveApi.getRootFolder(getGoogleApiClient()).createFolder(getGoogleApiClient(), changeSet).setResultCallback(folderCallback);
    }

    public void createFile(String name)
    {
        Drive.DriveApi.newDriveContents(getGoogleApiClient())
                .setResultCallback(driveContentsCallback);
        // The name is kept in a field because the contents callback, not this method, builds the
        // file's metadata.
        this.fileName = name;
    }

    final ResultCallback<DriveFolder.DriveFolderResult> folderCallback = new ResultCallback<DriveFolder.DriveFolderResult>() {
        @Override
        public void onResult(DriveFolder.DriveFolderResult result) {
            if (!result.getStatus().isSuccess())
            {
                showMessage("Error while trying to create the folder");
                return;
            }
            // The message shows the new folder's DriveId, not its title.
            showMessage("Created a folder: " + result.getDriveFolder().getDriveId());
            retrieveListOfRootFiles();
        }
    };

    //This is the ResultCallback using the action "Drive.DriveApi.newDriveContents(mGoogleApiClient)"
    final private ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new
            ResultCallback<DriveApi.DriveContentsResult>()
    {

                @Override
                public void onResult(DriveApi.DriveContentsResult result)
                {
                    if (!result.getStatus().isSuccess())
                    {
                        showMessage("Error while trying to create new file contents");
                        return;
                    }
                    // The contents object is final so the worker thread below can write to it and
                    // pass it to createFile.
                    final DriveContents driveContents = result.getDriveContents();

                    // Perform I/O off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // write content to DriveContents
                            OutputStream outputStream = driveContents.getOutputStream();
                            Writer writer = new OutputStreamWriter(outputStream);
                            try {
                                // Every new file gets this fixed text; closing the writer also
                                // closes the contents' output stream.
                                writer.write("Hello World!");
                                writer.close();
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage());
                            }

                            // create content metadata and a file in the current folder
                            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                    .setTitle(fileName)
                                    .setMimeType("text/plain")
                                    .setStarred(true).build();
                            // Uses whatever folder folderId names when the thread runs, which is
                            // the folder last asked to list.
                            DriveFolder folder = folderId.asDriveFolder();
                            folder.createFile(getGoogleApiClient(), changeSet, driveContents)
                                    .setResultCallback(fileCallback);
                        }
                    }.start();
                }
    };

    //This is the ResultCallback using the action "driveFile.open(...)" on a text or HTML file.
    final private ResultCallback<DriveApi.DriveContentsResult> openCallback = new
            ResultCallback<DriveApi.DriveContentsResult>()
    {
        @Override
        public void onResult(DriveApi.DriveContentsResult result)
        {
            if (!result.getStatus().isSuccess())
            {
                showMessage("Error while trying to open the file");
                return;
            }
            // MyDocumentViewer shows a local file, so the contents are copied to the cache first.
            File copy = new File(getCacheDir(), "driveFile");
            try (InputStream in = result.getDriveContents().getInputStream())
            {
                // Every open writes to the same cache file "driveFile", and REPLACE_EXISTING
                // overwrites the previous copy, so only the last opened file is kept.
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                showMessage("Error while trying to open the file");
                return;
            }
            Intent i = new Intent(GoogleDriveFileBrowser.this, MyDocumentViewer.class);
            // The File goes in as a Serializable extra under "fileToOpen".
            i.putExtra("fileToOpen", copy);
            startActivity(i);
        }
    };

    //This is the ResultCallback using the action "folder.listChildren(mGoogleApiClient)" on a folder inside My Drive.
    final private ResultCallback<DriveApi.MetadataBufferResult> metadataCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result)
        {
            if (!result.getStatus().isSuccess())
            {
                showMessage("Problem while retrieving files");
                return;
            }
            // Clearing first makes a listing replace the previous folder's rows instead of adding
            // to them.
            filesAdapter.clear();
            filesAdapter.append(result.getMetadataBuffer());
            showMessage("Successfully listed files.");
        }
    };

    final private ResultCallback<DriveFolder.DriveFileResult> fileCallback = new
            ResultCallback<DriveFolder.DriveFileResult>()
            {
                @Override
                public void onResult(DriveFolder.DriveFileResult result)
                {
                    if (!result.getStatus().isSuccess())
                    {
                        // On failure folderId is left as it is, and the folder is not listed
                        // again.
                        showMessage("Error while trying to create the file");
                        return;
                    }
                    showMessage("Created a file with content: "
                            + result.getDriveFile().getDriveId());
                    // Once the file exists, the folder being browsed is listed again so that it
                    // shows up.
                    retrieveListOfFiles(folderId.asDriveFolder());
                }
            };
}

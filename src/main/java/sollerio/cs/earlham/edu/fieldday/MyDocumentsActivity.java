/*
 * Lets the user browse documents kept under FieldDay/myDocuments on external storage and fetch
 * more from an HTTP directory listing. onCreate fills a ListView from the local folder; tapping a
 * folder shows its contents, and tapping a file opens it in a viewer. The download button asks for
 * a host and path, which are remembered in the default shared preferences, and GetListOfFiles
 * scrapes the links there with Jsoup into a multi-choice dialog. Ticking a folder lists that
 * folder with another GetListOfFiles, and ticking a file queues it in downloadList. Download then
 * runs downloadListOfFiles, which creates folders and streams each queued file to disk, with the
 * tasks and dialogs sharing firstPage, baseURL, initialDir, currentPath and currentDir.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MyDocumentsActivity extends Activity {
    private static final String TAG = "MyDocumentsActivity";

    private MyDocumentsAdapter myDocumentsAdapter;
    private ListView filesListView;
    /**
     * This stays true until a subdirectory is opened. It controls whether baseURL and initialDir
     * get set and which dialog buttons appear. onCreate and each Download in the host dialog set
     * it back to true.
     */
    private Boolean firstPage = true;
    /**
     * baseURL holds the host typed on the first page and is kept for every later listing and file
     * URL.
     */
    private String baseURL = "";
    /**
     * currentPath is the path part of the last listing URL, such as "/docs/notes/".
     */
    private String currentPath = "";
    /**
     * currentDir is the folder argument of the last GetListOfFiles call.
     */
    private String currentDir = "";
    /**
     * initialDir is the path typed on the first page; every later listing path and download URL is
     * built on it.
     */
    private String initialDir = "";

    /**
     * dirList holds the hrefs of the listing on screen; downloadList holds the queued entries as
     * paths relative to initialDir.
     */
    public static List<String> dirList;
    public static List<String> downloadList;
    public static ArrayList<File> localDirList;
    Context context;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Button downloadFiles;

    /**
     * Built once when the class loads, so later storage changes do not alter it.
     */
    public static final String directory = Environment.getExternalStorageDirectory().toString()
            + File.separator + "FieldDay" + File.separator + "myDocuments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydocuments);

        downloadFiles = (Button) findViewById(R.id.downloadFileButton);
        downloadFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInToHost();
            }
        });

        // These lists are static, so each onCreate starts them empty rather than keeping entries
        // from an earlier instance.
        downloadList = new ArrayList<>();
        dirList = new ArrayList<>();
        localDirList = new ArrayList<>();
        final File rootDir  = new File(directory);
        localDirList = getFilesInDir(rootDir);
        firstPage = true;

        context = this;
        filesListView = (ListView) findViewById(R.id.listFileResults);
        myDocumentsAdapter = new MyDocumentsAdapter(context, localDirList);
        filesListView.setAdapter(myDocumentsAdapter);

        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a folder lists its contents and appends its parent as an extra entry so
                // the user can go up, except at the root, where no parent is added.
                if(myDocumentsAdapter.getItem(position).isDirectory()){
                    File folder = myDocumentsAdapter.getItem(position);
                    MyDocumentsActivity.localDirList = getFilesInDir(folder);
                    if(!folder.equals(rootDir)) {
                        MyDocumentsActivity.localDirList.add(folder.getParentFile());
                    }
                    myDocumentsAdapter.clear();
                    myDocumentsAdapter.addAll(MyDocumentsActivity.localDirList);
                    myDocumentsAdapter.notifyDataSetChanged();
                }
                else{
                    Intent i = new Intent(context, MyDocumentViewer.class);
                    // A File can go into the Intent as an extra because File is Serializable.
                    i.putExtra("fileToOpen", myDocumentsAdapter.getItem(position));
                    startActivity(i);
                }
            }
        });

        // signInToHost reads and writes these preferences, so they must be set here before the
        // button can be pressed.
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor= settings.edit();
    }

    public void signInToHost() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        View dialog = getLayoutInflater().inflate(R.layout.alert_dialog_sigin, null);

        final EditText host = (EditText)dialog.findViewById(R.id.fileHost);
        host.setText(settings.getString("docURL", ""));

        final EditText path = (EditText)dialog.findViewById(R.id.directoryPath);
        path.setText(settings.getString("docPath", ""));

        builder.setView(dialog);

        builder.setNegativeButton("Cancel", null);
        builder.setTitle("File Host Details");

        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // info[0] is the host and info[1] the path, matching the url[0] and url[1] that
                // GetListOfFiles reads.
                String[] info = {host.getText().toString(), path.getText().toString()};
                editor.putString("docURL", host.getText().toString());
                editor.putString("docPath", path.getText().toString());
                editor.apply();
                // Each Download starts afresh from the host and path just typed.
                firstPage = true;
                downloadList.clear();
                dirList.clear();
                new GetListOfFiles().execute(info);
            }
        });

        builder.create().show();
    }

    /**
     * Returns the entries of the given folder without descending into subfolders; the parameter
     * shadows the static directory field.
     */
    public ArrayList<File> getFilesInDir(File directory) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = directory.listFiles();
        // listFiles() returns null when the directory does not exist yet
        if (files == null) {
            return list;
        }
        for (File f : files) {
            list.add(f);
            Log.d("File name", f.getName());
        }
        return list;
    }

    /**
     * Returns the folder named dirName under the documents root, creating the root first and then
     * this folder when either is missing. It returns null when storage is not writable, when the
     * name resolves outside the root, or when an exception is thrown. mkdir makes only the last
     * level, so a nested name relies on its parent already existing.
     */
    public File createDirectory(String dirName) {
        try {

            // Check to see if the SD card can be written to
            // Check to see if the app's home directory for FieldDay exists
            // Check to see if the requested documents directory exists
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {

                File testDirectory = new File(directory);
                if (!(testDirectory.exists())) {
                    // mkdirs() also creates FieldDay on fresh storage.
                    testDirectory.mkdirs();
                    Log.d(TAG, "Created directory: " + directory);
                }

                File uniqueDir = new File(directory + File.separator + dirName);
                // A name such as "../x" resolves above the root, so no folder is made for it.
                if (!isInsideDirectory(uniqueDir)) {
                    Log.e(TAG, "Directory is outside of " + directory + ": " + dirName);
                    return null;
                }
                if (!uniqueDir.exists()){
                    uniqueDir.mkdir();
                    Log.d(TAG, "Created directory: " + dirName);
                }
                return uniqueDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("My Documents Activity", "Could not created directories in external storage");
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator to
     * the base keeps a sibling such as "myDocuments2" from passing as inside "myDocuments". A path
     * that cannot be resolved counts as outside.
     */
    private boolean isInsideDirectory(File file) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the queued folders and downloads each queued file, adding new top-level entries to
     * localDirList as it goes.
     */
    private class downloadListOfFiles extends AsyncTask<Void, Void, Boolean>{

        /**
         * The list behind the adapter is changed on the UI thread only.
         */
        private void addToList(final File file) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localDirList.add(file);
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A copy, since the UI thread may clear downloadList while this runs.
            for(String file: new ArrayList<>(downloadList)){
                // Matches one or more word characters and then a slash, such as "notes/". These
                // entries are folders: they are created locally and nothing is fetched.
                if(file.matches("^(\\w+)(/)$")){
                    File dir = createDirectory(file);
                    Log.i(TAG, "Creating directory:" + file);
                    if (dir != null) {
                        addToList(dir);
                    }
                    continue;
                }
                String fileName;
                String path;
                File writeFile;
                if(file.contains("/")){
                    // For "notes/x.pdf" the tokens are "notes" and "x.pdf", so fileName is
                    // "x.pdf", path is "notes/" and the file is written to the notes folder under
                    // the root.
                    String[] tokens = file.split("/");
                    fileName = tokens[tokens.length-1];
                    path = file.substring(0, file.length() - fileName.length());
                    writeFile = new File(directory + '/' + path , fileName);
                    if (!isInsideDirectory(writeFile)) {
                        Log.e(TAG, "Skipping file outside of " + directory + ": " + file);
                        continue;
                    }
                    // The subfolder must exist before FileOutputStream can create the file in it.
                    // Files in subfolders are not added to localDirList; only top-level files and
                    // folders are.
                    createDirectory(path);
                    Log.d("FileName", fileName);
                    Log.d("Path", path);
                }
                else{
                    fileName = file;
                    writeFile = new File(directory, fileName);
                    if (!isInsideDirectory(writeFile)) {
                        Log.e(TAG, "Skipping file outside of " + directory + ": " + file);
                        continue;
                    }
                    addToList(writeFile);
                }
                try {
                    // The URL repeats the layout of the listing: with initialDir "docs/" and entry
                    // "notes/x.pdf" it is baseURL, a slash, then "docs/notes/x.pdf".
                    URL fileHost = new URL(baseURL + '/' + initialDir + file);
                    Log.d(TAG, "Made URL for: "  + baseURL + '/' + initialDir  + file);
                    HttpURLConnection conn = (HttpURLConnection) fileHost.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    if(is != null){
                        try (BufferedInputStream inputStream = new BufferedInputStream(is);
                             FileOutputStream fileOutputStream = new FileOutputStream(writeFile)) {
                            int bufferLength;
                            // A 1 MiB buffer; read returns -1 at end of stream, which ends the
                            // loop.
                            byte buffer[] = new byte[1024*1024];
                            while((bufferLength = inputStream.read(buffer)) > 0){
                                fileOutputStream.write(buffer, 0, bufferLength);
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            myDocumentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one listing page and shows its links as a multi-choice dialog. On the first page
     * url[0] is the host; later calls pass currentPath as url[0], which is ignored because baseURL
     * is kept.
     */
    private class GetListOfFiles extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected Boolean doInBackground(String ... url) {
            try {
                currentDir = url[1];
                // With first-page path "docs/", currentPath and initialDir become "/docs/" and
                // "docs/"; a later call for "notes/" makes currentPath "/docs/notes/".
                if (firstPage){
                    baseURL = url[0];
                    currentPath = "/" + currentDir;
                    initialDir = currentDir;
                }
                else{
                    currentPath = "/" + initialDir + currentDir;
                }
                Document doc = Jsoup.connect(baseURL + currentPath).get();
                // Takes every link inside a table cell and keeps its href, leaving out the one
                // whose text is "Parent Directory"; dirList only grows here, so callers clear it
                // first.
                Elements links = doc.select("tr td a");
                for(Element file: links) {
                    if(!file.text().equals("Parent Directory")) {
                        dirList.add(file.attr("href"));
                    }
                }
                // Dialogs must be built on the UI thread. This work is posted, so the returned
                // result only tells whether fetching and parsing succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(MyDocumentsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        // A fixed copy, because dirList is cleared later while this dialog's
                        // indexes still refer to it.
                        final String [] fileArray = dirList.toArray(new String[dirList.size()]);
                        builder.setTitle("Select files to download");
                        // Only the first-page dialog has Download. Subfolder dialogs get Back,
                        // which trims currentDir off currentPath, so "/docs/notes/" minus "notes/"
                        // gives "/docs/".
                        if(firstPage) {
                            builder.setNegativeButton("Cancel", null);
                            builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new downloadListOfFiles().execute();
                                    dirList.clear();
                                }
                            });
                        }
                        else {
                            builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    currentPath = currentPath.substring(0, currentPath.length() - currentDir.length());
                                    Log.d("Current Path", currentPath);
                                }
                            });
                        }

                        // Entries already queued start ticked, so a listing that is shown again
                        // keeps the choices made before.
                        boolean checked [] =  new boolean[fileArray.length];
                        for(int i= 0; i < fileArray.length; i++){
                            if (downloadList.contains(fileArray[i])){
                                checked[i] = true;
                            }
                            else{
                                checked[i] = false;
                            }
                        }

                        builder.setMultiChoiceItems(fileArray, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                String file = fileArray[which];
                                if(isChecked) {
                                    // Ticking a folder opens its listing instead of queuing it,
                                    // and adds its local folder to localDirList once.
                                    if (file.matches("^(\\w+)(/)$")) {
                                        firstPage = false;
                                        dirList.clear();
                                        File dir = createDirectory(fileArray[which]);
                                        if (dir != null && !localDirList.contains(dir)) {
                                            localDirList.add(dir);
                                        }
                                        new GetListOfFiles().execute(currentPath, file);
                                    }
                                    else {
                                        Log.d("On click", currentPath);
                                        // Inside a subfolder listing, with currentDir "notes/" and
                                        // currentPath "/docs/notes/", ticking "x.pdf" queues
                                        // "notes/x.pdf". After Back the path no longer ends with
                                        // currentDir, so names are queued as shown.
                                        if(!firstPage && currentPath.endsWith(currentDir)){
                                            // An entry ticked in a folder's own listing is stored
                                            // with that folder's currentDir prefix.
                                            downloadList.add(currentDir + fileArray[which]);
                                        }
                                        else {
                                            downloadList.add(fileArray[which]);
                                        }
                                    }
                                }
                                else{
                                    // Unticking acts only on an entry that is queued. A folder
                                    // name also drops each queued listed item whose name contains
                                    // it, and then the entry is removed from localDirList and
                                    // downloadList.
                                    if (downloadList.contains(file)){
                                        if(file.matches("^(\\w+)(/)$")) {
                                            for (String item : fileArray) {
                                                if (item.contains(file))
                                                    downloadList.remove(downloadList.indexOf(item));
                                            }
                                        }
                                        // The matching File object, made without creating a folder;
                                        // remove does nothing when it is not in the list.
                                        File dir = new File(directory + File.separator + fileArray[which]);
                                        localDirList.remove(dir);
                                        downloadList.remove(fileArray[which]);
                                    }
                                }
                            }
                        });

                        builder.create().show();
                    }
                });
            } catch(Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result){
            // Reports only a failed fetch or parse of the listing page; a successful one has
            // already posted its dialog.
            if (!result) {
                Toast.makeText(MyDocumentsActivity.this, "Could not list the files on the host.", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * An Android screen that stores PostgreSQL connection settings and uses them to fill the local
 * ReadingsDatabase from a remote server, upload local readings to it, or archive and wipe the
 * local copy. Each connection field is restored from the default shared preferences in onCreate
 * and written back on every edit. All three buttons go through verify, which asks for
 * confirmation. Wiping stays local, while setup and upload first run connectToDB in the background
 * to open the shared JDBC connection, which then starts uploadTables or getTrips. getTrips lets
 * the user pick a remote trip and then starts setupDB, which copies that trip's rows into the
 * local tables. The tasks share the connection, the progress dialog, the preferences editor and
 * the trip fields.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseActionsActivity extends Activity {


    /**
     * Name of the trip picked in the getTrips dialog; it is also saved under the "trip" preference
     * and shown in setupDB's success toast.
     */
    public static String trip;
    /**
     * Id of the picked trip; setupDB uses it to filter every table that has a tripID column.
     */
    public static int tripID;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Parallel arrays filled by getTrips, where tripIds[i] is the id of the trip named
     * tripArray[i].
     */
    public String[] tripArray;
    public String[] tripIds;

    private ReadingsDatabase db;
    public ProgressDialog progressDialog;
    /**
     * Rebuilt from host, pNum and database each time connectToDB runs.
     */
    public static String url;
    /**
     * Loaded by name in onCreate so that DriverManager can find the PostgreSQL driver for a
     * jdbc:postgresql URL.
     */
    private static final String DB_DRIVER = "org.postgresql.Driver";
    /**
     * These connection settings mirror the text boxes and are null until a value has been saved or
     * typed; verify refuses to connect while any of host, uname, pass or database is null.
     */
    private String host;
    private String database;
    private String uname;
    private String pass;
    private String pNum;
    Resources res;

    EditText server;
    EditText dbName;
    EditText username;
    EditText password;
    EditText port;

    Button setup;
    Button clean;
    Button upload;

    /**
     * The pressed button, stored by verify's confirm handler and read in connectToDB.onPostExecute
     * to decide which task follows the connection.
     */
    View button;

    /**
     * Local tables sent by an upload, in this order; a table's position here is the index that
     * onProgressUpdate receives.
     */
    private static final String[] uploadTables = {"fieldday_spot", "fieldday_reading", "fieldday_streaming"};


    /**
     * Shared by connectToDB, getTrips, uploadTables and setupDB; each connectToDB run closes the
     * old connection and replaces it.
     */
    private Connection connection;
    /**
     * Sum of the column counts of all ReadingsDatabase.tables, used by setupDB.onProgressUpdate as
     * the divisor for its percentage.
     */
    public int downloadColumnCount = 0;
    public int uploadColumnCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectdb);

        res = getResources();

        // Starting at null means the first connectToDB has nothing to close, and the tasks return
        // null while no connection was opened.
        connection = null;

        try {
            // Loading the class registers the driver with DriverManager; if it is missing, only
            // the stack trace is printed here.
            Class.forName(DB_DRIVER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        db = new ReadingsDatabase(getApplicationContext());
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = settings.edit();

        // For example, two tables with 5 and 7 local columns give a downloadColumnCount of 12.
        for (String table : ReadingsDatabase.tables) {
            downloadColumnCount += db.getColumns(table).length;
        }

        for (String table : uploadTables) {
            uploadColumnCount += db.getColumns(table).length;
        }

        dbName = (EditText) findViewById(R.id.database);
        dbName.setHintTextColor(getResources().getColor(R.color.text_green));
        // The field stays null when nothing was saved, while the box shows an empty string, so an
        // untouched setting still blocks verify.
        database = settings.getString("database_name", null);
        dbName.setText(settings.getString("database_name", ""));

        dbName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is stored at once with apply, which writes in the background, so the
                // setting survives the next start of this screen.
                database = s.toString();
                editor.putString("database_name", database);
                editor.apply();
            }
        });

        username = (EditText) findViewById(R.id.username);
        username.setHintTextColor(getResources().getColor(R.color.text_green));
        uname = settings.getString("username", null);
        username.setText(settings.getString("username", ""));

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                uname = s.toString();
                editor.putString("username", uname);
                editor.apply();
            }
        });

        password = (EditText) findViewById(R.id.password);
        password.setHintTextColor(getResources().getColor(R.color.text_green));
        pass = settings.getString("password", null);
        password.setText(settings.getString("password", ""));

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                pass = s.toString();
                editor.putString("password", pass);
                editor.apply();
            }
        });

        server = (EditText) findViewById(R.id.serverIp);
        server.setHintTextColor(getResources().getColor(R.color.text_green));
        host = settings.getString("host", null);
        server.setText(settings.getString("host", ""));

        server.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                host = s.toString();
                editor.putString("host", host);
                editor.apply();
            }
        });

        port = (EditText) findViewById(R.id.port);
        port.setHintTextColor(getResources().getColor(R.color.text_green));
        // Unlike the other settings, the port falls back to 5432, the usual PostgreSQL port, so
        // pNum is never null here.
        pNum = settings.getString("port", "5432");
        port.setText(pNum);

        port.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                pNum = s.toString();
                editor.putString("port", pNum);
                editor.apply();
            }
        });


        // All three buttons call the same verify, which tells them apart by view id.
        setup = (Button) findViewById(R.id.setupDbButton);
        setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(v);
            }
        });

        clean = (Button) findViewById(R.id.wipeDatabase);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(v);
            }
        });

        upload = (Button) findViewById(R.id.uploadButton);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(v);
            }
        });

        // One dialog serves both upload and setup; it shows 0 to 100 percent and cannot be
        // cancelled, so it stays up until the running task dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
    }

    /**
     * Builds a confirmation dialog whose message depends on the pressed button; the chosen action
     * runs only from the positive button.
     */
    public void verify(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DatabaseActionsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        switch (view.getId()) {
            case R.id.setupDbButton:
                builder.setMessage("Are you sure that you want to setup your local database?");
                break;
            case R.id.uploadButton:
                builder.setMessage("Are you sure that you want to upload your tables? Doing this will move all of the data in the current local database to an archive folder.");
                break;
            case R.id.wipeDatabase:
                builder.setMessage("Wiping the database will store and archived copy. Are you sure?");
                break;
        }

        builder.setTitle("Please verify");
        builder.setPositiveButton("Yes, I am sure.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only null is checked here, so an empty string that was typed and then erased
                // still passes and fails later when connecting.
                if(host == null || uname == null || pass == null || database == null){
                    makeToast(res.getString(R.string.cannot_connect));
                }
                else{
                    // Looks the pressed view up again by id and keeps it in button for
                    // connectToDB.onPostExecute.
                    button = findViewById(view.getId());

                    // Wiping needs no remote server: the local database is first copied to the
                    // archive, and it is cleaned only when that copy returns true.
                    if(button == findViewById(R.id.wipeDatabase)){
                        if(db.copyDatabase("archive")){
                            makeToast("Cleaned local database.");
                            db.cleanDatabase();
                        }
                    }
                    else{
                        // Setup and upload both need the remote connection, which must be opened
                        // off the UI thread.
                        new connectToDB().execute();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel.", null);

        builder.create();
        builder.show();
    }


    /**
     * Opens the connection to the remote postgres database and then starts the task that
     * belongs to the pressed button.
     */
    private class connectToDB extends AsyncTask<Void, Void, Boolean> {
        public connectToDB(){}

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try{
                url = "jdbc:postgresql:" + "//" + host + ":" + pNum + "/" + database;

                // The connection of an earlier press is closed before it is replaced.
                if (connection != null) {
                    connection.close();
                }

                // A blocking network call, which is why it runs in doInBackground rather than on
                // the UI thread.
                connection = DriverManager.getConnection(url, uname, pass);
                if (connection != null) {
                    return true;
                }
                else {
                    return null;
                }
            }
            catch (SQLException e) {

                // A toast must be shown from the UI thread, so the error text is posted there
                // before the task returns false.
                DatabaseActionsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        makeToast(e.toString());
                    }
                });


                e.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(final Boolean result){
            // Only upload and setup reach this point, because a wipe never starts this task.
            if(result) {
                switch (button.getId()) {
                    case R.id.uploadButton:
                        progressDialog.setMessage("Upload local tables");
                        // The upload dialog is shown as the task starts; setup instead shows it
                        // later in setupDB.onPreExecute, after a trip is picked.
                        new uploadTables().execute();
                        progressDialog.show();
                        break;

                    case R.id.setupDbButton:
                        progressDialog.setMessage("Set up local database.");
                        // Only the message is set now; the dialog stays hidden while the trip list
                        // is shown.
                        new getTrips().execute();
                        break;
                }
            }
        }
    }

    /**
     * Reads the remote trip list and lets the user pick the trip whose data setupDB will copy.
     */
    private class getTrips extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void...arg0){
            if(connection != null){
                try{

                    Statement statement = connection.createStatement();
                    // One row per trip; ids are kept as strings so that they sit in a list
                    // parallel to the names.
                    ResultSet rs = statement.executeQuery("select tripName, tripID from fieldday_trip");
                    List<String> trips = new ArrayList<>();
                    List<String> ids = new ArrayList<>();

                    while (rs.next()){
                        trips.add(rs.getString("tripName"));
                        ids.add(Integer.toString(rs.getInt("tripID")));
                    }

                    // Both arrays are assigned before the UI runnable is posted, so the dialog and
                    // its click handler read complete data.
                    tripArray = trips.toArray(new String[trips.size()]);
                    tripIds = ids.toArray(new String[ids.size()]);

                    // The list dialog must be built on the UI thread; picking an item stores the
                    // trip and starts setupDB, while "No trip!" just closes it.
                    DatabaseActionsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DatabaseActionsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                            Dialog d = builder.setTitle("Here are the trips I've discovered. Select your trip.")
                                    .setNegativeButton("No trip!", null)
                                    .setItems(tripArray, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            trip = tripArray[which];
                                            // The id went into the array as a string and is turned
                                            // back into the int that setupDB puts in its where
                                            // clause.
                                            tripID = Integer.parseInt(tripIds[which]);

                                            editor.putString("trip", trip);
                                            editor.apply();


                                            new setupDB().execute();


                                        }
                                    }).create();

                            d.show();
                        }
                    });

                    // The rows were already copied into the arrays, so closing the result set here
                    // does not affect the dialog.
                    rs.close();
                    statement.close();

                    return true;
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
            else {
                // Null signals that no connection was open.
                return null;
            }
        }

        /**
         * Nothing to do here, because the trip dialog gives all the feedback.
         */
        @Override
        protected void onPostExecute(final Boolean result){
        }

    }



    /**
     * Shows a long toast in the center of the screen.
     * @param message Message to be made into a toast
     */

    public void makeToast(final String message){

        Toast t = Toast.makeText(DatabaseActionsActivity.this, message, Toast.LENGTH_LONG);

        // Centres the toast with zero x and y offsets.
        t.setGravity(Gravity.CENTER,0,0);
        t.show();

    }


    /**
     * Uploads the local databases tables to the remote databases. Shows progress while doing this.
     */

    private class uploadTables extends AsyncTask<Void, Integer, Boolean>{

        /**
         * Refers to the activity's static uploadTables array, the list of tables this task sends.
         */
        String[] tables = uploadTables;

        @Override
        protected Boolean doInBackground(Void... arg0){
            if(connection != null){
                try {
                    // With auto-commit off, each table's inserts are committed together at that
                    // table's commit call, and an SQL error rolls back what is not yet committed.
                    connection.setAutoCommit(false);
                    Statement statement = connection.createStatement();

                    int totalCount = 0;

                    // A first pass counts the rows of all tables so that the progress percentage
                    // spans the whole upload, not one table.
                    for(String table : tables){
                        Cursor counted = db.query(table,null, null);
                        totalCount += counted.getCount();
                        counted.close();
                    }

                    Log.d("Total count", Integer.toString(totalCount));

                    int count = 0;

                    for(String table : tables){

                        String[] columns = db.getColumns(table);
                        Cursor c = db.query(table,null, null);

                        // The table's position in tables, passed to onProgressUpdate to name the
                        // current table.
                        int index = Arrays.asList(tables).indexOf(table);

                        // Spot rows are inserted only when the remote side does not already have
                        // them: the spotQuery string is filled with tripID, siteID, sectorID and
                        // spotID, and its result must have a rowcount column.
                        if(table.equals("fieldday_spot")){
                            while (c.moveToNext()){
                                count++;
                                // Percent over all tables; for example, with 50 rows in total the
                                // 10th row gives 10 * 100 / 50 = 20.
                                publishProgress(index, count * 100 / totalCount);

                                String query = "insert into " + table + " values(";

                                String q = String.format(res.getString(R.string.spotQuery), Integer.toString(c.getInt(c.getColumnIndex("tripID"))),
                                        Integer.toString(c.getInt(c.getColumnIndex("siteID"))), Integer.toString(c.getInt(c.getColumnIndex("sectorID"))),
                                        Integer.toString(c.getInt(c.getColumnIndex("spotID"))));

                                ResultSet rs = statement.executeQuery(q);
                                rs.next();

                                if(rs.getInt("rowcount") == 0){

                                    rs.close();

                                    // Values are listed by position with no column names, so the
                                    // local column order must match the remote table's; pieces
                                    // that come back empty are left out.
                                    for(int i = 0; i < columns.length; i++){
                                        String piece = getColumn(c, columns[i]);
                                        if(piece.length() > 0){
                                            // The first column's value is written without a
                                            // leading comma.
                                            if(i == 0){
                                                query += piece;
                                            }
                                            else{
                                                query += "," + piece;
                                            }
                                        }
                                    }

                                    query += ");";
                                    statement.executeUpdate(query);
                                }
                            }
                            // Committing after each table means earlier tables stay uploaded even
                            // if a later table raises an SQL error.
                            connection.commit();
                        }
                        else{
                            while (c.moveToNext()){
                                count++;
                                publishProgress(index, count * 100 / totalCount);

                                String query = "insert into " + table + " values(";

                                for(int i = 0; i < columns.length; i++){
                                    String piece = getColumn(c, columns[i]);
                                    if(piece.length() > 0){
                                        if(i == 0){
                                            query += piece;
                                        }
                                        else{
                                            query += "," + piece;
                                        }
                                    }
                                }
                                query += ");";
                                statement.executeUpdate(query);
                            }
                            connection.commit();
                        }
                        c.close();
                    }
                    statement.close();
                    return true;
                }
                catch (SQLException e) {
                    // Discards the uncommitted inserts of the current table; if the rollback
                    // itself fails, that is only logged.
                    try {
                        connection.rollback();
                    } catch (SQLException ex) {
                        Log.e("Rollback", ex.getMessage());
                    }
                    e.printStackTrace();
                    return false;
                }
            }
            else{
                return null;
            }
        }

        /**
         * Helper method for getting the string for the data and figuring out what format it should be in
         * so that you can construct appropriate SQL commands.
         * @param c The cursor which is at the row which you want to pull data from.
         * @param column The column which you are attempting to get data from.
         * @return A String representation of the value which you were searching for, or null for an unknown type.
         */

        public String getColumn(Cursor c, String column){
            String s = null;
            switch (db.getColumnType(column)){
                case "varchar":

                case "text":
                    // Text and timestamp values are quoted, a missing one is NULL, and numbers are
                    // not.
                    s = quoteLiteral(c.getString(c.getColumnIndex(column)));
                    break;
                // Numbers are written without quotes so the server reads them as numeric values.
                case "float":
                    s = Float.toString(c.getFloat(c.getColumnIndex(column)));
                    break;
                case "integer":
                    s = Integer.toString(c.getInt(c.getColumnIndex(column)));
                    break;
                // Timestamps come out of the cursor as text and are quoted the same way as
                // strings.
                case "timestamp":
                    s = quoteLiteral(c.getString(c.getColumnIndex(column)));
                    break;
            }
            return s;
        }

        /**
         * Makes one SQL literal from a string value, with single quotes doubled inside.
         */
        private String quoteLiteral(String value){
            // Double single quotes so the value stays inside the SQL string literal; a null value
            // is SQL NULL, not the text 'null'.
            return value != null ? "'" + value.replace("'", "''") + "'" : "NULL";
        }

        /**
         * Update the progress bar and dialog with the current state of uploading.
         * @param progress A array of integers which hold the current indexes in the tables for the upload and the
         *  the percentage complete.
         */

        @Override
        protected void onProgressUpdate(Integer... progress){
            // progress[0] is the table's index in tables, and progress[1] is the percent over all
            // rows.
            progressDialog.setMessage("Uploading table: " + tables[progress[0]]);
            progressDialog.setProgress(progress[1]);
        }

        /**
         * On success the local database is archived and cleaned and the user is notified; an SQL
         * error is reported too.
         * @param result true on success, false on an SQL error, null without a connection
         */

        protected void onPostExecute(Boolean result) {
            // Null means that no connection was open when the task ran.
            if(result == null){
                Toast t = Toast.makeText(DatabaseActionsActivity.this, "Result is Null", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
            else if(result){
                // The local data is archived first; the database is cleaned and the stored trip
                // reset only when that copy returns true, while the success toast is shown either
                // way.
                if(db.copyDatabase("archive")){
                    db.cleanDatabase();

                    // Clearing the stored trip leaves no saved trip for the next setup.
                    editor.putString("trip", "");
                    editor.apply();
                }
                makeToast("Successfully uploaded tables.");
            }
            else{
                makeToast("Could not upload the tables.");
            }
            // The dialog is dismissed whatever the result, since it cannot be cancelled by the
            // user.
            progressDialog.dismiss();
        }
    }


    /**
     * Pulls the tables from the postgres database with the same name as the parameter local database tables.
     * Tables that have a tripID column are only pulled down for the selected trip.
     */

    private class setupDB extends AsyncTask<Void, Integer, Boolean>{

        /**
         * Takes no arguments; the trip and the connection come from the activity's fields.
         */
        public setupDB(){}

        @Override
        protected void onPreExecute(){
            // Runs on the UI thread before the copying starts, after the user has picked a trip.
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0){
            if(connection != null) {
                try {
                    Statement statement = connection.createStatement();

                    int count = 0;



                    String[] columns;

                    for(String table: ReadingsDatabase.tables) {

                        // The row count restarts for each table, so the bar shows progress within
                        // the current table.
                        count = 0;
                        columns = db.getColumns(table);

                        String query;

                        // Only tables that have a tripID column locally are limited to the chosen
                        // trip; all other tables are copied whole.
                        if(Arrays.asList(columns).contains("tripID")){
                            query = "select * from " + table + " where tripID = " + tripID + ";";
                        }
                        else{
                            query = "select * from " + table + ";";
                        }

                        ResultSet rs = statement.executeQuery(query);
                        // One ContentValues is reused for every row of this table; the same keys
                        // are overwritten for each row, and only varchar, text, integer and float
                        // columns are put into it.
                        ContentValues cv = new ContentValues();

                        int index = Arrays.asList(ReadingsDatabase.tables).indexOf(table);

                        while (rs.next()) {
                            count++;

                            for(String column: columns){
                                // Progress is published once for each column of each row, carrying
                                // the table index and the current row number.
                                publishProgress(index, count);
                                switch (db.getColumnType(column)) {
                                    case "varchar":

                                    case "text":
                                        cv.put(column,rs.getString(column));
                                        break;

                                    case "integer":
                                        cv.put(column,rs.getInt(column));
                                        break;

                                    case "float":
                                        cv.put(column,rs.getFloat(column));
                                        break;
                                }
                            }
                            // Each row is handed to the local database as soon as its values are
                            // collected.
                            db.updateFromRemoteDB(cv, table);
                        }
                        rs.close();
                    }
                    statement.close();
                    // The success toast is posted to the UI thread once every table has been
                    // copied.
                    DatabaseActionsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            makeToast("Successfully copied the tables for trip: " + trip);
                        }
                    });
                    return true;
                }
                catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            else{
                return null;
            }

        }

        @Override
        protected void onProgressUpdate(Integer...progress){
            progressDialog.setMessage("Downloading table: " + ReadingsDatabase.tables[progress[0]]);
            // Row count over downloadColumnCount as a percentage; for example, row 3 with a total
            // of 12 gives 3 / 12 * 100 = 25.
            double p = (double) progress[1] / downloadColumnCount * 100;
            progressDialog.setProgress((int) p);
        }

        @Override
        protected void onPostExecute(Boolean result){
            // Dismissed whatever the result, because the dialog cannot be cancelled by the user.
            progressDialog.dismiss();
        }
    }

}

/*
 * Stores field-trip data in a local SQLite database and creates every table when the database is
 * first built. A trip contains sites, each site contains sectors and each sector contains spots,
 * and each level's key extends its parent's key. Platforms and sensors are kept in their own
 * tables, and measurements go into either the streaming table or the reading table. addReading and
 * addSpot first look up numeric IDs by name through a readable handle, then close it and insert
 * through a writable one. copyDatabase copies the database file to external storage, and
 * cleanDatabase and onUpgrade drop every table and rebuild it empty.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReadingsDatabase extends SQLiteOpenHelper {

    /**
     * Device serial number, written as hostID on every row that addReading inserts.
     */
    final static String host = Build.SERIAL;
    public final static String T_HOST = "fieldday_host";
    public final static String T_TRIP = "fieldday_trip";
    public final static String T_SITE = "fieldday_site";
    public final static String T_SECTOR = "fieldday_sector";
    public final static String T_SPOT = "fieldday_spot";
    public final static String T_PLATFORM = "fieldday_platform";
    public final static String T_SENSOR = "fieldday_sensor";
    public final static String T_STREAM = "fieldday_streaming";
    public final static String T_READING = "fieldday_reading";

    public final static String C_HOSTID = "hostID";
    public final static String C_TRIPID = "tripID";
    public final static String C_SITEID = "siteID";
    public final static String C_SECTORID = "sectorID";
    public final static String C_SPOTID = "spotID";
    public final static String C_PLATFORMID = "platformID";
    public final static String C_SENSORID = "sensorID";
    public final static String C_RECORDTIME = "recordTime";
    public final static String C_VALUE = "value";
    public final static String C_QUALITY = "quality";
    public final static String C_LATITUDE = "latitude";
    public final static String C_LONGITUDE = "longitude";
    public final static String C_ELEVATION = "elevation";
    public final static String C_ACCURACY = "accuracy";
    public final static String C_SATELLITES = "satellites";
    public final static String C_TRIPNAME = "tripName";
    public final static String C_SITENAME = "siteName";
    public final static String C_SITENOTES = "siteNotes";
    public final static String C_SECTORNAME = "sectorName";
    public final static String C_SECTORNOTES = "sectorNotes";
    public final static String C_SPOTIMAGEFOLDER = "spotImageFolder";
    public final static String C_SPOTNOTES = "spotNotes";
    public final static String C_PLATFORMNAME = "platformName";
    public final static String C_PLATFORMTYPE = "platformType";
    public final static String C_SENSORTYPE = "sensorType";
    public final static String C_SENSORUNITS = "sensorUnits";
    public final static String C_READINGNOTES = "readingNotes";

    public final static String VARCHAR = "varchar";
    public final static String INT = "integer";
    public final static String FLOAT = "float";
    public final static String TIMESTAMP = "timestamp";
    public final static String TEXT = "text";

    public final static String DB_NAME = "readings.db";
    /**
     * Static and set again by each constructor call, so it holds the path from the most recent
     * instance; copyDatabase copies the file at this path.
     */
    public static File dbPath;

    /**
     * The tables that the onUpgrade and cleanDatabase loops drop; both also drop the streaming and
     * reading tables separately.
     */
    public static String[] tables = {T_HOST, T_TRIP, T_SITE, T_SECTOR, T_SPOT,
                                     T_PLATFORM, T_SENSOR };
    /**
     * getColumnType only tests membership in these arrays and checks them in a fixed order (float,
     * text, integer, varchar), so a column listed in two arrays gets the type of the first array
     * that contains it.
     */
    public static String[] text_columns = {C_SITENOTES, C_SECTORNOTES,
                                           C_READINGNOTES, C_SPOTNOTES};
    public static String[] varchar_columns = {C_HOSTID, C_TRIPNAME, C_SITENAME,
                                              C_SECTORNAME, C_SPOTIMAGEFOLDER,
                                              C_PLATFORMID, C_PLATFORMNAME,
                                              C_PLATFORMTYPE, C_SENSORID,
                                              C_SENSORID,  C_SENSORTYPE,
                                              C_SENSORUNITS};
    public static String[] integer_columns = {C_TRIPID, C_SITEID, C_SECTORID,
                                              C_SPOTID, C_SATELLITES};
    public static String[] float_columns = {C_VALUE, C_QUALITY, C_LATITUDE,
                                            C_LONGITUDE, C_ELEVATION, C_ACCURACY};


    private static ReadingsDatabase sInstance = null;

    public Context context;

    /**
     * Computed once when the class loads: the external storage root with a FieldDay folder
     * appended, used as the base directory for backups.
     */
    public static final String directory = Environment.getExternalStorageDirectory().toString() + File.separator + "FieldDay";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every table along with its
     * data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Synchronized, so concurrent first calls still build only one instance; it keeps the
     * application context rather than the caller's context.
     */
    public static synchronized ReadingsDatabase getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new ReadingsDatabase(c.getApplicationContext());
        }
        return sInstance;
    }

    public ReadingsDatabase(Context c) {
        super(c, DB_NAME, null, DATABASE_VERSION);
        this.dbPath = c.getDatabasePath(this.DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_host = "create table " + T_HOST + "(hostID varchar(8) not null," +
                     "primary key(hostID));";

        db.execSQL(create_host);

        String create_trip = "create table " + T_TRIP + "(tripID int not null," +
                       " tripName varchar(128), primary key(tripID));";


        db.execSQL(create_trip);

        String create_site = "create table " + T_SITE + "(tripID int not null, siteID int not null," +
                       " siteName varchar(128), siteNotes text," +
                       " primary key(tripID, siteID), foreign key(tripID)" +
                       " references " + T_TRIP + "(tripID));";


        db.execSQL(create_site);

        String create_sector = "create table " + T_SECTOR + "(tripID int not null,"+
                         " siteID int not null, sectorID int not null," +
                         " sectorName varchar(128) not null," +
                         " sectorNotes text," +
                         " primary key(tripID, siteID, sectorID), foreign " +
                         " key(tripID, siteID) references " + T_SITE +
                         "(tripID, siteID));";

        db.execSQL(create_sector);

        String create_spot = "create table " + T_SPOT + "(tripID int not null," +
            " siteID int not null, sectorID int not null, spotID int not null," +
            " spotImageFolder varchar(128), spotNotes text, primary key(tripID, siteID," +
            " sectorID, spotID), foreign key(tripID, siteID, sectorID) references " +
            T_SECTOR + "(tripID, siteID, sectorID));";

        db.execSQL(create_spot);

        String create_platform = "create table " + T_PLATFORM + "(platformID varchar(8) unique not null," +
                       " platformType varchar(16) not null," +
                       " platformName varchar(16) not null," +
                       " primary key(platformID));";


        db.execSQL(create_platform);

        String create_sensor = "create table " + T_SENSOR + "(platformID varchar(8) not null,"+
                         " sensorID varchar(8) unique not null, sensorType varchar(30) not null," +
                         " sensorUnits varchar(8) not null, "+
                         " primary key(sensorID), "+
                         " foreign key(platformID) references "+ T_PLATFORM +
                         "(platformID));";

        db.execSQL(create_sensor);

        // Streaming rows are keyed by trip, sensor, host and recordTime, so one sensor on one
        // device can store only one value per timestamp per trip.
        String create_streaming = "create table " + T_STREAM + "(tripID int not null, platformID varchar(8) not null," +
                            " sensorID varchar(8) not null," +
                            " hostID varchar(8) not null," +
                            " recordTime timestamptz not null," +
                            " value float not null," +
                            " quality float not null," +
                            " latitude float not null," +
                            " longitude float not null," +
                            " elevation float not null," +
                            " accuracy float not null," +
                            " satellites int not null," +
                            " primary key(tripID, sensorID, hostID, recordTime)," +
                            " foreign key(tripID) references " + T_TRIP + "(tripID), "+
                            " foreign key(hostID) references " + T_HOST + "(hostID), "+
                            " foreign key(platformID, sensorID) references " + T_SENSOR + "(platformID, sensorID));";

        db.execSQL(create_streaming);

        // Reading rows carry the full spot key as well, so the same sensor and timestamp can
        // appear once for each spot.
        String create_reading = "create table " + T_READING + "(tripID int not null, siteID int not null," +
            " sectorID int not null, spotID int not null, hostID varchar(8) not null, " +
             " platformID varchar(8) not null," +
            " sensorID varchar(8) not null, recordTime timestamptz not null," +
            " value float not null, quality float not null, latitude float not null," +
            " longitude float not null, elevation float not null," +
            " accuracy float not null, satellites int not null, readingNotes text," +
            " primary key(tripID, siteID, sectorID, spotID, hostID, sensorID, recordTime)," +
            " foreign key(tripID, siteID, sectorID, spotID) references " + T_SPOT +
            "(tripID, siteID, sectorID, spotID), foreign key(hostID) references " +
            T_HOST + "(hostID), foreign key(platformID, sensorID) references " + T_SENSOR +
            "(platformID, sensorID));";

        db.execSQL(create_reading);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for(String table: this.tables) {
            db.execSQL("drop table if exists " + table + ";");
        }
        // The reading and streaming tables are not in the tables array, so they are dropped here
        // separately.
        db.execSQL("drop table if exists " + T_READING + ";");
        db.execSQL("drop table if exists " + T_STREAM + ";");

        onCreate(db);
    }

    // Add sensor reading to database
    public boolean addReading(aSensor sensor,
                          float sensorValue,
                          float sensorQuality,
                          String timestamp,
                          String site,
                          String sector,
                          String spot,
                          double[] geoInfo,
                          String trip,
                          float accuracy,
                          int satellites,
                          String readingNotes,
                          String imageFilename,
                          String table) {
        // Stays true unless the insert throws.
        boolean success = true;

        SQLiteDatabase db_read = this.getReadableDatabase();

        ContentValues cv = new ContentValues();

        Cursor c;

        // The trip is looked up by name; if several trips share the name, the first row returned
        // supplies the ID.
        c = db_read.query(T_TRIP, new String[] {C_TRIPID},
                          C_TRIPNAME + " = ?", new String[]{trip},
                          null, null, null);

        // With no matching trip the cursor is empty, and the getInt below throws instead of
        // returning a value.
        c.moveToFirst();

        int trip_id = c.getInt(c.getColumnIndex(C_TRIPID));
        cv.put(C_TRIPID, trip_id);

        c.close();

        // Only the reading table has site, sector, spot and notes columns, so for any other table
        // those arguments are ignored and the row matches the streaming schema.
        if (table.equals(T_READING)) {
            // get sector ID
            c = db_read.query(T_SECTOR, new String[] {C_SECTORID},
                              C_SECTORNAME + " = ?", new String[]{sector},
                              null, null, null);

            c.moveToFirst();

            int sector_id = c.getInt(c.getColumnIndex(C_SECTORID));
            cv.put(C_SECTORID, sector_id);

            c.close();

            //get site ID
            c = db_read.query(T_SITE, new String[] {C_SITEID},
                              C_SITENAME + " = ?", new String[]{site},
                              null, null, null);

            c.moveToFirst();

            int site_id = c.getInt(c.getColumnIndex(C_SITEID));
            cv.put(C_SITEID, site_id);

            c.close();

            // spot must be a decimal integer string, for example "3"; anything else makes parseInt
            // throw NumberFormatException.
            cv.put(C_SPOTID, Integer.parseInt(spot));
            cv.put(C_READINGNOTES, readingNotes);
        }

        // The platform ID is found from the sensor's platform name; getColumnIndexOrThrow fails
        // loudly if the column is missing.
        c = db_read.query(T_PLATFORM, new String[] {C_PLATFORMID},
                          C_PLATFORMNAME + " = ?", new String[]{sensor.getPlatform()},
                          null, null, null);

        c.moveToFirst();

        String platform_id = c.getString(c.getColumnIndexOrThrow(C_PLATFORMID));

        cv.put(C_PLATFORMID, platform_id);

        c.close();
        // The read handle is closed before the writable one is requested below, which opens the
        // database again.
        db_read.close();

        cv.put(C_SENSORID, sensor.getID());
        cv.put(C_RECORDTIME, timestamp);
        cv.put(C_VALUE, sensorValue);
        cv.put(C_QUALITY, sensorQuality);
        // geoInfo must hold at least three values in this order: latitude, longitude, elevation.
        cv.put(C_LATITUDE, geoInfo[0]);
        cv.put(C_LONGITUDE, geoInfo[1]);
        cv.put(C_ELEVATION, geoInfo[2]);
        cv.put(C_ACCURACY, accuracy);
        cv.put(C_SATELLITES, satellites);

        cv.put(C_HOSTID, this.host);

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // insertOrThrow turns constraint failures into exceptions. A second row with the same
            // trip, sensor, host and recordTime throws SQLiteConstraintException, a subclass of
            // SQLiteException, and the method returns false.
            db.insertOrThrow(table, null, cv);
        } catch(SQLiteException e) {
            e.printStackTrace();
            success = false;
        }

        // The database is closed after each insert, so every call reopens it.
        db.close();

        return success;
    }

    // Add spot to database
    public boolean addSpot(String trip, String site, String sector, String spot) {
        // Set to false when the spot already exists or the insert throws a constraint exception.
        boolean success = true;
        SQLiteDatabase db_read = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // New spots start with an empty image folder and empty notes.
        cv.put(C_SPOTIMAGEFOLDER, "");
        cv.put(C_SPOTNOTES, "");
        // Throws NumberFormatException before any query runs if spot is not an integer string.
        cv.put(C_SPOTID, Integer.parseInt(spot));

        //get sector ID
        Cursor c = db_read.query(T_SECTOR, new String[] {C_SECTORID},
                          C_SECTORNAME + " = ?", new String[]{sector},
                          null, null, null);

        // An unknown sector name leaves the cursor empty, and getInt then throws.
        c.moveToFirst();

        int sector_id = c.getInt(c.getColumnIndex(C_SECTORID));
        cv.put(C_SECTORID, sector_id);

        c.close();

        //get site ID

        c = db_read.query(T_SITE, new String[] {C_SITEID},
                          C_SITENAME + " = ?", new String[]{site},
                          null, null, null);

        c.moveToFirst();

        int site_id = c.getInt(c.getColumnIndex(C_SITEID));
        cv.put(C_SITEID, site_id);

        c.close();

        // All three parent IDs are resolved before the duplicate check because the spot's key
        // includes them.
        c = db_read.query(T_TRIP, new String[] {C_TRIPID},
                  C_TRIPNAME + " = ?", new String[]{trip},
                  null, null, null);

        c.moveToFirst();

        int trip_id = c.getInt(c.getColumnIndex(C_TRIPID));
        cv.put(C_TRIPID, trip_id);

        c.close();

        // check to see if this spot already exists in the database
        c = db_read.query(T_SPOT, new String[] {C_SPOTID},
                          C_SPOTID + " = ? and " + C_SECTORID + " = ? and " +
                                  C_SITEID + " = ? and " + C_TRIPID + " = ?",
                          new String[]{spot, Integer.toString(sector_id),
                                       Integer.toString(site_id), Integer.toString(trip_id)},
                          null, null, null);
        // Inserts only when no row matches all four IDs. For example, spot "2" in sector 1, site
        // 1, trip 1 is added once, and a second call with the same values returns false.
        if (c.getCount() == 0) {
            try {
                c.close();
                db_read.close();
                SQLiteDatabase db = this.getWritableDatabase();
                db.insert(T_SPOT, null, cv);
                db.close();
            } catch(SQLiteConstraintException e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            // An existing spot is reported as a failure without writing anything.
            c.close();
            success = false;
        }

        return success;
    }

    /**
     * Leaves an empty schema with the same tables as a fresh install. Because every drop uses "if
     * exists", dropping the spot table a second time does nothing.
     */
    public void cleanDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        for(String table: this.tables) {
            db.execSQL("drop table if exists " + table + ";");
        }
        db.execSQL("drop table if exists " + T_READING + ";");
        db.execSQL("drop table if exists " + T_STREAM + ";");
        db.execSQL("drop table if exists " + T_SPOT + ";");
        onCreate(db);

    }

    // Makes a copy of the database on external storage
    public boolean copyDatabase(String directoryPath) {
        // Stays false unless the file copy finishes.
        boolean success = false;

        try {
            File sd = Environment.getExternalStorageDirectory();

            // Nothing is created or copied when the external storage root is not writable.
            if (sd.canWrite()) {
                File defaultDirectory = new File(this.directory);
                // mkdir creates only the last path element, so this needs the storage root to
                // exist.
                if (!defaultDirectory.exists())
                    defaultDirectory.mkdir();
                String path = "";
                // An empty directoryPath copies into the FieldDay folder itself; a value such as
                // "trip1" copies into FieldDay/trip1. A nested value such as "a/b" whose folder
                // "a" is missing is not created, so opening the output file fails and the method
                // returns false.
                if (!directoryPath.equals("")) {
                    path = this.directory + "/" + directoryPath;
                } else {
                    path = this.directory;
                }
                File backupDB = new File(path);

                if (!backupDB.exists())
                    backupDB.mkdir();

                // The file name is eight date digits, a dash, six time digits and then
                // "-readings.db", so backups made within the same second overwrite each other.
                SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                String timestamp = date.format(c.getTime());

                File externalDBfile = new File(backupDB, timestamp + "-readings.db");
                // If the database file has not been created yet, the method returns false,
                // although the folders above may already have been made.
                if (this.dbPath.exists()) {
                    try (FileChannel src = new FileInputStream(dbPath).getChannel();
                         FileChannel dst = new FileOutputStream(externalDBfile).getChannel()) {
                        // Copies src.size() bytes from position 0; try-with-resources closes both
                        // channels even if the transfer throws.
                        dst.transferFrom(src, 0, src.size());
                    }
                    success = true;
                }
            }
        } catch (Exception e) {
            // Any I/O or security failure is printed and the method returns false.
            e.printStackTrace();
        }

        return success;
    }

    /**
     * For example, "value" returns FLOAT and "spotNotes" returns TEXT. recordTime, and any name
     * found in no array, falls through to TIMESTAMP.
     */
    public String getColumnType(String column) {
        if (Arrays.asList(this.float_columns).contains(column)) {
            return FLOAT;
        } else if (Arrays.asList(this.text_columns).contains(column)) {
            return TEXT;
        } else if (Arrays.asList(this.integer_columns).contains(column)) {
            return INT;
        } else if (Arrays.asList(this.varchar_columns).contains(column)) {
            return VARCHAR;
        } else {
            return TIMESTAMP;
        }

    }

    /**
     * whereArgs fill the ? placeholders in where, and every column of the table is returned. The
     * caller must close the cursor.
     */
    public Cursor query(String table_name, String where, String[] whereArgs) {

        SQLiteDatabase db = this.getReadableDatabase();

        // getColumns supplies every column name of the table, so the cursor has the same columns
        // as a select of all columns.
        Cursor c = db.query(table_name, this.getColumns(table_name), where, whereArgs, null, null, null);

        return c;
    }

    public String[] getColumns(String table_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Column names come from the cursor's metadata, so this works on an empty table. An
        // unknown table name makes the query throw SQLiteException.
        Cursor c = db.query(table_name, null, null,
                            null, null, null, null);

        String[] columns = c.getColumnNames();

        c.close();
        return columns;
    }

    // Adds a content value set to the local database from the remote database
    public void updateFromRemoteDB(ContentValues cv, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert reports a conflict by returning -1 instead of throwing, so a
        // duplicate row from the remote side is silently skipped.
        db.insert(table, null, cv);
        db.close();
    }

    /**
     * Returns the name of every sector across all trips and sites in query order, keeping
     * duplicates; the cursor is closed but the database is left open.
     */
    public List<String> getSectors() {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = {this.C_SECTORNAME};

        Cursor c = db.query(T_SECTOR, columns, null, null, null, null, null);

        List<String> values = new ArrayList<String>();
        // moveToNext starts before the first row, so an empty table yields an empty list.
        while(c.moveToNext()) {
            values.add(c.getString(c.getColumnIndex(this.C_SECTORNAME)));
        }

        c.close();
        return values;
    }


    /**
     * Same pattern as getSectors: every site name in query order, duplicates kept.
     */
    public List<String> getSites() {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = {this.C_SITENAME};

        Cursor c = db.query(T_SITE, columns, null, null, null, null, null);

        List<String> values = new ArrayList<String>();
        while(c.moveToNext()) {
            values.add(c.getString(c.getColumnIndex(this.C_SITENAME)));
        }

        c.close();
        return values;
    }
}

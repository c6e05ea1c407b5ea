/*
 * Test helpers that make the app's background work and data setup predictable. pausedTasks sends
 * the app's AsyncTasks to a PausedExecutorService, so nothing runs until drain alternates between
 * main-looper messages and queued tasks. freshServer drops and recreates a PostgreSQL database,
 * loads src/main/sql/schema.sql and seeds two trips. localTrip writes the matching local rows of
 * trip 1 through ReadingsDatabase and saves it as the chosen trip. forgetDatabaseInstance clears
 * ReadingsDatabase's static sInstance so a test does not reuse a helper bound to an earlier
 * application; the rest read list rows, click views, empty folders and count rows.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the tests: the PostgreSQL server on this machine, the app's AsyncTasks run on demand,
 * and a local database holding one trip.
 */
final class TestSupport {

    /** The server that .ci/run starts; the fieldday role may create databases. */
    static final String HOST = System.getProperty("fieldday.db.host", "localhost");
    static final String PORT = System.getProperty("fieldday.db.port", "5432");
    static final String USER = "fieldday";
    static final String PASSWORD = "fieldday";
    static final String DATABASE = "fieldday_test";

    private TestSupport() {
    }

    /** The AsyncTasks that the app starts from now on wait until drain runs them. */
    static PausedExecutorService pausedTasks() {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return tasks;
    }

    /** Runs queued tasks and main-thread messages until both are quiet. */
    static void drain(PausedExecutorService tasks) {
        // A task can post to the main thread and a main-thread message can start a new task, so
        // each pass idles the looper and then runs all queued tasks. The loop repeats while runAll
        // ran at least one; for example, a task whose result handler starts another task needs two
        // passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each file_list row of a list as "Folder name" or "File name". */
    static List<String> fileRows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Passing null as convertView asks the adapter for a new row at every position, so each
        // row is read whether or not the list has laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The row is type text, a space, then name text; a row lacking either id gives null
            // from findViewById and a NullPointerException on getText.
            rows.add(((TextView) row.findViewById(R.id.objectType)).getText() + " " + ((TextView) row.findViewById(R.id.objectName)).getText());
        }
        return rows;
    }

    /**
     * Idles the main looper after the click so work the click posted has run before the test
     * checks; tasks it started on the paused executor still need drain.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ReadingsDatabase keeps one helper per process; each test gets its own application. */
    static void forgetDatabaseInstance() throws Exception {
        // Reaches the private static field by name, so renaming sInstance in ReadingsDatabase
        // makes this throw NoSuchFieldException.
        Field instance = ReadingsDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The target is null because the field is static; setting it to null drops the helper kept
        // from an earlier test.
        instance.set(null, null);
    }

    /** A new database on the server, with the shipped schema and two trips. */
    static Connection freshServer() throws Exception {
        // The address has no database name: the admin connection appends postgres, the test
        // connection appends DATABASE.
        String server = "jdbc:postgresql://" + HOST + ":" + PORT + "/";
        try (Connection admin = DriverManager.getConnection(server + "postgres", USER, PASSWORD);
             Statement st = admin.createStatement()) {
            // The force option ends other sessions still connected to the old database, such as a
            // Connection an earlier test left open, which would otherwise block the drop.
            st.execute("drop database if exists " + DATABASE + " with (force)");
            st.execute("create database " + DATABASE);
        }
        // Returned open; the caller owns it and must close it.
        Connection db = DriverManager.getConnection(server + DATABASE, USER, PASSWORD);
        try (Statement st = db.createStatement()) {
            // The whole schema goes in one execute, so several semicolon-separated statements run
            // together; the path is relative to the working directory.
            st.execute(new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql"))));
            // Values are positional, so they must follow the column order that schema.sql gives
            // each table.
            st.execute("insert into fieldday_host values ('srv00001');"
                    + "insert into fieldday_trip values (1, 'Iceland'), (2, 'Hawaii');"
                    + "insert into fieldday_site values (1, 1, 'Geysir', ''), (1, 2, 'Thingvellir', ''), (2, 1, 'Kilauea', '');"
                    + "insert into fieldday_sector values (1, 1, 1, 'North', ''), (1, 2, 1, 'Rift', ''), (2, 1, 1, 'Crater', '');"
                    + "insert into fieldday_spot values (1, 1, 1, 1, '', ''), (2, 1, 1, 1, '', '');"
                    + "insert into fieldday_platform values ('p1', 'phone', 'robolectric'), ('p2', 'ble', 'FieldSensor');"
                    + "insert into fieldday_sensor values ('p1', 'nown1', 'accelerometer', 'm/s2'), ('p2', '00002a6e', 'temperature', 'C');");
        }
        return db;
    }

    /** The local rows that setting up from trip 1 of freshServer gives, and the saved trip. */
    static void localTrip(Context context) {
        // Each call builds its own helper on the application context.
        ReadingsDatabase db = new ReadingsDatabase(context.getApplicationContext());
        // Only part of trip 1 is copied: site Geysir, sector North, one spot and both platforms,
        // with no sensors.
        insert(db, ReadingsDatabase.T_TRIP, "tripID", 1, "tripName", "Iceland");
        insert(db, ReadingsDatabase.T_SITE, "tripID", 1, "siteID", 1, "siteName", "Geysir");
        insert(db, ReadingsDatabase.T_SECTOR, "tripID", 1, "siteID", 1, "sectorID", 1, "sectorName", "North");
        insert(db, ReadingsDatabase.T_SPOT, "tripID", 1, "siteID", 1, "sectorID", 1, "spotID", 1);
        insert(db, ReadingsDatabase.T_PLATFORM, "platformID", "p1", "platformType", "phone", "platformName", "robolectric");
        insert(db, ReadingsDatabase.T_PLATFORM, "platformID", "p2", "platformType", "ble", "platformName", "FieldSensor");
        // commit returns only after the write, unlike apply.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("trip", "Iceland").commit();
    }

    /**
     * Pairs are read as column name, then value, and each value is stored as its String.valueOf
     * text, so 1 becomes "1"; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static void insert(ReadingsDatabase db, String table, Object... columnsAndValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cv.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.updateFromRemoteDB(cv, table);
    }

    /**
     * Deletes only the folder's direct entries, and failed deletes, such as a subfolder that is
     * not empty, are ignored; listFiles gives null for a missing folder, which is skipped.
     */
    static void deleteFiles(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Counts every row the query returns; try-with-resources closes the cursor after the count is
     * read.
     */
    static int count(ReadingsDatabase db, String table) {
        try (android.database.Cursor c = db.query(table, null, null)) {
            return c.getCount();
        }
    }
}

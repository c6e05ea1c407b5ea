/*
 * Exercises the database actions screen against a live server. Connection settings are typed into
 * the screen's fields and each action is accepted in its confirmation dialog. Its background work
 * runs only when the paused executor is drained, which keeps the order fixed. Results are then
 * checked in four places: on the server through a JDBC connection, in the local ReadingsDatabase,
 * in the archive directory and in the stored trip preference.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.click;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.count;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * DatabaseActionsActivity against the PostgreSQL server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDatabaseTest {

    /**
     * Holds the screen's background tasks until drained, so every assertion runs after the work it
     * depends on has finished.
     */
    private PausedExecutorService tasks;
    /**
     * Opened in setUp and closed in tearDown; used only to read counts back from the server.
     */
    private Connection server;
    private DatabaseActionsActivity activity;
    private ReadingsDatabase local;

    @Before
    public void setUp() throws Exception {
        tasks = TestSupport.pausedTasks();
        server = TestSupport.freshServer();
        activity = Robolectric.setupActivity(DatabaseActionsActivity.class);
        local = new ReadingsDatabase(activity.getApplicationContext());
        // ReadingsDatabase.directory is fixed when the class loads, so earlier tests' copies stay.
        TestSupport.deleteFiles(new File(ReadingsDatabase.directory, "archive"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Fills every connection field; the password is a parameter so the same path can test a
     * rejected login.
     */
    private void enterSettings(String password) {
        type(R.id.serverIp, TestSupport.HOST);
        type(R.id.database, TestSupport.DATABASE);
        type(R.id.username, TestSupport.USER);
        type(R.id.password, password);
        type(R.id.port, TestSupport.PORT);
    }

    /**
     * Clicks the action, accepts its confirmation dialog, then drains the queued work; without the
     * drain the action has not run when the asserts look.
     */
    private void confirm(int button) {
        click(activity.findViewById(button));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.drain(tasks);
    }

    /**
     * Setup offers the server's trips in a list dialog; index 1 is asserted to be Hawaii and index
     * 0, chosen here, is Iceland, as the copy assertions confirm. The second drain runs the copy
     * for the chosen trip.
     */
    private void setUpFromIceland() {
        enterSettings(TestSupport.PASSWORD);
        confirm(R.id.setupDbButton);
        AlertDialog trips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hawaii", trips.getListView().getAdapter().getItem(1));
        org.robolectric.Shadows.shadowOf(trips).clickOnItem(0);
        TestSupport.drain(tasks);
    }

    /**
     * Returns column 1 of the first row, so the query must yield at least one row, as count(*)
     * always does.
     */
    private int serverCount(String query) throws Exception {
        try (Statement st = server.createStatement(); ResultSet rs = st.executeQuery(query)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private int archived() {
        String[] copies = new File(ReadingsDatabase.directory, "archive").list();
        // list() gives null when the archive folder does not exist yet, which counts as no copies.
        return copies == null ? 0 : copies.length;
    }

    @Test
    public void setupCopiesTheChosenTripOnly() {
        setUpFromIceland();
        assertEquals("Successfully copied the tables for trip: Iceland", ShadowToast.getTextOfLatestToast());
        assertEquals("Iceland", PreferenceManager.getDefaultSharedPreferences(activity).getString("trip", ""));
        // Only Iceland's sites and sectors arrive, in the order shown, so rows from other trips
        // must not leak in.
        assertArrayEquals(new String[]{"Geysir", "Thingvellir"}, local.getSites().toArray());
        assertArrayEquals(new String[]{"North", "Rift"}, local.getSectors().toArray());
        assertEquals(1, count(local, ReadingsDatabase.T_TRIP));
        assertEquals(1, count(local, ReadingsDatabase.T_SPOT));
        assertEquals(2, count(local, ReadingsDatabase.T_PLATFORM));
        assertEquals(2, count(local, ReadingsDatabase.T_SENSOR));
        assertEquals(1, count(local, ReadingsDatabase.T_HOST));
    }

    @Test
    public void uploadSendsNewSpotsReadingsAndStreamsThenArchivesAndClears() throws Exception {
        setUpFromIceland();
        // The sensor ID "nown1" is what the uploaded streaming row is later matched on.
        aSensor sensor = new aSensor("Accelerometer", "robolectric", "nown1");
        double[] geo = {64.31, -20.3, 110};
        assertTrue(local.addSpot("Iceland", "Thingvellir", "Rift", "7"));
        // A normal reading at spot 7 added just above, with an empty notes string.
        local.addReading(sensor, 9.81f, 3, "2026-06-01  10:00:00", "Thingvellir", "Rift", "7", geo, "Iceland", 4, 9, "", "", ReadingsDatabase.T_READING);
        // A streaming row with no site, sector or spot, written to the stream table.
        local.addReading(sensor, 9.8f, 3, "2026-06-01  10:00:05", null, null, null, geo, "Iceland", 4, 9, "", "", ReadingsDatabase.T_STREAM);
        // A second reading whose notes are null, so the upload must carry a null.
        local.addReading(sensor, 9.7f, 3, "2026-06-01  10:00:10", "Thingvellir", "Rift", "7", geo, "Iceland", 4, 9, null, "", ReadingsDatabase.T_READING);

        confirm(R.id.uploadButton);

        assertEquals("Successfully uploaded tables.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, serverCount("select count(*) from fieldday_spot"));
        // value > 9.8 picks the 9.81 reading and not the 9.7 one, so exactly one row matches along
        // with its spot, site and satellite count.
        assertEquals(1, serverCount("select count(*) from fieldday_reading where spotID = 7 and siteID = 2 and value > 9.8 and satellites = 9"));
        assertEquals(1, serverCount("select count(*) from fieldday_reading where readingNotes is null"));
        // The local timestamp has two spaces between date and time, yet it matches a single-spaced
        // timestamp on the server.
        assertEquals(1, serverCount("select count(*) from fieldday_streaming where sensorID = 'nown1' and recordTime = '2026-06-01 10:00:05'"));
        // One archive copy is made before the local tables are cleared.
        assertEquals(1, archived());
        assertEquals(0, count(local, ReadingsDatabase.T_SPOT) + count(local, ReadingsDatabase.T_READING) + count(local, ReadingsDatabase.T_TRIP));
        // The trip is reset to an empty string rather than removed; a removed key would return the
        // null default.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("trip", null));
    }

    @Test
    public void wipeArchivesThenEmptiesTheLocalDatabase() {
        setUpFromIceland();
        confirm(R.id.wipeDatabase);
        assertEquals("Cleaned local database.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, archived());
        assertTrue(local.getSites().isEmpty());
        assertEquals(0, count(local, ReadingsDatabase.T_PLATFORM));

        // A schema upgrade recreates every table, the reading and streaming tables too.
        local.onUpgrade(local.getWritableDatabase(), 1, 2);
        assertEquals(0, count(local, ReadingsDatabase.T_STREAM));
    }

    @Test
    public void theNextVisitConnectsToTheSavedPort() {
        enterSettings(TestSupport.PASSWORD);
        type(R.id.port, "5999");
        // Recreating the activity shows the port typed before, so the field's value was saved and
        // reloaded.
        activity = Robolectric.setupActivity(DatabaseActionsActivity.class);
        assertEquals("5999", ((EditText) activity.findViewById(R.id.port)).getText().toString());
        confirm(R.id.setupDbButton);
        // Connecting to the saved port fails, and the toast names the host and port it tried.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(TestSupport.HOST + ":5999 refused"));
    }

    @Test
    public void missingSettingsOrAWrongPasswordChangeNothing() {
        // Wipe is tried with empty fields; archived() staying at 0 at the end shows that it made
        // no copy.
        confirm(R.id.wipeDatabase);
        confirm(R.id.setupDbButton);
        assertEquals(activity.getString(R.string.cannot_connect), ShadowToast.getTextOfLatestToast());

        enterSettings("wrong");
        confirm(R.id.setupDbButton);
        // A wrong password gets the server's refusal text, and the checks below show no trip,
        // sites or archive resulted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("password authentication failed"));
        assertTrue(local.getSites().isEmpty());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("trip", ""));
        assertEquals(0, archived());
    }
}

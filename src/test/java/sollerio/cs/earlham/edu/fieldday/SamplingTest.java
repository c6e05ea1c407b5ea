/*
 * Exercises the sensor sampling screen, reached from the main screen's built-in button. A fake
 * accelerometer is registered before the screen starts, then sensor events and GPS fixes are
 * pushed through Robolectric shadows. The tests check the live display and what the sample and
 * stream buttons write to the local ReadingsDatabase. Most tests first store a local trip with
 * TestSupport.localTrip; without it sampling is refused.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.click;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.count;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * SensorSampleActivity with the built-in sensors, started from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SamplingTest {

    /**
     * Registered in setUp, before any activity starts, so the sensor screen finds it when listing
     * sensors.
     */
    private Sensor accelerometer;
    private ReadingsDatabase local;
    private SensorSampleActivity activity;
    private ActivityController<SensorSampleActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetDatabaseInstance();
        Context context = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Accelerometer");
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        local = new ReadingsDatabase(context);
    }

    /** Main screen, Take a sample, Built-in; without a trip the dialog's Continue is taken. */
    private void openBuiltInSensors() {
        MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        click(main.findViewById(R.id.imageButtonTakeSample));
        click(main.findViewById(R.id.imageButtonBuiltIn));
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The controller is kept so the streaming test can drive lifecycle steps on the same
        // activity.
        controller = Robolectric.buildActivity(SensorSampleActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sense(float... values) {
        sense(accelerometer, values);
    }

    /**
     * Sends one event with accuracy 3 to every registered listener, then idles so the list row
     * shows the values.
     */
    private void sense(Sensor sensor, float... values) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setAccuracy(3).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeSpot(String spot) {
        ((EditText) activity.findViewById(R.id.spotNumber)).setText(spot);
    }

    /**
     * The ListView is the first child of the sensor container; row 0 is the first registered
     * sensor, built fresh from the adapter.
     */
    private String rowText(int id) {
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.sensor_container)).getChildAt(0);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void sensorsGpsAndTheTripsNamesShowAndASampleIsWritten() {
        TestSupport.localTrip(RuntimeEnvironment.getApplication());
        openBuiltInSensors();
        sense(0.5f, 9.81f, 0.25f);
        assertEquals("Accelerometer", rowText(R.id.sensor));
        assertEquals("0.5, 9.81, 0.25", rowText(R.id.sensorValue));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(64.3131);
        fix.setLongitude(-20.3);
        fix.setAltitude(110.5);
        fix.setAccuracy(4.5f);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        fix.setExtras(extras);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Latitude and longitude are shown with six decimals, so 64.3131 appears as 64.313100.
        assertEquals("Lat/Long: 64.313100, -20.300000", ((TextView) activity.findViewById(R.id.longandlat)).getText().toString());
        assertEquals("Accuracy: 4.5 m", ((TextView) activity.findViewById(R.id.accuracy)).getText().toString());
        assertEquals("Satellites: 7", ((TextView) activity.findViewById(R.id.satellites)).getText().toString());
        assertEquals("Elevation: 110.5 m", ((TextView) activity.findViewById(R.id.elevation)).getText().toString());

        // The first site and sector of the stored trip are selected by default.
        assertEquals("Geysir", ((Spinner) activity.findViewById(R.id.site)).getSelectedItem());
        assertEquals("North", ((Spinner) activity.findViewById(R.id.sector)).getSelectedItem());

        typeSpot("5");
        click(activity.findViewById(R.id.sampleButton));
        assertEquals("Successfully took a sample", ShadowToast.getTextOfLatestToast());
        try (android.database.Cursor c = local.query(ReadingsDatabase.T_READING, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            // The sensor and platform IDs come from the stored trip, not from the shadow sensor's
            // name.
            assertEquals("nown1", c.getString(c.getColumnIndex("sensorID")));
            assertEquals("p1", c.getString(c.getColumnIndex("platformID")));
            assertEquals(5, c.getInt(c.getColumnIndex("spotID")));
            // The stored value is the first axis of the event, 0.5, not 9.81.
            assertEquals(0.5, c.getDouble(c.getColumnIndex("value")), 1e-6);
            assertEquals(64.3131, c.getDouble(c.getColumnIndex("latitude")), 1e-4);
            assertEquals(7, c.getInt(c.getColumnIndex("satellites")));
        }

        // A fix with no extras, a second later, counts no satellites.
        Location bare = new Location(LocationManager.GPS_PROVIDER);
        bare.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 1_000_000_000L);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(bare);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a satellites extra the count falls back to 0 rather than keeping the earlier 7.
        assertEquals("Satellites: 0", ((TextView) activity.findViewById(R.id.satellites)).getText().toString());
    }

    @Test
    public void aSampleThatIsNotStoredIsReported() throws Exception {
        // A second sensor of the accelerometer's type gets the same sensor ID.
        Sensor second = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(second);
        TestSupport.localTrip(RuntimeEnvironment.getApplication());
        openBuiltInSensors();
        sense(1f, 2f, 3f);
        sense(second, 4f, 5f, 6f);
        typeSpot("5");

        // Both readings are stamped with the same wall-clock second.
        Thread.sleep(1000 - new java.util.Date().getTime() % 1000);
        click(activity.findViewById(R.id.sampleButton));
        assertEquals("Could not write to the database. Try again.", ShadowToast.getTextOfLatestToast());
        // The first reading is kept and the second, with the same sensor ID and second, is
        // refused, so one row remains.
        assertEquals(1, count(local, ReadingsDatabase.T_READING));
    }

    @Test
    public void samplesAreRefusedWithoutASpotForATakenSpotAndWhileStreaming() {
        TestSupport.localTrip(RuntimeEnvironment.getApplication());
        openBuiltInSensors();
        sense(1f, 2f, 3f);

        click(activity.findViewById(R.id.sampleButton));
        assertEquals("You must pick a spot number for sample.", ShadowToast.getTextOfLatestToast());

        typeSpot("1");
        click(activity.findViewById(R.id.sampleButton));
        // Spot 1 is refused as already taken, per the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The Spot number breaks the primary keys"));

        typeSpot("2");
        click(activity.findViewById(R.id.streamButton));
        click(activity.findViewById(R.id.sampleButton));
        // Pressing stream turns streaming on, and sampling is refused while it runs.
        assertEquals("Turn off streaming before trying to sample", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(local, ReadingsDatabase.T_READING));
        // No reading was written by any attempt, and the spot table holds a single row.
        assertEquals(1, count(local, ReadingsDatabase.T_SPOT));
    }

    @Test
    public void withoutARemoteDatabaseNothingIsWritten() {
        openBuiltInSensors();
        sense(1f, 2f, 3f);
        typeSpot("5");
        click(activity.findViewById(R.id.sampleButton));
        assertEquals("You can't write to the database without connecting a remote schema", ShadowToast.getTextOfLatestToast());
        // The refusal happens before the spot is stored, so the spot table stays empty.
        assertEquals(0, count(local, ReadingsDatabase.T_SPOT));
    }

    @Test
    public void streamingWritesAtTheChosenIntervalUntilPressedAgain() throws Exception {
        TestSupport.localTrip(RuntimeEnvironment.getApplication());
        openBuiltInSensors();
        sense(1f, 2f, 3f);
        // Chooses the one-second interval; starting the stream writes its first row at once.
        click(activity.findViewById(R.id.oneSecond));
        click(activity.findViewById(R.id.streamButton));
        assertEquals(1, count(local, ReadingsDatabase.T_STREAM));

        // Rows are keyed by their wall-clock second.
        Thread.sleep(1100);
        // The real sleep moves the wall clock into a new second so the next row gets a distinct
        // key; idleFor advances the looper clock so the scheduled write runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, count(local, ReadingsDatabase.T_STREAM));

        // Hidden and shown again, the activity goes on streaming.
        controller.pause().stop().restart().resume();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The stream row count rises by one across the pause and resume.
        assertEquals(3, count(local, ReadingsDatabase.T_STREAM));

        click(activity.findViewById(R.id.streamButton));
        Thread.sleep(1100);
        // Sixty seconds of looper time after stopping add no rows, so the scheduled write was
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, count(local, ReadingsDatabase.T_STREAM));
    }

    @Test
    public void exportCopiesTheDatabaseToFieldDay() {
        TestSupport.localTrip(RuntimeEnvironment.getApplication());
        openBuiltInSensors();
        File fieldDay = new File(ReadingsDatabase.directory);
        // The folder is emptied first so the single file found afterwards is this export.
        TestSupport.deleteFiles(fieldDay);
        click(activity.findViewById(R.id.exportDbButton));
        assertEquals("Successfully copied the database", ShadowToast.getTextOfLatestToast());
        String[] copies = fieldDay.list();
        assertEquals(1, copies.length);
        // The copy's name ends in "-readings.db".
        assertTrue(copies[0].endsWith("-readings.db"));
        // Shared storage takes no colons in file names.
        assertFalse(copies[0].contains(":"));
    }
}

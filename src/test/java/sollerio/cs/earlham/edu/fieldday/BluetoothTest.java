/*
 * Drives the Bluetooth path in Robolectric: the take-sample and Bluetooth buttons, the scan,
 * picking a device, GATT service discovery, sampling into ReadingsDatabase, rereading and
 * streaming. Each test starts with a fresh database instance and a MainScreenActivity. Started
 * activities are caught as intents and launched by hand with Robolectric.buildActivity. Delayed
 * work such as streaming's timed reads runs only when the test idles the main looper.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.click;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/**
 * From the Bluetooth button through the scan to samples of a GATT device's readings. The
 * device is played by Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * A characteristic UUID whose first eight characters, 00002a6e, are expected as the sensorID
     * in the database.
     */
    private static final String TEMPERATURE = "00002a6e-0000-1000-8000-00805f9b34fb";

    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetDatabaseInstance();
        main = Robolectric.setupActivity(MainScreenActivity.class);
    }

    /**
     * The first click opens the panel that holds the Bluetooth button. Returns the intent
     * MainScreenActivity started, which the caller then launches itself.
     */
    private Intent pressBluetooth() {
        click(main.findViewById(R.id.imageButtonTakeSample));
        click(main.findViewById(R.id.imageButtonBluetooth));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds a fresh view for row 0 from the adapter and reads the text of one of its TextViews;
     * only the first row is ever checked.
     */
    private String row(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedDeviceIsPickedAndItsReadingsAreSampled() {
        // Without this feature SensorScanActivity finishes in onCreate, as the second test checks.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This address ties the device to the one SensorSampleActivity later reaches through
        // BluetoothSensor.getDevice.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("FieldSensor");
        TestSupport.localTrip(main);

        SensorScanActivity scan = Robolectric.buildActivity(SensorScanActivity.class, pressBluetooth()).setup().get();
        // The same device is reported twice with different signal strengths; the list must still
        // hold one row.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -42, new byte[0]);
        // Lets any UI work posted from the scan callbacks run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = scan.getListView();
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals("FieldSensor", row(devices, R.id.device_name));

        // The click goes through onListItemClick, which stops the scan and starts the sample
        // screen.
        shadowOf(devices).performItemClick(0);
        Intent picked = shadowOf(scan).getNextStartedActivity();
        assertEquals("bluetooth", picked.getStringExtra(SensorSampleActivity.WHICH_SENSOR));
        SensorSampleActivity sample = Robolectric.buildActivity(SensorSampleActivity.class, picked).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View sampleButton = sample.findViewById(R.id.sampleButton);
        // Sample and stream stay unclickable until discovery has listed sensors and the fragment
        // has called enableButtons.
        assertFalse(sampleButton.isClickable());
        assertFalse(sample.findViewById(R.id.streamButton).isClickable());

        // One primary service with a readable characteristic holding the text 21.5 and a
        // notify-only characteristic that the fragment must skip.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic temperature = new BluetoothGattCharacteristic(UUID.fromString(TEMPERATURE),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        temperature.setValue("21.5");
        service.addCharacteristic(temperature);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        // The service goes on the GATT object that the fragment's connectGatt created, so
        // discoverServices finds it.
        shadowOf(shadowOf(device).getBluetoothGatts().get(0)).addDiscoverableService(service);
        // Reporting a connection makes the fragment call discoverServices, then build the list and
        // read every characteristic.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        ListView sensors = (ListView) sample.findViewById(android.R.id.list);
        // Exactly one row, since the notify-only characteristic was left out, and it already shows
        // its first read.
        assertEquals(1, sensors.getAdapter().getCount());
        assertEquals("21.5", row(sensors, R.id.sensorValue));
        assertTrue(sampleButton.isClickable());

        ((EditText) sample.findViewById(R.id.spotNumber)).setText("3");
        // With spot 3 entered, sampling writes one reading row, whose sensorID, platformID and
        // value the query then checks.
        click(sampleButton);
        assertEquals("Successfully took a sample", ShadowToast.getTextOfLatestToast());
        try (android.database.Cursor c = ReadingsDatabase.getInstance(main).query(ReadingsDatabase.T_READING, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("00002a6e", c.getString(c.getColumnIndex("sensorID")));
            assertEquals("p2", c.getString(c.getColumnIndex("platformID")));
            assertEquals(21.5, c.getDouble(c.getColumnIndex("value")), 1e-6);
        }

        // The new value is checked right after the click, without idling the looper.
        temperature.setValue("22.25");
        click(sample.findViewById(R.id.rereadButton));
        assertEquals("22.25", row(sensors, R.id.sensorValue));

        // Streaming starts timed reads; idling for logInterval lets the first one fire.
        temperature.setValue("23.0");
        click(sample.findViewById(R.id.streamButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sample.logInterval));
        assertEquals("23.0", row(sensors, R.id.sensorValue));
        // A second click stops streaming: a minute later the row still shows 23.0, not 24.0.
        click(sample.findViewById(R.id.streamButton));
        temperature.setValue("24.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("23.0", row(sensors, R.id.sensorValue));

        // Back, which on a device first pops the fragment's entry (Robolectric's Back only
        // finishes): streaming still starts.
        sample.getFragmentManager().popBackStackImmediate();
        click(sample.findViewById(R.id.streamButton));
        assertTrue(sample.streaming);
    }

    @Test
    public void withoutBluetoothLeTheScanSaysSoAndCloses() {
        // The LE feature is left unset here, so the scan screen shows ble_not_supported and
        // finishes.
        TestSupport.localTrip(main);
        SensorScanActivity scan = Robolectric.buildActivity(SensorScanActivity.class, pressBluetooth()).setup().get();
        assertTrue(scan.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
    }
}

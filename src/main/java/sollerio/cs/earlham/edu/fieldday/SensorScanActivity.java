/*
 * Checks for Bluetooth LE support, then scans only while resumed and shows every device found with
 * its name, or a placeholder, and its address. Scan results are moved to the UI thread before they
 * touch devices, the list the adapter reads. Choosing a row stops the scan and starts
 * SensorSampleActivity with the device wrapped as a BluetoothSensor. The REMOTE_DB flag this
 * screen was started with is passed along.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Scans for Bluetooth LE devices while shown and lists each one once. Picking a device opens
 * SensorSampleActivity for it.
 */
public class SensorScanActivity extends ListActivity {

    /**
     * Null when the device has no Bluetooth adapter; onResume and onPause then skip scanning.
     */
    private BluetoothAdapter bluetoothAdapter;
    private ArrayAdapter<BluetoothDevice> deviceAdapter;
    /**
     * Backing list of deviceAdapter, changed only on the UI thread.
     */
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results may arrive on a binder thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // BluetoothDevice equality compares addresses, so repeated advertisements from
                    // one device keep one row.
                    if (!devices.contains(device)) {
                        devices.add(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without LE support the screen shows a toast and closes before any adapter is set up.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            // return keeps the rest of onCreate from running in a finishing activity.
            return;
        }
        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // activity_scan serves as the row layout; getView fills its device_name and device_address
        // views.
        deviceAdapter = new ArrayAdapter<BluetoothDevice>(this, R.layout.activity_scan, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.activity_scan, parent, false);
                BluetoothDevice device = getItem(position);
                // A device that advertises no name, or an empty one, shows the unknown_device
                // string.
                String name = device.getName();
                ((TextView) row.findViewById(R.id.device_name)).setText(
                        name != null && name.length() > 0 ? name : getString(R.string.unknown_device));
                ((TextView) row.findViewById(R.id.device_address)).setText(device.getAddress());
                return row;
            }
        };
        setListAdapter(deviceAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bluetoothAdapter != null) {
            // Scanning runs only between onResume and onPause, so it happens only while the list
            // is in front.
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes devices directly, because the adapter shows that list in order.
        BluetoothDevice device = devices.get(position);
        // The scan stops before the next screen opens; onResume starts it again on return.
        bluetoothAdapter.stopLeScan(scanCallback);
        Intent intent = new Intent(this, SensorSampleActivity.class);
        intent.putExtra(SensorSampleActivity.WHICH_SENSOR, "bluetooth");
        intent.putExtra(SensorSampleActivity.DEVICE, new BluetoothSensor(device.getName(), device.getAddress()));
        // Passes on the REMOTE_DB choice from the launching intent, or false when that intent has
        // none.
        intent.putExtra(SensorSampleActivity.REMOTE_DB, getIntent().getBooleanExtra(SensorSampleActivity.REMOTE_DB, false));
        startActivity(intent);
    }
}

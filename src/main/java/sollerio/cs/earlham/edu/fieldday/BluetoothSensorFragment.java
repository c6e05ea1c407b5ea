/*
 * Connects over GATT to the device in its arguments when the view is created, discovers the
 * services, and turns every characteristic with the read property into an aSensor row. Reads go
 * through pendingReads one at a time: readAll enqueues every characteristic, readNext starts the
 * head, and onCharacteristicRead removes the head and starts the next. GATT callbacks pass their
 * results to the UI thread, where sensorList, characteristics and the adapter are changed. Once
 * the rows exist, the host activity gets the list and has its buttons enabled. After that,
 * sensingControl drives the timed rereads.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Fragment;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Connects to one Bluetooth LE device over GATT and lists each readable characteristic as a
 * sensor. A characteristic's value is its reading as text, such as "21.5".
 */
public class BluetoothSensorFragment extends Fragment {

    private static final String ARG_SENSOR = "sensor";

    private BluetoothSensor bluetoothSensor;
    private BluetoothGatt gatt;
    private final ArrayList<aSensor> sensorList = new ArrayList<>();
    /**
     * Parallel to sensorList: characteristics.get(i) feeds sensorList.get(i).
     */
    private final ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
    /**
     * GATT allows one outstanding read, so reads wait here until the previous one returns.
     */
    private final ArrayDeque<BluetoothGattCharacteristic> pendingReads = new ArrayDeque<>();
    private SensorListAdapter adapter;
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds between periodic reads, set by sensingControl before the first post.
     */
    private long interval;

    /**
     * Reposts itself after each pass, so reading repeats until removeCallbacks in sensingControl
     * or onDestroy stops it.
     */
    private final Runnable periodicRead = new Runnable() {
        @Override
        public void run() {
            readAll();
            handler.postDelayed(this, interval);
        }
    };

    /**
     * The sensor travels in the arguments Bundle, which the framework keeps if it recreates the
     * fragment.
     */
    public static BluetoothSensorFragment newInstance(BluetoothSensor sensor) {
        BluetoothSensorFragment fragment = new BluetoothSensorFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SENSOR, sensor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sensor_list, container, false);
        adapter = new SensorListAdapter(getActivity(), sensorList);
        ((ListView) view.findViewById(android.R.id.list)).setAdapter(adapter);
        view.findViewById(R.id.rereadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAll();
            }
        });

        bluetoothSensor = getArguments().getParcelable(ARG_SENSOR);
        // autoConnect false asks for a direct connection. Its progress arrives on gattCallback,
        // starting with onConnectionStateChange.
        gatt = bluetoothSensor.getDevice().connectGatt(getActivity(), false, gattCallback);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Periodic reads stop before the connection closes, so none is started on a closed gatt.
        handler.removeCallbacks(periodicRead);
        // gatt is still null if onCreateView never ran.
        if (gatt != null) {
            gatt.close();
        }
    }

    /**
     * Starts reading every interval milliseconds, or stops when on is false.
     */
    public void sensingControl(boolean on, long interval) {
        // Removing first means a call never leaves two periodicRead posts running, and a call with
        // on false only stops them.
        handler.removeCallbacks(periodicRead);
        if (on) {
            this.interval = interval;
            // The first timed read comes one interval after this call, not at once.
            handler.postDelayed(periodicRead, interval);
        }
    }

    /**
     * Appends every characteristic to the queue, but starts a read only if the queue was empty,
     * because otherwise onCharacteristicRead will carry on the chain. Example: with three
     * characteristics and nothing pending, the queue holds three and the first read starts. A
     * second call before those finish appends three more without starting one.
     */
    private void readAll() {
        synchronized (pendingReads) {
            boolean idle = pendingReads.isEmpty();
            pendingReads.addAll(characteristics);
            if (idle) {
                readNext();
            }
        }
    }

    /**
     * The head stays queued while its read is in flight; onCharacteristicRead removes it when the
     * answer comes.
     */
    private void readNext() {
        synchronized (pendingReads) {
            // A read that cannot be started is dropped, so the ones after it still run.
            while (!pendingReads.isEmpty() && !gatt.readCharacteristic(pendingReads.peek())) {
                pendingReads.poll();
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Services are discovered only after a connection; other state changes are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // On failure no rows are added and the activity's buttons are not enabled.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            final ArrayList<BluetoothGattCharacteristic> readable = new ArrayList<>();
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    // Only characteristics with the read property are kept, since
                    // readCharacteristic needs it; notify-only ones are skipped.
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        readable.add(c);
                    }
                }
            }
            // The list, the parallel characteristics and the adapter are changed only on the UI
            // thread, where ListView reads them.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BluetoothGattCharacteristic c : readable) {
                        String uuid = c.getUuid().toString();
                        characteristics.add(c);
                        // The UUID becomes the row name, and its first eight characters become the
                        // sensorID: 00002a6e-0000-… gives 00002a6e.
                        sensorList.add(new aSensor(uuid, bluetoothSensor.getName(), uuid.substring(0, 8)));
                    }
                    adapter.notifyDataSetChanged();
                    // The host activity must implement SensorFragmentCommunication, or this cast
                    // throws ClassCastException.
                    SensorFragmentCommunication activity = (SensorFragmentCommunication) getActivity();
                    activity.setSensorList(sensorList);
                    activity.enableButtons();
                    // First reading right after discovery, so the rows show values before any
                    // reread or streaming.
                    readAll();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, final BluetoothGattCharacteristic c, int status) {
            // A failed or empty read leaves the row unchanged, but the queue still advances below.
            if (status == BluetoothGatt.GATT_SUCCESS && c.getValue() != null) {
                // The bytes are UTF-8 text such as 21.5. trim drops surrounding whitespace so
                // Float.parseFloat accepts it.
                final String text = new String(c.getValue(), StandardCharsets.UTF_8).trim();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The row is found through its index in the parallel characteristics
                            // list. Bluetooth readings always get quality 0.
                            sensorList.get(characteristics.indexOf(c)).setLastValues(
                                    new float[]{Float.parseFloat(text)}, 0);
                        } catch (NumberFormatException e) {
                            // Not a number: the sensor keeps its previous reading.
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // Removes the finished head and starts the next read whatever the status, so one
            // failed read does not stall the rest.
            synchronized (pendingReads) {
                pendingReads.poll();
                readNext();
            }
        }
    };
}

/*
 * Builds one aSensor per hardware sensor when attached and copies each SensorEvent's values into
 * the matching aSensor while the fragment is resumed. deviceSensors and sensorList are filled
 * together in onAttach and matched by index. Listening starts in onResume and stops in onPause.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's own sensors with their latest values. The list is handed to the activity
 * when the fragment is attached, so the activity writes the same aSensor objects that the sensor
 * events update.
 */
public class BuiltInSensorsFragment extends Fragment implements SensorEventListener {

    private SensorManager sensorManager;
    /**
     * Parallel lists: deviceSensors.get(i) feeds sensorList.get(i).
     */
    private List<Sensor> deviceSensors;
    private final ArrayList<aSensor> sensorList = new ArrayList<>();
    private SensorListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // Cleared so that a second attach does not add every sensor twice.
        sensorList.clear();
        // Every built-in sensor gets the device model as its platform.
        for (Sensor sensor : deviceSensors) {
            // The sensor type number keeps the ID within sensorID's varchar(8).
            sensorList.add(new aSensor(sensor.getName(), Build.MODEL,
                    SettingsFragment.shortDeviceID + sensor.getType()));
        }
        ((SensorFragmentCommunication) context).setSensorList(sensorList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.builtin_list, container, false);
        adapter = new SensorListAdapter(getActivity(), sensorList);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Sensor sensor : deviceSensors) {
            // Each registered sensor delivers its readings to onSensorChanged at the
            // SENSOR_DELAY_NORMAL pace.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // One call unregisters every sensor, so no events reach a paused fragment.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The event's sensor is matched to its row by its index in deviceSensors; events from any
        // sensor not in that list are ignored.
        int index = deviceSensors.indexOf(event.sensor);
        if (index >= 0) {
            // The values are cloned because the framework may reuse the event's array for later
            // events.
            sensorList.get(index).setLastValues(event.values.clone(), event.accuracy);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Accuracy is taken from each event in onSensorChanged instead.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Records sensor readings together with the latest GPS fix through ReadingsDatabase, either as
 * single samples or as a timed stream. onCreate reads the intent extras, wires the views through
 * initializeVariables, shows a sensor fragment and sets the button handlers. The fragment reports
 * its sensors back through setSensorList and, for Bluetooth, unlocks the buttons through
 * enableButtons. While streaming, a Handler reposts dbRunner every logInterval milliseconds, and
 * the lifecycle methods and changeInterval cancel or reschedule it. Site, sector, spot and the GPS
 * values are held in static fields that the widgets and the location listener update and that
 * writeToDB reads.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SensorSampleActivity extends Activity implements SensorFragmentCommunication {

    /**
     * Intent extra keys: WHICH_SENSOR picks the fragment ("bluetooth" or "built-in"), REMOTE_DB
     * turns database writes on, and DEVICE carries the parcelable BluetoothSensor.
     */
    public static final String WHICH_SENSOR = "Which Sensor";
    public static final String REMOTE_DB = "Remote DB Connected";
    public static final String DEVICE = "BluetoothSensor Instance";

    public ReadingsDatabase db;
    /**
     * Spot number exactly as typed, updated by the text watcher after every edit. It starts empty,
     * and the sample button refuses to sample while it is empty.
     */
    public static String spot;
    /**
     * Milliseconds between streaming writes. The default is the same value the fiveSeconds option
     * sets, and changeInterval picks values from 1000 to 60000.
     */
    public long logInterval = 5000;
    public LocationManager locationManager;
    public LocationListener locationListener;
    /**
     * Latest fix values written by setLocation. Until a fix arrives they keep Java's numeric
     * default of 0, and writeToDB stores whatever they hold.
     */
    public static double lastLatitude;
    public static double lastLongitude;
    public static double lastElevation;
    public static int lastSatellites;
    public static float lastAccuracy;
    public static TextView accuracy;
    public static TextView satellites;
    public static TextView longAndLat;
    public static TextView elevation;
    public static Spinner siteSpinner;
    public static String site;
    public static Spinner sectorSpinner;
    public static String sector;
    public static EditText spotET;
    /**
     * Tag of the fragment that is showing, used to look up the Bluetooth fragment with
     * findFragmentByTag.
     */
    public static String lastFragment;
    public RadioGroup logIntervalButton;
    public ImageButton streamButton;
    public ImageButton sampleButton;
    public ImageButton exportButton;
    public static Resources res;
    /**
     * dbRunner writes once and then reposts itself, so it keeps running until removeCallbacks
     * cancels it.
     */
    private Handler dbHandler;
    private Runnable dbRunner;
    public Drawable streamOn;
    public Drawable streamOff;
    /**
     * Chooses the streaming or reading table in writeToDB and decides whether onStart and
     * changeInterval repost the runner.
     */
    public Boolean streaming = false;
    BluetoothSensor bluetoothSensor;
    public static String tripName;
    /**
     * Filled by the fragment through setSensorList. writeToDB walks this list, so it has to be set
     * before the first write.
     */
    public ArrayList<aSensor> listSensors;
    /**
     * False unless the intent says otherwise. When false, nothing is written and the site and
     * sector lists stay empty.
     */
    public Boolean remote_db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sensorsample);
        // Read before initializeVariables, which uses it to decide whether to load sites and
        // sectors.
        remote_db = getIntent().getBooleanExtra(REMOTE_DB, false);
        initializeVariables();
        String sensor = getIntent().getStringExtra(WHICH_SENSOR);
        // A Bluetooth sensor starts with unavailable stream and sample images, which stay until
        // the fragment calls enableButtons.
        if (sensor.equals("bluetooth")) {
            bluetoothSensor = getIntent().getParcelableExtra(DEVICE);
            streamButton.setImageDrawable(res.getDrawable(R.drawable.stream_unavailable, null));
            sampleButton.setImageDrawable(res.getDrawable(R.drawable.sample_unavailable, null));
        }
        lastFragment = sensor;
        displaySensor(sensor);

        dbHandler = new Handler();
        dbRunner = new Runnable() {
            public void run() {
                writeToDB();
                 // Reposting from inside run makes the loop, and it reads logInterval again on
                 // each pass.
                 dbHandler.postDelayed(this, logInterval);
            }
        };

        logIntervalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                changeInterval(view);
            }
        });

        streamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!streaming) {
                    streamButton.setImageDrawable(streamOn);
                    // Setting the flag before the first write sends that write to the streaming
                    // table and keeps its toast from showing. The runner is then scheduled to make
                    // the next write one interval later.
                    streaming = true;
                    writeToDB();
                    if (lastFragment.equals("bluetooth")){
                        BluetoothSensorFragment bt = (BluetoothSensorFragment) getFragmentManager().findFragmentByTag("bluetooth");
                        // Keeps the Bluetooth fragment's sensing rate in step with the database
                        // writes. Back removes the fragment, and then there is none to control.
                        if (bt != null) {
                            bt.sensingControl(true, logInterval);
                        }
                    }

                    dbHandler.postDelayed(dbRunner, logInterval);

                }
                else {
                    streamButton.setImageDrawable(streamOff);
                    // Cancels the pending write, so no streaming row is added after the button is
                    // pressed.
                    dbHandler.removeCallbacks(dbRunner);
                    streaming = false;
                    if (lastFragment.equals("bluetooth")){
                        BluetoothSensorFragment bt = (BluetoothSensorFragment) getFragmentManager().findFragmentByTag("bluetooth");
                        if (bt != null) {
                            bt.sensingControl(false, 0);
                        }
                    }
                }
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exportDatabase();
            }
        });

        sampleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Streaming is checked first, so an empty spot is reported only once streaming is
                // off.
                if (streaming) {
                    Toast t = Toast.makeText(SensorSampleActivity.this, "Turn off streaming before trying to sample", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                else if (spot.equals("")) {
                    Toast t = Toast.makeText(SensorSampleActivity.this, "You must pick a spot number for sample.", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();

                }
                else{
                    // The spot row must be added before any reading is written for it. False means
                    // the spot collides with the table's primary key. Without a remote database
                    // there is no trip to add it to, and writeToDB refuses the sample.
                    if (remote_db && !db.addSpot(tripName, site, sector, spot)){
                        Toast t = Toast.makeText(SensorSampleActivity.this, "The Spot number breaks the primary keys of the database. Please insert a new spot.", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                    else {
                        // streaming is false here, so writeToDB uses the reading table and shows
                        // whether the sample succeeded.
                        writeToDB();
                    }
                }
            }
        });

        // setOnClickListener makes a view clickable again, so the Bluetooth buttons are disabled
        // only after their listeners are set.
        if (sensor.equals("bluetooth")) {
            sampleButton.setClickable(false);
            streamButton.setClickable(false);
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Asks for GPS updates at most once per 1000 ms and only after a move of at least 1 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        // Streaming that onStop halted goes on when the activity is shown again.
        if (streaming) {
            dbHandler.postDelayed(dbRunner, logInterval);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops periodic writes when the activity is hidden; onStart resumes them while streaming.
        // Location updates are removed only in onDestroy.
        dbHandler.removeCallbacks(dbRunner);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Location updates and pending writes both stop only when the activity is destroyed.
        locationManager.removeUpdates(locationListener);
        dbHandler.removeCallbacks(dbRunner);
    }

    /**
     * Adds the fragment tagged with the sensor name, which is how the stream handler finds it
     * again, and puts it on the back stack. An unknown name adds no fragment but still becomes
     * lastFragment.
     */
    public void displaySensor(String sensor){
        FragmentManager fragMan = getFragmentManager();

        switch (sensor){
            case "bluetooth":
                BluetoothSensorFragment btf = BluetoothSensorFragment.newInstance(bluetoothSensor);
                fragMan.beginTransaction()
                        .add(R.id.sensor_container, btf, sensor)
                        .addToBackStack(null)
                        .commit();
                break;
            case "built-in":
                Fragment frag = new BuiltInSensorsFragment();
                fragMan.beginTransaction()
                        .add(R.id.sensor_container, frag, sensor)
                        .addToBackStack(null)
                        .commit();
                break;
        }
        lastFragment = sensor;
    }

    /**
     * Get the current time from the phone. Can be used to get the time at which the phone recorded any data.
     * @return a string representation of the timestamp
     */
    public String getTimestamp() {
        // The pattern puts two spaces between date and time and uses a 24-hour clock. A new
        // formatter is built on every call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();

        return formatter.format(date);
    }

    /**
     * Write last reading from last stream to the database.
     */
    public void writeToDB(){
        // The coordinates are passed in the order latitude, longitude, elevation.
        double[] geoInfo = new double[]{lastLatitude, lastLongitude, lastElevation};
        boolean written = false;
        String errorMessage = "";
        String table;
        if (remote_db == true) {
            // Each sensor that has last values writes only its first value. Streaming writes
            // ignore the result. For a sample, errorMessage is overwritten on each sensor, so with
            // several sensors the toast reports the last one written. If no sensor has values, no
            // toast is shown.
            for (aSensor sensor : listSensors) {
                if (sensor.getLastValues() != null) {
                    if (streaming) {
                        table = "fieldday_streaming";
                        db.addReading(sensor, sensor.getLastValues()[0], sensor.getLastValueQuality(), getTimestamp(), site, sector, spot, geoInfo, tripName, lastAccuracy, lastSatellites, "", "", table);
                    } else {
                        table = "fieldday_reading";
                        written = db.addReading(sensor, sensor.getLastValues()[0], sensor.getLastValueQuality(), getTimestamp(), site, sector, spot, geoInfo, tripName, lastAccuracy, lastSatellites, "", "", table);

                        if (written) {
                            errorMessage = "Successfully took a sample";
                        } else {
                            errorMessage = "Could not write to the database. Try again.";
                        }
                    }
                }
            }
            // The toast tells the outcome of a sample write, never of streaming.
            if (!errorMessage.equals("")) {
                Toast t = Toast.makeText(SensorSampleActivity.this, errorMessage, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        } else {
            // This branch also runs on every streaming tick, so without a remote database the
            // toast repeats at each interval.
            Toast t = Toast.makeText(SensorSampleActivity.this, "You can't write to the database without connecting a remote schema", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }


    @Override
    public void setSensorList(ArrayList<aSensor> sensorList) {
        listSensors = sensorList;
    }

    @Override
    public void enableButtons() {
        streamButton.setClickable(true);
        sampleButton.setClickable(true);
        streamButton.setImageDrawable(res.getDrawable(R.drawable.stream_button, null));
        sampleButton.setImageDrawable(res.getDrawable(R.drawable.sample_button, null));
    }

    /**
     * Controls the time interval at which to save a sample.
     * @param view the selected interval option
     */
    public void changeInterval(View view){
        // An id that matches no case keeps the current interval, but the pending run is still
        // rescheduled below.
        switch(view.getId()) {
            case R.id.oneSecond:
                logInterval = 1000;

                break;
            case R.id.fiveSeconds:
                logInterval = 5000;
                break;
            case R.id.tenSeconds:
                logInterval = 10000;
                break;
            case R.id.thirtySeconds:
                logInterval = 30000;
                break;
            case R.id.sixtySeconds:
                logInterval = 60000;
                break;

        }
        // Drops the pending run and posts a new one, so the new interval counts from now. For
        // example, moving from 60000 to 1000 halfway through a wait writes within a second instead
        // of after the remaining 30 seconds.
        dbHandler.removeCallbacks(dbRunner);
        if(streaming) {
            dbHandler.postDelayed(dbRunner, logInterval);
        }
        Log.d("Changing Interval", "New Interval Time: " + String.valueOf(logInterval));

    }

    public void exportDatabase(){
        // The boolean result chooses which toast is shown.
        boolean success = db.copyDatabase("");
        if (success){
            Toast.makeText(SensorSampleActivity.this, "Successfully copied the database", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(SensorSampleActivity.this, "Was not able to copy the database", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A null location, such as when there is no last known fix, leaves the previous values and
     * labels unchanged.
     */
    public void setLocation(Location location) {
        if (location != null) {

            lastLongitude = location.getLongitude();
            lastLatitude = location.getLatitude();
            lastElevation = location.getAltitude();
            lastAccuracy = location.getAccuracy();
            Bundle extras = location.getExtras();
            // 0 when the fix carries no satellite count, or no extras at all.
            lastSatellites = extras != null ? extras.getInt("satellites") : 0;

            // Each label is built from a format string in resources filled with the values just
            // stored.
            longAndLat.setText(String.format(res.getString(R.string.latlong), lastLatitude, lastLongitude));
            accuracy.setText(String.format(res.getString(R.string.accuracy), lastAccuracy));
            satellites.setText(String.format(res.getString(R.string.satellite_count), lastSatellites));
            elevation.setText(String.format(res.getString(R.string.elevation), lastElevation));
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initializeVariables(){
        res = getResources();
        longAndLat = (TextView) findViewById(R.id.longandlat);
        satellites = (TextView) findViewById(R.id.satellites);
        accuracy = (TextView) findViewById(R.id.accuracy);
        elevation = (TextView) findViewById(R.id.elevation);
        siteSpinner =  (Spinner) findViewById(R.id.site);
        sectorSpinner = (Spinner) findViewById(R.id.sector);
        spotET = (EditText) findViewById(R.id.spotNumber);
        exportButton = (ImageButton) findViewById(R.id.exportDbButton);
        streamButton = (ImageButton) findViewById(R.id.streamButton);
        sampleButton = (ImageButton) findViewById(R.id.sampleButton);
        streamOn = res.getDrawable(R.drawable.stream_pushed, null);
        streamOff = res.getDrawable(R.drawable.stream_button, null);
        spot = "";

        logIntervalButton = (RadioGroup) findViewById(R.id.interval);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new myLocationListener();

        // Seeds the labels and values with the last known fix, so they are filled in before the
        // first update arrives.
        setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);

        db = ReadingsDatabase.getInstance(getApplicationContext());
        // Trip name comes from the shared "trip" preference and is empty when that preference is
        // unset.
        tripName = PreferenceManager.getDefaultSharedPreferences(this).getString("trip", "");

        List<String> siteList = new ArrayList<String>();
        List<String> sectorList = new ArrayList<String>();
        // Without a remote database both lists stay empty, so the spinners have no items and site
        // and sector are never set.
        if(remote_db){
            siteList = db.getSites();
            sectorList = db.getSectors();
        }
        else {
            siteList.clear();
            sectorList.clear();
        }

        ArrayAdapter<String> siteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, siteList);
        siteSpinner.setAdapter(siteAdapter);
        siteSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the selected text in the static field that addSpot and addReading
                        // use.
                        site = parent.getItemAtPosition(position).toString();
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        ArrayAdapter<String> sectorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, sectorList);
        sectorSpinner.setAdapter(sectorAdapter);
        sectorSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        sector = parent.getItemAtPosition(position).toString();
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        spotET.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            public void afterTextChanged(Editable s) {
                spot = s.toString();
            }
        });
    }

    /**
     * Passes each new fix to setLocation and ignores status and provider changes.
     */
    public class myLocationListener implements LocationListener
    {

        public void onLocationChanged(Location location)
        {
            setLocation(location);

        }

        public void onStatusChanged(String s, int i, Bundle b) {}

        public void onProviderDisabled(String s) {}

        public void onProviderEnabled(String s) {}

    }

}

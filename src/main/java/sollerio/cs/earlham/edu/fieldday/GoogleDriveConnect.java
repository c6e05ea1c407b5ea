/*
 * Gives subclasses one Drive client tied to the activity's lifecycle: it is built in onCreate,
 * connected in onStart and disconnected in onStop. Connection outcomes are only logged or shown as
 * a toast here, so a subclass overrides onConnected to act once the client is ready.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

/**
 * Base for the Drive screens: builds the client with the Drive API, connects while the screen is
 * started and disconnects when it stops.
 */
public class GoogleDriveConnect extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GoogleDriveConnect";

    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself receives the callbacks, for every connect after each onStart.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect returns before the connection exists; the client is ready only once onConnected
        // runs.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnecting before super.onStop drops the connection while the activity is still
        // started.
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to Google Drive");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Google Drive connection suspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // No resolution is started; the next onStart tries to connect again.
        Toast.makeText(this, "Could not connect to Google Drive: " + result, Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the shared client, which may still be connecting.
     */
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}

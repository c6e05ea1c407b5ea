/*
 * Main menu activity that hosts one fragment container and launches the sampling, database,
 * notebook and Drive activities. The container starts with MainScreenFragment, and activityStart
 * swaps a sub-menu fragment into it. The click handlers pick a fragment or an activity by the id
 * of the clicked view. Both sensor-sampling paths go through checkDatabase, which reads the "trip"
 * preference and, when it is empty, asks whether to go on without a remote database. Each launched
 * sampling intent carries a "Remote DB Connected" flag saying whether a trip was set.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Main Screen from which all other activities are navigated.
 */
public class MainScreenActivity extends Activity
{
    FragmentManager fragman;
    Fragment frag;
    /**
     * Kept so the anonymous dialog listeners in checkDatabase can build intents from the activity.
     */
    Context context;

    String tripName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen_frame);
        context = this;

        //get fragment views
        fragman = getFragmentManager();
        // After recreation the fragment manager already holds the restored fragment, so a new
        // MainScreenFragment is added only when none is found.
        frag = fragman.findFragmentById(R.id.mainButtonContainer);
        if (frag == null)
        {
            frag = new MainScreenFragment();
            fragman.beginTransaction().add(R.id.mainButtonContainer, frag).commit();
        }
        // checkDatabase reads this preference again, so this value is only a starting point.
        tripName = PreferenceManager.getDefaultSharedPreferences(this).getString("trip", "");
    }

    /**
     * Method used to display main screen popup fragments
     */
    public void activityStart(View v)
    {
        // Each menu button gets its own fragment; the default case leaves frag null.
        switch (v.getId())
        {
            case R.id.imageButtonSettings:
                frag = new SettingsFragment();
                break;
            case R.id.imageButtonAbout:
                frag = new AboutFragment();
                break;
            case R.id.imageButtonLabNotebook:
                frag = new LabNotebookFragment();
                break;
            case R.id.imageButtonTakeSample:
               frag = new SampleButtonsFragment();
                break;
            default:
                frag = null;
                break;
        }
        //change the frag in the container to the created frag
        fragman.beginTransaction().replace(R.id.mainButtonContainer, frag).addToBackStack(null).commit();
    }


    /**
     * Start a sample collection activity
     */
    public void startSampleActivity(View v)
    {

        switch(v.getId()){
            case R.id.imageButtonBluetooth:
            {
                        // The Bluetooth path passes no "Which Sensor" extra; the built-in path
                        // sets it to "built-in".
                        Intent nextActivity = new Intent(this.context,SensorScanActivity.class);
                        checkDatabase(nextActivity);
                }
                break;
            case R.id.imageButtonBuiltIn:
            {
                        Intent nextActivity = new Intent(this.context,SensorSampleActivity.class);
                        nextActivity.putExtra("Which Sensor","built-in");
                        checkDatabase(nextActivity);
                }
                break;
            case R.id.imageButtonDbActions:
            {
                // Database actions open directly, without the remote-database check.
                Intent nextActivity = new Intent(this.context,DatabaseActionsActivity.class);
                startActivity(nextActivity);
            }
                break;
        }
    }

    /**
     * Call a Lab Notebook activity
     */
    public void labNotebookStart(View v)
    {
        switch (v.getId())
        {
            case R.id.imageButtonNotePad:
            {
                Intent nextActivity = new Intent(this.context,MyDocumentsActivity.class);
                startActivity(nextActivity);
            }
                break;
            case R.id.imageButtonDrive:
            {
                Intent i = new Intent(this.context,GoogleDriveFileBrowser.class);
                startActivity(i);

            }
                break;
        }
    }

    public void checkDatabase (final Intent intent)
    {
        // Read again on every call so that a trip set after onCreate is seen.
        tripName = PreferenceManager.getDefaultSharedPreferences(this).getString("trip", "");
        // An empty string, which is also the default when no "trip" key exists, is taken to mean
        // no remote database is set up.
        if (tripName.equals(""))

        {
            Dialog databaseDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("No Remote Database Connection")
                    .setMessage("You haven't setup your database using a remote database. You won't be able to record any data, " +
                            "are you sure you want to continue?")
                    .setNegativeButton("Connect remote database",
                            new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // This choice drops the requested sampling intent and opens the
                            // database setup screen.
                            Intent nextActivity = new Intent(context, DatabaseActionsActivity.class);
                            startActivity(nextActivity);
                        }
                    })
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The user chose to go on without a remote database, so the flag is
                            // false.
                            intent.putExtra("Remote DB Connected",false);
                            startActivity(intent);
                        }
                    }).create();
            databaseDialog.show();

        }
        else
        {
            // A trip name is present, so the activity starts at once with the flag set to true.
            intent.putExtra("Remote DB Connected",true);
            startActivity(intent);
        }
    }
}

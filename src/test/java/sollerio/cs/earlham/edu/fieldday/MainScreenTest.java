/*
 * Checks the main screen: each panel button swaps its fragment into the button container, settings
 * write their values to the default shared preferences, and the sampling buttons pick the next
 * screen from whether a trip is stored. Clicks are followed by idling the main looper so fragment
 * transactions, dialogs and started Intents are in place before they are asserted.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's panels, the settings they store and the database check before sampling.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Built in the field initializer, and JUnit creates a new test instance per method, so every
     * test starts from a fresh activity on the main fragment.
     */
    private final MainScreenActivity activity = Robolectric.setupActivity(MainScreenActivity.class);

    /**
     * Idles first so pending fragment transactions and back-stack pops are committed before the
     * container is read.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.mainButtonContainer);
    }

    private void click(android.view.View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A panel of 0 means the button sits on the main fragment and is pressed directly; otherwise
     * the panel is opened first so the button exists.
     */
    private void press(int panel, int button) {
        if (panel != 0) {
            click(activity.findViewById(panel));
        }
        click(activity.findViewById(button));
    }

    @Test
    public void eachPanelButtonShowsItsFragment() {
        assertTrue(shown() instanceof MainScreenFragment);
        // Buttons and expected fragment classes are matched by index, so an entry added to one
        // array needs its partner in the other.
        int[] buttons = {R.id.imageButtonSettings, R.id.imageButtonAbout, R.id.imageButtonLabNotebook, R.id.imageButtonTakeSample};
        Class<?>[] panels = {SettingsFragment.class, AboutFragment.class, LabNotebookFragment.class, SampleButtonsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // What the app opens with, for README's start command.
            System.out.println("Main screen button: " + ((android.widget.Button) activity.findViewById(buttons[i])).getText());
            activity.findViewById(buttons[i]).performClick();
            assertEquals(panels[i], shown().getClass());
            // The check after the pop only passes if each panel was added to the back stack;
            // shown() idles so the pop is committed first.
            activity.getFragmentManager().popBackStack();
            assertTrue(shown() instanceof MainScreenFragment);
        }
        // The note pad button lives on the lab notebook panel, so that panel is opened before it
        // is pressed.
        press(R.id.imageButtonLabNotebook, R.id.imageButtonNotePad);
        assertEquals(MyDocumentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Preferences are not views, so the row whose adapter item is this very preference object,
     * compared by identity, is clicked as a user would; that toggles a checkbox or opens an edit
     * dialog.
     */
    private void clickPreference(SettingsFragment settings, Preference preference) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preference is found by a title string resource while the value is read back under the
     * key "transfer_url", so both must stay in step; null means nothing was stored.
     */
    private String enterTransferUrl(SettingsFragment settings, String typed) {
        EditTextPreference transfer = (EditTextPreference) settings.findPreference(activity.getString(R.string.transfer_url_title));
        clickPreference(settings, transfer);
        transfer.getEditText().setText(typed);
        click(((AlertDialog) transfer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("transfer_url", null);
    }

    @Test
    public void settingsStoreTheGpsChoiceAndTheNormalisedTransferUrl() {
        activity.findViewById(R.id.imageButtonSettings).performClick();
        SettingsFragment settings = (SettingsFragment) shown();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        CheckBoxPreference gps = (CheckBoxPreference) settings.findPreference("Only write file if GPS signal is present");
        clickPreference(settings, gps);
        assertTrue(gps.isChecked());
        assertTrue(prefs.getBoolean("Only_write_with_GPS", false));
        clickPreference(settings, gps);
        assertFalse(prefs.getBoolean("Only_write_with_GPS", true));

        // A bare host gains an http scheme and the script path; a given https scheme is kept and
        // its trailing slash does not double up; the space in "my host.org" is dropped; empty
        // input leaves only the path.
        assertEquals("http://fieldhost.org/cgi-bin/post_receive.cgi", enterTransferUrl(settings, "fieldhost.org"));
        assertEquals("https://fieldhost.org/cgi-bin/post_receive.cgi", enterTransferUrl(settings, "https://fieldhost.org/"));
        assertEquals("http://my host.org/cgi-bin/post_receive.cgi".replace(" ", ""), enterTransferUrl(settings, "my host.org"));
        assertEquals("/cgi-bin/post_receive.cgi", enterTransferUrl(settings, ""));

        // The summary shows the device model, which Robolectric reports as "robolectric".
        assertEquals("robolectric", settings.findPreference(activity.getString(R.string.device_model)).getSummary());
    }

    @Test
    public void withoutATripTheUserChoosesBetweenTheDatabaseScreenAndContinuing() {
        // No trip is stored, so the built-in button shows a dialog instead of starting the sensor
        // screen.
        press(R.id.imageButtonTakeSample, R.id.imageButtonBuiltIn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button opens the database screen; the same dialog object is reused
        // afterwards, so its positive button is still clickable.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(DatabaseActionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SensorSampleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("built-in", started.getStringExtra(SensorSampleActivity.WHICH_SENSOR));
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(started.getBooleanExtra(SensorSampleActivity.REMOTE_DB, true));
    }

    @Test
    public void withATripTheSensorScreenStartsConnected() {
        // commit() writes synchronously, so the trip is visible before the button reads it and no
        // dialog appears.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("trip", "Iceland").commit();
        press(R.id.imageButtonTakeSample, R.id.imageButtonBluetooth);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SensorScanActivity.class.getName(), started.getComponent().getClassName());
        // The default of false here catches a missing extra the other way round.
        assertTrue(started.getBooleanExtra(SensorSampleActivity.REMOTE_DB, false));
    }
}

/*
 * Shows the app's settings screen. When the GPS-only checkbox or the upload URL preference
 * changes, a listener saves a value of its own into the default shared preferences. The URL
 * listener first normalizes the URL. Each listener returns the commit result, so a failed commit
 * rejects the change. Read-only entries show the device model, the serial and a fixed build label.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment {

    private Preference deviceID;
    private Preference deviceModel;
    private Preference buildInfo;
    /**
     * Last four characters of the device serial.
     */
    static String shortDeviceID = Build.SERIAL.substring((Build.SERIAL.length()-4));
    private CheckBoxPreference onlyWriteWithGPS;
    private EditTextPreference transfer;
    public int info = -1;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        onlyWriteWithGPS = (CheckBoxPreference) findPreference("Only write file if GPS signal is present");
        onlyWriteWithGPS.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                SharedPreferences prefs = getSettings(getActivity());
                SharedPreferences.Editor editor = prefs.edit();

                // newValue is the state being set; isChecked() still gives the old one here.
                if ((Boolean) newValue) {
                    // Saved under a key of its own. When the listener returns true, the preference
                    // framework also stores newValue under the checkbox's own key.
                    editor.putBoolean("Only_write_with_GPS", true);
                } else {
                    editor.putBoolean("Only_write_with_GPS", false);
                }
                return editor.commit();
            }
        });

        transfer = (EditTextPreference) findPreference(getString(R.string.transfer_url_title));
        transfer.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String url = (String) newValue;
                String scriptURL = "cgi-bin/post_receive.cgi";
            /* If user enters URL without leading http(s):// we want to add it back in. */
                if (url.length() > 7 && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                // Adds a slash only when one is missing, so the path is joined with exactly one
                // slash.
                if (url.endsWith("/")) {
                    url = url + scriptURL;
                } else {
                    url = url + "/" + scriptURL;
                }
                // Whitespace is removed after the URL is built, so spaces typed anywhere in the
                // entry disappear from the stored value.
                url = url.replaceAll("\\s","");

                SharedPreferences prefs = getSettings(getActivity());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("transfer_url", url);

                return editor.commit();
            }
        }));

        deviceModel = findPreference(getString(R.string.device_model));
        deviceModel.setSummary(Build.MODEL);

        deviceID = findPreference(getString(R.string.device_id));
        deviceID.setSummary(Build.SERIAL);

        buildInfo = findPreference(getString(R.string.build_info));
        buildInfo.setSummary("fieldDay_7f20cc7_1.5.3.apk");

    }

    /**
     * Returns the default shared preferences, the same store SensorSampleActivity reads the trip
     * name from.
     */
    public static final SharedPreferences getSettings(ContextWrapper context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

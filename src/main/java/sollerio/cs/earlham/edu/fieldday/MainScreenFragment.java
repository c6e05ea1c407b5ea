/*
 * Inflates the main screen layout and keeps no state; no click handling lives in this class.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's four panel buttons; each calls MainScreenActivity.activityStart.
 */
public class MainScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager places the view in container.
        return inflater.inflate(R.layout.fragment_mainscreen, container, false);
    }
}

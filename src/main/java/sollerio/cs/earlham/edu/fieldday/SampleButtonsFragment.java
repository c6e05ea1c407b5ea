/*
 * Supplies a fragment whose whole view comes from the fragment_sensorscreen layout, with no state
 * or logic of its own.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The take-a-sample panel; its buttons call MainScreenActivity.startSampleActivity.
 */
public class SampleButtonsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the container to the fragment framework, which adds
        // the returned view itself; attaching here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_sensorscreen, container, false);
    }
}

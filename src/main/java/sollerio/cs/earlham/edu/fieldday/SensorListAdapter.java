/*
 * Shows each sensor as a list row with its formatted name and its latest value. Each row view
 * keeps a holder in its tag, so recycled rows skip the findViewById lookups.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SensorListAdapter extends ArrayAdapter<aSensor> {

    private Context context;

    public SensorListAdapter(Context c, ArrayList<aSensor> sensorArrayList) {
        super(c, R.layout.fragment_sensorlist, sensorArrayList);
        this.context = c;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Not null-checked, so every list element must be a sensor.
        aSensor aSensor = getItem(pos);
        Resources res = this.context.getResources();
        View view = convertView;
        ViewHolderItem viewHolder;

        // A null convertView means no recycled row is available, so a new one is inflated and
        // given its holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_sensorlist, parent, false);

            viewHolder = new ViewHolderItem();

            viewHolder.sensorName = (TextView) view.findViewById(R.id.sensor);
            viewHolder.sensorValue = (TextView) view.findViewById(R.id.sensorValue);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }

        // The name goes into the built_in_sensor format string.
        viewHolder.sensorName.setText(String.format(res.getString(R.string.built_in_sensor), aSensor.getName()));

        // Rows with no last value are cleared explicitly so that a recycled view never shows
        // another sensor's old value.
        if (aSensor.getLastValues() != null && !aSensor.getLastValueString().equals("")) {
                viewHolder.sensorValue.setText(aSensor.getLastValueString());
        } else {
            viewHolder.sensorValue.setText("");
        }

        return view;
    }

    /**
     * Holds the row's two text views, stored as the view's tag when the row is first inflated.
     */
    static class ViewHolderItem {
        TextView sensorName;
        TextView sensorValue;
    }
}

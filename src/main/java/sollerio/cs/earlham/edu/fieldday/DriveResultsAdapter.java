package sollerio.cs.earlham.edu.fieldday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

/**
 * Lists Drive entries, each row saying whether the entry is a folder or a file, and its title.
 */
public class DriveResultsAdapter extends ArrayAdapter<Metadata> {

    public DriveResultsAdapter(Context context) {
        super(context, R.layout.file_list);
    }

    public void append(MetadataBuffer buffer) {
        for (Metadata metadata : buffer) {
            add(metadata);
        }
        buffer.release();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.file_list, parent, false);
        Metadata metadata = getItem(position);
        ((TextView) row.findViewById(R.id.objectType)).setText(metadata.isFolder() ? "Folder" : "File");
        ((TextView) row.findViewById(R.id.objectName)).setText(metadata.getTitle());
        return row;
    }
}

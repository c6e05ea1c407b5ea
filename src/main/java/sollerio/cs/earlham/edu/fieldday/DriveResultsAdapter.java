/*
 * Collects Drive query results into a list adapter and draws each one with the same row builder as
 * local documents.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

/**
 * Lists Drive entries, each row saying whether the entry is a folder or a file, and its title.
 */
public class DriveResultsAdapter extends ArrayAdapter<Metadata> {

    public DriveResultsAdapter(Context context) {
        super(context, R.layout.file_list);
    }

    /**
     * Adds each entry after the ones already listed, then releases the buffer; callers must not
     * use the buffer afterwards.
     */
    public void append(MetadataBuffer buffer) {
        for (Metadata metadata : buffer) {
            add(metadata);
        }
        buffer.release();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Metadata metadata = getItem(position);
        // convertView is passed on so that fileRow can reuse a recycled row.
        return MyDocumentsAdapter.fileRow(convertView, parent, metadata.isFolder(), metadata.getTitle());
    }
}

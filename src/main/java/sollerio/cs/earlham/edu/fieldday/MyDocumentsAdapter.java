/*
 * Adapts a caller-owned list of Files for a ListView. Every row is drawn through fileRow, a shared
 * helper that DriveResultsAdapter also uses, and rows are reused when the list hands one back.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists local documents, each row saying whether the entry is a folder or a file, and its name.
 */
public class MyDocumentsAdapter extends ArrayAdapter<File> {

    public MyDocumentsAdapter(Context context, ArrayList<File> files) {
        // The adapter keeps using the given list, so changes the caller makes show after
        // notifyDataSetChanged.
        super(context, R.layout.file_list, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        File file = getItem(position);
        // isDirectory is checked when the row is drawn; a path that no longer exists shows as
        // File.
        return fileRow(convertView, parent, file.isDirectory(), file.getName());
    }

    /**
     * A file_list row, also used for Drive entries by DriveResultsAdapter.
     */
    static View fileRow(View convertView, ViewGroup parent, boolean folder, String name) {
        // A recycled row already has its objectType and objectName views, so only their texts are
        // reset. A new row is inflated without being attached, which leaves placement to the
        // ListView.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list, parent, false);
        ((TextView) row.findViewById(R.id.objectType)).setText(folder ? "Folder" : "File");
        ((TextView) row.findViewById(R.id.objectName)).setText(name);
        return row;
    }
}

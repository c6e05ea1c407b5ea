/*
 * Reads the whole file named in its intent as UTF-8 text and shows it, or shows a one-line error
 * if reading fails.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows the text of the File passed as "fileToOpen".
 */
public class MyDocumentViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydocviewier);

        // The sender puts a java.io.File under this key as a Serializable extra.
        File file = (File) getIntent().getSerializableExtra("fileToOpen");
        TextView view = (TextView) findViewById(R.id.myDocView);
        try {
            // The whole file is loaded into memory at once before it is shown.
            view.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On failure the view shows the file name and the exception message, and the screen
            // stays open.
            view.setText("Could not open " + file.getName() + ": " + e.getMessage());
        }
    }
}

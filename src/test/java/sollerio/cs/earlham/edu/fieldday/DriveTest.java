/*
 * Drives the Drive file browser end to end. It opens the browser from the main screen's lab
 * notebook panel and checks that the root lists nothing. It then creates a folder and steps into
 * it, creates a file there, and opens that file in the document viewer. Each step clicks a button
 * or dialog, then idles the main looper so queued callbacks run before rows and toasts are
 * checked.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.click;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * GoogleDriveFileBrowser, opened from the lab notebook, against the Drive stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    /**
     * Set only in the test once the browser activity is built, so results() and create() may be
     * used only after that point.
     */
    private GoogleDriveFileBrowser browser;

    private ListView results() {
        return (ListView) browser.findViewById(R.id.listFileResults);
    }

    /**
     * The click must open an AlertDialog whose view is an EditText, because the name is typed into
     * the dialog the shadow reports as latest; its positive button then submits the name.
     */
    private void create(int button, String name) {
        click(browser.findViewById(button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void foldersAndFilesAreCreatedListedAndOpened() throws InterruptedException {
        MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        click(main.findViewById(R.id.imageButtonLabNotebook));
        click(main.findViewById(R.id.imageButtonDrive));
        // The browser is built from the Intent the main activity started, so it receives exactly
        // the extras the lab notebook sends.
        browser = Robolectric.buildActivity(GoogleDriveFileBrowser.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs the posted listing callback; without it neither the toast nor the empty list has
        // been produced yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Successfully listed files.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.fileRows(results()).isEmpty());

        create(R.id.createFolderButton, "Samples");
        assertEquals(List.of("Folder Samples"), TestSupport.fileRows(results()));

        // Row 0 is the only row, the new folder; clicking it enters the folder, which is why the
        // list is empty again.
        results().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.fileRows(results()).isEmpty());

        // The file is written on a worker thread of the browser's own.
        create(R.id.createFileButton, "notes.txt");
        // Polls up to 500 times at 10 ms, about five seconds, idling each time so a result posted
        // from the worker can reach the list; the loop stops as soon as a row appears.
        for (int wait = 0; wait < 500 && TestSupport.fileRows(results()).isEmpty(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("File notes.txt"), TestSupport.fileRows(results()));
        assertTrue(ShadowToast.showedToast("Created a file with content: DriveId:notes.txt"));

        results().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the file row makes the browser start the viewer, which is built from that
        // Intent and shows the file's content.
        MyDocumentViewer viewer = Robolectric.buildActivity(MyDocumentViewer.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        assertEquals("Hello World!", ((TextView) viewer.findViewById(R.id.myDocView)).getText().toString());
    }
}

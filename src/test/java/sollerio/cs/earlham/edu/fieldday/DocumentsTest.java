/*
 * Tests MyDocumentsActivity against real files under MyDocumentsActivity.directory and a small
 * HTTP server on 127.0.0.1. The server serves HTML table directory listings and three text files.
 * Background tasks run on an executor from TestSupport that waits until it is drained, so each
 * action drains it before any assertion. Dialogs are looked up with
 * ShadowAlertDialog.getLatestAlertDialog, so every helper reads the newest dialog after its click.
 */
package sollerio.cs.earlham.edu.fieldday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollerio.cs.earlham.edu.fieldday.TestSupport.click;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * MyDocumentsActivity, opened from the lab notebook, and downloads from a web file host
 * served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * The local documents folder; its parent is deleted before each test.
     */
    private final File documents = new File(MyDocumentsActivity.directory);
    /**
     * Queued tasks run only when the test drains them, which lets the test decide when background
     * work finishes.
     */
    private PausedExecutorService tasks;
    private HttpServer host;
    private MyDocumentsActivity activity;

    @Before
    public void setUp() throws IOException {
        tasks = TestSupport.pausedTasks();
        // MyDocumentsActivity.directory is fixed when the class loads: start each test with no FieldDay folder.
        deleteTree(documents.getParentFile());
        // Port 0 lets the system pick a free port, which the tests read back through
        // host.getAddress.
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Root listing: a sort-header link and a Parent Directory link, which the app must not
        // list, then one file and one folder.
        serve("/", "<table><tr><th><a href=\"?C=N\">Name</a></th></tr>"
                + "<tr><td><a href=\"/\">Parent Directory</a></td></tr>"
                + "<tr><td><a href=\"report.txt\">report.txt</a></td></tr>"
                + "<tr><td><a href=\"trip/\">trip/</a></td></tr></table>");
        serve("/trip/", "<table><tr><td><a href=\"/\">Parent Directory</a></td></tr>"
                + "<tr><td><a href=\"plan.txt\">plan.txt</a></td></tr>"
                + "<tr><td><a href=\"photos/\">photos/</a></td></tr></table>");
        // The deepest folder makes the download go two levels down, to trip/photos/notes.txt.
        serve("/trip/photos/", "<table><tr><td><a href=\"/trip/\">Parent Directory</a></td></tr>"
                + "<tr><td><a href=\"notes.txt\">notes.txt</a></td></tr></table>");
        serve("/report.txt", "Report body");
        serve("/trip/plan.txt", "Plan body");
        serve("/trip/photos/notes.txt", "Notes body");
        host.start();
    }

    @After
    public void tearDown() {
        host.stop(0);
    }

    private void serve(String path, String body) {
        // createContext matches by path prefix, so requests for unknown paths under a context
        // reach this handler. Answering 404 for anything but the exact path keeps them from
        // passing as real files.
        host.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals(path) ? 200 : 404;
            // The length is sent up front and matches the bytes written below.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Children are deleted before their folder, since File.delete fails on a non-empty directory.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Reaches MyDocumentsActivity through the lab notebook and notepad buttons, then launches the
     * intent they started.
     */
    private void openMyDocuments() {
        MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        click(main.findViewById(R.id.imageButtonLabNotebook));
        click(main.findViewById(R.id.imageButtonNotePad));
        activity = Robolectric.buildActivity(MyDocumentsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private ListView files() {
        return (ListView) activity.findViewById(R.id.listFileResults);
    }

    private void tap(ListView list, int position) {
        // performItemClick needs a row view, so a fresh one is built from the adapter for that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Drains queued tasks so that any listing or download the tap started has finished.
        TestSupport.drain(tasks);
    }

    /**
     * Opens the download dialog, fills in host and path, confirms and lets the fetch run. Returns
     * the newest dialog: the listing on success, or a dialog with no list when the host fails.
     */
    private AlertDialog askHost(String url, String path) {
        click(activity.findViewById(R.id.downloadFileButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.fileHost)).setText(url);
        ((EditText) dialog.findViewById(R.id.directoryPath)).setText(path);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.drain(tasks);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void foldersOpenWithTheParentLastAndFilesOpenInTheViewer() throws IOException {
        // One folder with one file inside; the top list shows only the folder.
        new File(documents, "trip").mkdirs();
        Files.write(new File(documents, "trip/log.txt").toPath(), "Saw a geyser".getBytes(StandardCharsets.UTF_8));
        openMyDocuments();
        assertEquals(List.of("Folder trip"), TestSupport.fileRows(files()));

        tap(files(), 0);
        // Inside a folder its entries come first, and a Folder row named myDocuments comes last
        // and leads back up.
        assertEquals(List.of("File log.txt", "Folder myDocuments"), TestSupport.fileRows(files()));

        // Tapping the file starts MyDocumentViewer, launched here from the recorded intent.
        tap(files(), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        MyDocumentViewer viewer = Robolectric.buildActivity(MyDocumentViewer.class, open).setup().get();
        assertEquals("Saw a geyser", ((TextView) viewer.findViewById(R.id.myDocView)).getText().toString());

        // Position 1 is the parent row, which returns to the top listing.
        tap(files(), 1);
        assertEquals(List.of("Folder trip"), TestSupport.fileRows(files()));
    }

    private String body(String path) throws IOException {
        return new String(Files.readAllBytes(new File(documents, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void checkedFilesDownloadOnFreshStorageAndTheHostIsRemembered() throws IOException {
        // Nothing exists locally at the start, so the downloads must create the folders they write
        // into.
        openMyDocuments();
        String url = "http://127.0.0.1:" + host.getAddress().getPort();
        // An empty path lists the host's root.
        AlertDialog listing = askHost(url, "");
        // Two entries, because the header and Parent Directory links are not listed.
        assertEquals(2, listing.getListView().getAdapter().getCount());
        assertEquals("report.txt", listing.getListView().getAdapter().getItem(0));

        // Tapping a folder opens a nested listing dialog instead of ticking the folder.
        tap(listing.getListView(), 1);
        AlertDialog folder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("plan.txt", folder.getListView().getAdapter().getItem(0));
        // Ticks plan.txt. The negative button then closes the nested dialog, and the tick still
        // counts, since plan.txt is downloaded below.
        tap(folder.getListView(), 0);
        click(folder.getButton(AlertDialog.BUTTON_NEGATIVE));

        // Ticked, unticked and ticked again.
        tap(listing.getListView(), 0);
        tap(listing.getListView(), 0);
        tap(listing.getListView(), 0);
        // Confirming saves report.txt at the top and plan.txt under trip/, keeping the host's
        // folder layout.
        click(listing.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.drain(tasks);

        assertEquals("Report body", body("report.txt"));
        assertEquals("Plan body", body("trip/plan.txt"));
        // The activity's list is refreshed to show the new folder and file.
        assertTrue(TestSupport.fileRows(files()).containsAll(List.of("Folder trip", "File report.txt")));

        // A second download in the same visit, through a directory path: its top-level file ticked
        // before a folder.
        listing = askHost(url, "trip/");
        // Listing trip/ shows plan.txt and photos/.
        assertEquals(2, listing.getListView().getAdapter().getCount());
        tap(listing.getListView(), 0);
        tap(listing.getListView(), 1);
        folder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("notes.txt", folder.getListView().getAdapter().getItem(0));
        tap(folder.getListView(), 0);
        click(folder.getButton(AlertDialog.BUTTON_NEGATIVE));
        click(listing.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.drain(tasks);

        // Files fetched through a directory path are saved relative to that path: plan.txt at the
        // top, not under trip/.
        assertEquals("Plan body", body("plan.txt"));
        assertEquals("Notes body", body("photos/notes.txt"));

        // The reopened dialog shows the last host and path, remembered from the second download.
        click(activity.findViewById(R.id.downloadFileButton));
        assertEquals(url, ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fileHost)).getText().toString());
        assertEquals("trip/", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.directoryPath)).getText().toString());
    }

    @Test
    public void aHostThatDoesNotAnswerSavesNothing() {
        // The dialog is pointed at a host that gives no answer.
        openMyDocuments();
        // Port 1 on this machine stands for a host that does not answer.
        AlertDialog last = askHost("http://127.0.0.1:1", "");
        // The newest dialog has no list, so no listing was ever shown.
        assertEquals(null, last.getListView());
        // The failure leaves the activity open.
        assertFalse(activity.isFinishing());
        // Nothing was saved: the documents folder was never created.
        assertFalse(documents.exists());
    }
}

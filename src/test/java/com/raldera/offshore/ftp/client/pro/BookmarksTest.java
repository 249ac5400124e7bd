/*
 * Tests what a tap on a bookmark row on Home opens. A folder starts File_List, a text file opens
 * in Home's own editor and saves back to the server, and a media file goes to a chooser. A path
 * the server lacks offers deletion. Setup starts the loopback FTP server with a docs folder
 * holding notes.txt and photo.png, writes four bookmarks straight into the bookmark preferences,
 * and launches the app to Home. Rows are tapped by index into BOOKMARKS, so the order of that
 * array fixes which row each test touches.
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks on Home open folders in File_List and files in the editor or another app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for all the rows
public class BookmarksTest extends AppDriver {
    /**
     * Each pair is an entry name and the server folder holding it, in row order: row 0 is
     * gone.txt, which the server never holds, row 1 the text file, row 2 the image and row 3 the
     * docs folder in "/".
     */
    static final String[][] BOOKMARKS = {{"gone.txt", "/"}, {"notes.txt", "/docs"}, {"photo.png", "/docs"}, {"docs", "/"}};
    Home home;
    ListView bookmarks;

    @Before
    public void bookmarked() throws Exception {
        startServer();
        new File(root, "docs").mkdir();
        Files.write(new File(root, "docs/notes.txt").toPath(), "line one\nline two\n".getBytes());
        // Four bytes, so the FileProvider later reports a size of 4 for the downloaded copy.
        Files.write(new File(root, "docs/photo.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < BOOKMARKS.length; i++) {
            // Keys are the field name followed by the row index, so row 1 is stored as
            // bookmark_file_name1 = "notes.txt" and pathname1 = "/docs", and every row points at
            // the test server's port.
            editor.putString("bookmark_file_name" + i, BOOKMARKS[i][0]).putString("pathname" + i, BOOKMARKS[i][1])
                    .putString("server" + i, "127.0.0.1").putString("username" + i, USER)
                    .putString("password" + i, PASS).putInt("port" + i, port);
        }
        // "size" gives the number of indexed rows; commit writes synchronously, so all of them are
        // stored before launch() starts Home.
        editor.putInt("size", BOOKMARKS.length).commit();
        home = (Home) launch();
        bookmarks = home.findViewById(R.id.lv_bookmarks);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ftp_bookmark_details", Context.MODE_PRIVATE);
    }

    /**
     * Clicks a row, waits until Home's loader closes, then takes the next started intent; null
     * means Home handled the row itself, as the editor does.
     */
    private Intent tap(int row) {
        shadowOf(bookmarks).performItemClick(row);
        until("the bookmark is opened", () -> !home.popup_loader.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aFolderOpensInFileList() {
        // Row 3 is docs in "/", so the folder path handed on is the parent joined with the name:
        // "/" and "docs" give "/docs".
        Intent opened = tap(3);
        assertEquals(File_List.class.getName(), opened.getComponent().getClassName());
        assertEquals("/docs", opened.getStringExtra("pathname"));
        assertEquals("docs", opened.getStringExtra("folder_name"));
    }

    @Test
    public void aTextFileOpensInTheEditorSavesToItsOwnFolderAndCloses() throws Exception {
        // Row 1 is notes.txt in /docs; no activity starts because the text opens in Home's editor
        // field.
        assertNull(tap(1));
        EditText editor = home.findViewById(R.id.et_existing_file);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("line one\nline two\n", editor.getText().toString());

        // Only the second line changes, so the server copy must match the edited text exactly.
        editor.setText("line one\nline 2\n");
        click(home.findViewById(R.id.tv_save_file));
        assertEquals("line one\nline 2\n", new String(Files.readAllBytes(new File(root, "docs/notes.txt").toPath()), StandardCharsets.UTF_8));
        // The save goes to the bookmark's own folder, so no notes.txt may appear at the server
        // root.
        assertFalse(new File(root, "notes.txt").exists());

        // The editor works on a local copy in FTPcache on external storage; closing and confirming
        // with OK deletes that copy and hides the editor.
        File cached = new File(Environment.getExternalStorageDirectory() + "/FTPcache", "notes.txt");
        assertTrue(cached.exists());
        click(home.findViewById(R.id.tv_close_file));
        click(popup().findViewById(R.id.btn_ok));
        assertFalse(cached.exists());
        assertEquals(View.GONE, editor.getVisibility());

        // A saved connection to that folder then browses it; it doesn't reopen the file.
        RuntimeEnvironment.getApplication().getSharedPreferences("ftp_connection_details", Context.MODE_PRIVATE).edit()
                .putString("server0", "127.0.0.1").putString("username0", USER).putString("password0", PASS)
                .putInt("port0", port).putString("pathname0", "/docs").putInt("size", 1).commit();
        // Pausing and resuming Home lets it pick up the connection just written as row 0 of its
        // server list.
        controllers.get(home).pause();
        resume(home);
        // Tapping that connection starts File_List on /docs instead of reopening notes.txt.
        shadowOf((ListView) home.findViewById(R.id.lv_connected_servers)).performItemClick(0);
        until("the folder is opened", () -> !home.popup_loader.isShowing());
        assertEquals(File_List.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMediaFileGoesToOpenWith() throws Exception {
        // With no app for the type, the chooser opens all the same (and says so itself).
        assertEquals(Intent.ACTION_CHOOSER, tap(2).getAction());

        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Viewer");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
        images.addDataType("image/*");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(viewer, images);
        Intent chooser = tap(2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the VIEW intent that the chooser wraps.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.viewer", target.getPackage());
        // The viewer is handed the downloaded file, readable through the app's FileProvider.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Querying the content URI shows the provider serves the downloaded photo.png with its 4
        // bytes.
        try (android.database.Cursor file = home.getContentResolver().query(target.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("photo.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aFileThatCannotBeFetchedSaysSoAndKeepsNoCopy() throws Exception {
        // The file leaves the server between the listing and the download.
        shadowOf(bookmarks).performItemClick(1);
        // Polls with plain sleeps rather than until(), so the main looper is not idled and the
        // listed result waits to be handled until the file is gone; 1000 tries of 20 ms allow
        // about 20 seconds.
        for (int i = 0; home.mFileArray == null; i++) { // listed, not yet opened
            assertTrue(i < 1000);
            Thread.sleep(20);
        }
        // Removing the file between the listing and the download makes the fetch fail.
        assertTrue(new File(root, "docs/notes.txt").delete());
        until("the bookmark is opened", () -> !home.popup_loader.isShowing());
        // The failure shows the downloadunsuccessful toast, leaves no cached copy and keeps the
        // editor hidden.
        assertEquals(home.getString(R.string.downloadunsuccessful), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/FTPcache", "notes.txt").exists());
        assertEquals(View.GONE, home.findViewById(R.id.et_existing_file).getVisibility());
    }

    @Test
    public void aGonePathOffersDeletionAndTheRowMenuDeletesForGood() {
        // gone.txt is not on the server, so Home starts Popup_bookmark_delete with error "yes".
        Intent offer = tap(0);
        assertEquals(Popup_bookmark_delete.class.getName(), offer.getComponent().getClassName());
        assertEquals("yes", offer.getStringExtra("error"));
        // Takes that intent off the queue so the next() below opens the confirm popup started from
        // the row menu instead.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // not taken up here

        // Rows are found by their text here, not by index, since the list changes below.
        assertWorded(shadowOf(bookmarks).findItemContainingText("photo.png").findViewById(R.id.iv_option_menu_home));
        click(shadowOf(bookmarks).findItemContainingText("photo.png").findViewById(R.id.iv_option_menu_home));
        click(popup().findViewById(R.id.btn_delete));
        Popup_bookmark_delete confirm = next();
        click(confirm.findViewById(R.id.btn_ok));
        // Three of four rows remain at once, and the relaunch below reads the preferences again to
        // show the deletion was stored.
        assertEquals(3, bookmarks.getAdapter().getCount());
        home = (Home) launch();
        bookmarks = home.findViewById(R.id.lv_bookmarks);
        assertEquals(3, bookmarks.getAdapter().getCount());
        // The deleted row is gone after the restart while a neighbour remains.
        assertNull(shadowOf(bookmarks).findItemContainingText("photo.png"));
        assertTrue(shadowOf(bookmarks).findItemContainingText("notes.txt") != null);
    }
}

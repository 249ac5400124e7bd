/*
 * Checks the folder browser against a test server whose root gets a folder and two files before
 * each test, then exercises listing, opening and leaving a folder, logging out, grid view, search
 * and downloading in select mode. shown() reads the names from either the list adapter or the grid
 * adapter and sorts them, so the assertions do not depend on the order the server sends. menu()
 * opens the overflow popup and taps a row by its position. downloads() gives the folder the
 * download test inspects, which depends on whether external storage is mounted.
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.Adapters.All_files;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Browsing a server's folders in File_List. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest extends AppDriver {
    /**
     * The File_List screen that signIn opens; every test starts from the root listing it shows.
     */
    File_List list;

    @Before
    public void signIn() throws Exception {
        startServer();
        // The root ends up holding apple.txt, banana.7z and docs, and docs holds a.txt. Each
        // top-level file's bytes are its name up to the dot, which the download test relies on.
        new File(root, "docs").mkdir();
        Files.write(new File(root, "docs/a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(root, "apple.txt").toPath(), "apple".getBytes());
        Files.write(new File(root, "banana.7z").toPath(), "banana".getBytes());
        list = browse();
    }

    /**
     * Items must be All_files or All_files_gv; any other item type fails the cast. The sorted
     * result for the root is apple.txt, banana.7z, docs.
     */
    private List<String> shown(AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            names.add(item instanceof All_files ? ((All_files) item).getName() : ((com.raldera.offshore.ftp.client.pro.Adapters.All_files_gv) item).getName());
        }
        // Sorting is case-sensitive natural order, so the expected lists are written in that
        // order.
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * item is the zero-based row in the popup: 0 grid view, 1 select mode, 2 download selected and
     * 3 downloads, as the callers use them.
     */
    private void menu(int item) {
        click(list.findViewById(R.id.actionbaricon_dots));
        ListView menu = (ListView) popup();
        shadowOf(menu).performItemClick(item);
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    public void listsOpensFoldersGoesBackAndLogsOut() {
        ListView files = list.findViewById(R.id.lv_files);
        assertEquals(java.util.Arrays.asList("apple.txt", "banana.7z", "docs"), shown(files));
        View row = shadowOf(files).findItemContainingText("banana.7z");
        // The modified-date text only has to be non-empty; its format is not checked.
        assertTrue(((TextView) row.findViewById(R.id.tv_last_modified)).getText().length() > 0);
        All_files docs = null, archive = null;
        // Picks out the folder and the archive by name; a missing name leaves its variable null,
        // and the icon check below then fails.
        for (int i = 0; i < files.getCount(); i++) {
            All_files file = (All_files) files.getItemAtPosition(i);
            if (file.getName().equals("docs")) docs = file;
            if (file.getName().equals("banana.7z")) archive = file;
        }
        // A directory gets the folder icon and the .7z file the z icon.
        assertEquals(R.drawable.folder, (int) docs.getImage());
        assertEquals(R.drawable.z, (int) archive.getImage());
        assertEquals(View.VISIBLE, list.findViewById(R.id.actionbaricon_logout).getVisibility());

        shadowOf(files).performItemClick(shown(files).indexOf("docs"));
        listed(list);
        // Inside docs only a.txt is listed, the title becomes the folder name and the logout icon
        // is hidden.
        assertEquals(java.util.Arrays.asList("a.txt"), shown(files));
        assertEquals("docs", ((TextView) list.findViewById(R.id.tv_actionbartext)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.actionbaricon_logout).getVisibility());
        assertWorded(list.findViewById(R.id.actionbaricon_back), list.findViewById(R.id.actionbaricon_search),
                list.findViewById(R.id.actionbaricon_dots), files.getChildAt(0).findViewById(R.id.iv_option_menu));
        assertWhole(list.findViewById(R.id.tv_actionbartext));

        // Back returns to the root, where all three entries are listed again.
        click(list.findViewById(R.id.actionbaricon_back));
        listed(list);
        assertEquals(3, shown(files).size());

        // Logging out finishes this screen, opens Home and leaves the shared FTP client
        // disconnected.
        click(list.findViewById(R.id.actionbaricon_logout));
        assertTrue(list.isFinishing());
        Home home = next();
        assertTrue(!FTP_Connection.mFTPClient.isConnected());
    }

    @Test
    public void gridViewAndSearchShowTheSameEntries() {
        // Grid mode shows gv_files and hides lv_files, and the grid holds the same three entries.
        menu(0); // grid view
        AdapterView<?> grid = list.findViewById(R.id.gv_files);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lv_files).getVisibility());
        assertEquals(3, shown(grid).size());

        click(list.findViewById(R.id.actionbaricon_search));
        EditText search = list.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "AP" is upper case yet matches apple.txt, so the filter is expected to ignore case;
        // banana.7z and docs do not contain "ap".
        search.setText("AP");
        assertEquals(java.util.Arrays.asList("apple.txt"), shown(grid));
        // Closing the search hides the field and brings back the full listing.
        click(list.findViewById(R.id.actionbaricon_close));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(3, shown(grid).size());
    }

    @Test
    public void selectModeDownloadsExactlyTheCheckedFilesAndListsThem() throws Exception {
        menu(1); // select mode
        ListView files = list.findViewById(R.id.lv_files);
        // Checked in a search's results: a file that is not first in the whole listing.
        String wanted = ((All_files) files.getItemAtPosition(0)).getName().equals("apple.txt") ? "banana.7z" : "apple.txt";
        String other = wanted.equals("apple.txt") ? "banana.7z" : "apple.txt";
        click(list.findViewById(R.id.actionbaricon_search));
        ((EditText) list.findViewById(R.id.et_search)).setText(wanted.substring(0, 2));
        // The checkbox is only shown in select mode, and the click checks it.
        CheckBox box = shadowOf(files).findItemContainingText(wanted).findViewById(R.id.radio_btn_select_mode);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        menu(2); // download selected
        File downloaded = new File(downloads(), wanted);
        // The test waits for two things: the file on disk and an adapter on the static downloads
        // list.
        until("the download finishes", downloaded::exists);
        until("the download is listed", () -> File_List.lv_downloads.getAdapter() != null);
        // For banana.7z the expected bytes are "banana", the text written in signIn.
        assertArrayEquals(wanted.substring(0, wanted.indexOf('.')).getBytes(), Files.readAllBytes(downloaded.toPath()));
        // Only the checked file may be downloaded.
        assertTrue(!new File(downloads(), other).exists());

        menu(3); // downloads
        // The downloads view lists exactly one row, named after the downloaded file.
        assertEquals(View.VISIBLE, File_List.lv_downloads.getVisibility());
        assertEquals(1, File_List.lv_downloads.getAdapter().getCount());
        assertEquals(wanted, ((TextView) shadowOf(File_List.lv_downloads).findItemContainingText(wanted)
                .findViewById(R.id.tv_file_name)).getText().toString());
    }

    /**
     * Uses FTPDownloads under external storage when it is mounted, and otherwise FTPDownloads
     * under the app's files folder.
     */
    static File downloads() {
        String state = android.os.Environment.getExternalStorageState();
        return state.equals(android.os.Environment.MEDIA_MOUNTED)
                ? new File(android.os.Environment.getExternalStorageDirectory(), "FTPDownloads")
                : new File(RuntimeEnvironment.getApplication().getFilesDir(), "FTPDownloads");
    }
}

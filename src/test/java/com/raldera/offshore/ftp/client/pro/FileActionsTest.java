/*
 * Tests each action in a File_List row's menu against the loopback server: download, chmod,
 * rename, delete, info and bookmark. Setup puts a docs folder and a four-byte data.bin with mode
 * rw-r----- at the server root, signs in through browse() and keeps the listing's ListView.
 * action() finds a row by its text, opens its menu and clicks one button in the popup. Actions
 * that start a popup activity are followed by backTo(), which resumes File_List and waits for a
 * fresh listing before the server or the rows are checked.
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The actions of a row's menu in File_List. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest extends AppDriver {
    File_List list;
    ListView files;

    @Before
    public void signIn() throws Exception {
        startServer();
        new File(root, "docs").mkdir();
        Files.write(new File(root, "data.bin").toPath(), new byte[]{0, 1, 2, (byte) 255});
        // rw-r----- is octal 640: owner read and write is 6, group read is 4, others 0, which the
        // chmod popup must show.
        Files.setPosixFilePermissions(new File(root, "data.bin").toPath(), PosixFilePermissions.fromString("rw-r-----"));
        // browse() signs in at "/", so the listing holds docs and data.bin.
        list = browse();
        files = list.findViewById(R.id.lv_files);
    }

    /** Opens the row menu of an entry and taps one of its actions. */
    private void action(String name, int button) {
        // Rows are found by text, so the order of the listing does not matter.
        click(shadowOf(files).findItemContainingText(name).findViewById(R.id.iv_option_menu));
        click(popup().findViewById(button));
    }

    /** Back from a popup activity: File_List resumes and lists again. */
    private void backTo() {
        // Resuming File_List makes it list again; listed() waits until the loader has closed.
        resume(list);
        listed(list);
    }

    @Test
    public void downloadWritesTheServersBytesAsksBeforeReplacingAndRefusesFolders() throws Exception {
        action("data.bin", R.id.btn_download);
        // The copy is expected in the folder that FileListTest.downloads() names.
        File downloaded = new File(FileListTest.downloads(), "data.bin");
        until("downloaded", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(list.getString(R.string.downloadsuccessful), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{0, 1, 2, (byte) 255}, Files.readAllBytes(downloaded.toPath()));

        // Shrinking the local copy to one byte lets a later length of 4 show it was replaced.
        Files.write(downloaded.toPath(), new byte[]{9});
        action("data.bin", R.id.btn_download);
        View replace = popup();
        // An existing local copy brings up the replace popup instead of downloading at once.
        assertTrue(replace.getId() == R.id.popup_replace);
        ShadowToast.reset();
        click(replace.findViewById(R.id.btn_ok));
        until("downloaded again", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(4, downloaded.length());

        action("docs", R.id.btn_download);
        // A folder is refused with a toast, and nothing of that name is created locally.
        assertEquals(list.getString(R.string.foldercannotbedownloaded), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileListTest.downloads(), "docs").exists());
    }

    @Test
    public void chmodShowsTheCurrentBitsAndSetsNewOnes() throws Exception {
        action("data.bin", R.id.btn_chmod);
        View chmod = popup();
        assertEquals("640", ((TextView) chmod.findViewById(R.id.tv_octal_value)).getText().toString());
        assertEquals("rw-r-----", ((TextView) chmod.findViewById(R.id.tv_permission_value)).getText().toString());
        assertTrue(((CheckBox) chmod.findViewById(R.id.chk_group_read)).isChecked());
        assertFalse(((CheckBox) chmod.findViewById(R.id.chk_world_read)).isChecked());

        ((CheckBox) chmod.findViewById(R.id.chk_world_read)).setChecked(true);
        ((CheckBox) chmod.findViewById(R.id.chk_user_execute)).setChecked(true);
        // Adding world read and owner execute gives owner 6+1=7, group 4 and others 0+4=4, so 744
        // and rwxr--r--.
        assertEquals("744", ((TextView) chmod.findViewById(R.id.tv_octal_value)).getText().toString());
        assertEquals("rwxr--r--", ((TextView) chmod.findViewById(R.id.tv_permission_value)).getText().toString());
        click(chmod.findViewById(R.id.btn_save));
        assertEquals(list.getString(R.string.permissiongranted), ShadowToast.getTextOfLatestToast());
        // The new mode is read back from the server's own file.
        assertEquals("rwxr--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(root, "data.bin").toPath())));
    }

    @Test
    public void renameAndDeleteChangeTheServersFolder() {
        action("data.bin", R.id.btn_rename);
        Popup_Rename rename = next();
        ((EditText) rename.findViewById(R.id.et_new_name)).setText("renamed.bin");
        click(rename.findViewById(R.id.btn_ok));
        // OK finishes the rename popup.
        assertTrue(rename.isFinishing());
        backTo();
        assertTrue(new File(root, "renamed.bin").exists());
        assertTrue(shadowOf(files).findItemContainingText("renamed.bin") != null);

        action("renamed.bin", R.id.btn_delete);
        Popup_Delete delete = next();
        click(delete.findViewById(R.id.btn_ok));
        backTo();
        assertFalse(new File(root, "renamed.bin").exists());
        // After renamed.bin is deleted only docs is left.
        assertEquals(1, files.getAdapter().getCount());

        action("docs", R.id.btn_delete);
        delete = next();
        click(delete.findViewById(R.id.btn_ok));
        backTo();
        // docs is empty, so it is removed and the listing ends with no rows.
        assertFalse(new File(root, "docs").exists());
        assertEquals(0, files.getAdapter().getCount());
    }

    @Test
    public void infoShowsTheEntrysDetails() {
        action("data.bin", R.id.btn_info);
        Popup_Information info = next();
        assertEquals("data.bin", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        // The path shown ends with the server root the entry sits in.
        assertTrue(((TextView) info.findViewById(R.id.tv_current_path)).getText().toString().endsWith(" /"));
        // The size text carries the 4 bytes of data.bin.
        assertTrue(((TextView) info.findViewById(R.id.tv_size)).getText().toString().contains("4"));
        click(info.findViewById(R.id.btn_ok));
        assertTrue(info.isFinishing());
    }

    @Test
    public void bookmarkIsStoredOnceAndShownOnHome() {
        action("docs", R.id.btn_bookmark);
        assertEquals(list.getString(R.string.bookmarkedsuccessfully), ShadowToast.getTextOfLatestToast());
        // A second bookmark of the same entry toasts alreadybookmarked and stores no new slot, so
        // size stays 1.
        action("docs", R.id.btn_bookmark);
        assertEquals(list.getString(R.string.alreadybookmarked), ShadowToast.getTextOfLatestToast());
        SharedPreferences bookmarks = RuntimeEnvironment.getApplication().getSharedPreferences("ftp_bookmark_details", Context.MODE_PRIVATE);
        assertEquals(1, bookmarks.getInt("size", 0));
        assertEquals("docs", bookmarks.getString("bookmark_file_name0", ""));
        // The bookmark keeps the name and its parent folder apart, here "docs" and "/".
        assertEquals("/", bookmarks.getString("pathname0", ""));
        assertEquals(port, bookmarks.getInt("port0", 0));

        // A relaunch reads the bookmarks again and shows docs on Home.
        Home home = (Home) launch();
        assertTrue(shadowOf((ListView) home.findViewById(R.id.lv_bookmarks)).findItemContainingText("docs") != null);
    }
}

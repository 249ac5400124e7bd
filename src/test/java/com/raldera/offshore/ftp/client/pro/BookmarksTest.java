package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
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

/** Job 6: bookmarks on Home open folders in File_List and files in the editor or another app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for all the rows
public class BookmarksTest extends AppDriver {
    static final String[][] BOOKMARKS = {{"gone.txt", "/"}, {"notes.txt", "/docs"}, {"photo.png", "/docs"}, {"docs", "/"}};
    Home home;
    ListView bookmarks;

    @Before
    public void bookmarked() throws Exception {
        startServer();
        new File(root, "docs").mkdir();
        Files.write(new File(root, "docs/notes.txt").toPath(), "line one\nline two\n".getBytes());
        Files.write(new File(root, "docs/photo.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < BOOKMARKS.length; i++) {
            editor.putString("bookmark_file_name" + i, BOOKMARKS[i][0]).putString("pathname" + i, BOOKMARKS[i][1])
                    .putString("server" + i, "127.0.0.1").putString("username" + i, USER)
                    .putString("password" + i, PASS).putInt("port" + i, port);
        }
        editor.putInt("size", BOOKMARKS.length).commit();
        home = (Home) launch();
        bookmarks = home.findViewById(R.id.lv_bookmarks);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ftp_bookmark_details", Context.MODE_PRIVATE);
    }

    private Intent tap(int row) {
        shadowOf(bookmarks).performItemClick(row);
        until("the bookmark is opened", () -> !home.popup_loader.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aFolderOpensInFileList() {
        Intent opened = tap(3);
        assertEquals(File_List.class.getName(), opened.getComponent().getClassName());
        assertEquals("/docs", opened.getStringExtra("pathname"));
        assertEquals("docs", opened.getStringExtra("folder_name"));
    }

    @Test
    public void aTextFileOpensInTheEditorSavesToItsOwnFolderAndCloses() throws Exception {
        assertNull(tap(1));
        EditText editor = home.findViewById(R.id.et_existing_file);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("line one\nline two\n", editor.getText().toString());

        editor.setText("line one\nline 2\n");
        click(home.findViewById(R.id.tv_save_file));
        assertEquals("line one\nline 2\n", new String(Files.readAllBytes(new File(root, "docs/notes.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(root, "notes.txt").exists());

        File cached = new File(Environment.getExternalStorageDirectory() + "/FTPcache", "notes.txt");
        assertTrue(cached.exists());
        click(home.findViewById(R.id.tv_close_file));
        click(popup().findViewById(R.id.btn_ok));
        assertFalse(cached.exists());
        assertEquals(View.GONE, editor.getVisibility());
    }

    @Test
    public void aMediaFileGoesToOpenWith() {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("image/*"), viewer);
        Intent chooser = tap(2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("org.example.viewer", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void aGonePathOffersDeletionAndTheRowMenuDeletesForGood() {
        Intent offer = tap(0);
        assertEquals(Popup_bookmark_delete.class.getName(), offer.getComponent().getClassName());
        assertEquals("yes", offer.getStringExtra("error"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // not taken up here

        assertWorded(shadowOf(bookmarks).findItemContainingText("photo.png").findViewById(R.id.iv_option_menu_home));
        click(shadowOf(bookmarks).findItemContainingText("photo.png").findViewById(R.id.iv_option_menu_home));
        click(popup().findViewById(R.id.btn_delete));
        Popup_bookmark_delete confirm = next();
        click(confirm.findViewById(R.id.btn_ok));
        assertEquals(3, bookmarks.getAdapter().getCount());
        home = (Home) launch();
        bookmarks = home.findViewById(R.id.lv_bookmarks);
        assertEquals(3, bookmarks.getAdapter().getCount());
        assertNull(shadowOf(bookmarks).findItemContainingText("photo.png"));
        assertTrue(shadowOf(bookmarks).findItemContainingText("notes.txt") != null);
    }
}

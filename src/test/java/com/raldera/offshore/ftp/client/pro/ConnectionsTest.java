/*
 * Tests saving, signing in with, listing, editing and deleting FTP connections against the
 * loopback server. Setup adds pub/notes.txt and readme.txt so "/pub" and "/" both exist. Saved
 * connections live in the ftp_connection_details preferences as indexed keys (display_name0,
 * port0, ...) plus a "size" count, and the tests read that store directly to see what the form and
 * Home's row menu wrote. Sign-in finishes in the background, so tests wait with until() for
 * File_List to be queued before opening it with next().
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** New connections from FTP_Connection, saved ones on Home. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends AppDriver {

    @Before
    public void server() throws Exception {
        startServer();
        new java.io.File(root, "pub").mkdir();
        new java.io.File(root, "pub/notes.txt").createNewFile();
        new java.io.File(root, "readme.txt").createNewFile();
    }

    /**
     * The store the form and Home read and write; tests check its slots after each action.
     */
    private SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ftp_connection_details", Context.MODE_PRIVATE);
    }

    /**
     * Peeks without removing the intent, so a later next() still finds it; true only for the named
     * screen.
     */
    private boolean opened(Class<?> screen) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void saveAndConnectStoresTheConnectionAndOpensItsFolder() {
        Home home = (Home) launch();
        FTP_Connection form = form(home, "mine", "127.0.0.1", port, "/pub");
        form.findViewById(R.id.btn_save_connect).performClick();
        // Checked straight after performClick, without idling, while sign-in is still running.
        assertTrue("the loader shows while signing in", form.popup_loader.isShowing());
        until("File_List opens", () -> opened(File_List.class));
        File_List list = next();
        assertEquals("/pub", list.getIntent().getStringExtra("pathname"));
        // The first saved connection fills slot 0 and raises size to 1.
        assertEquals(1, saved().getInt("size", 0));
        assertEquals("mine", saved().getString("display_name0", ""));
        assertEquals(port, saved().getInt("port0", 0));
    }

    @Test
    public void connectSignsInWithoutSavingAndAnEmptyPathMeansRoot() {
        Home home = (Home) launch();
        // An empty path field is passed on as "/", checked below.
        FTP_Connection form = form(home, "once", "127.0.0.1", port, "");
        click(form.findViewById(R.id.btn_connect));
        until("File_List opens", () -> opened(File_List.class));
        File_List list = next();
        assertEquals("/", list.getIntent().getStringExtra("pathname"));
        // Connect alone stores nothing, so size reads its default of 0.
        assertEquals(0, saved().getInt("size", 0));
    }

    @Test
    public void failedSignInsToastAndLeaveTheFormUsable() throws Exception {
        Home home = (Home) launch();
        FTP_Connection form = form(home, "bad", "127.0.0.1", port, "/");
        click(form.findViewById(R.id.btn_connect));
        until("File_List opens", () -> opened(File_List.class));
        // A first good sign-in; its File_List intent is dropped unopened so opened() only sees
        // later starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After that sign-in, a server that drops the connection before its greeting is a failure.
        try (java.net.ServerSocket dropping = new java.net.ServerSocket(0)) {
            // Accepts one connection and closes it at once, so the client never gets a greeting;
            // the catch covers accept failing once the socket closes at the end of the try.
            new Thread(() -> {
                try {
                    dropping.accept().close();
                } catch (java.io.IOException e) {
                    // the test is over
                }
            }).start();
            ((EditText) form.findViewById(R.id.et_port)).setText(String.valueOf(dropping.getLocalPort()));
            // Resetting first makes until() wait for a new toast instead of an earlier one.
            ShadowToast.reset();
            click(form.findViewById(R.id.btn_connect));
            until("the sign-in fails", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        // The message begins with couldnotconnect; more text may follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.couldnotconnect)));
        assertFalse(opened(File_List.class));

        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.et_port)).setText(String.valueOf(port));
        ((EditText) form.findViewById(R.id.et_password)).setText("wrong");
        click(form.findViewById(R.id.btn_connect));
        until("the sign-in fails", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.couldnotconnect)));
        assertFalse(opened(File_List.class));

        // Binding port 0 and closing it again yields a port nothing listens on, so the connect is
        // refused.
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ((EditText) form.findViewById(R.id.et_port)).setText(String.valueOf(closed));
        ShadowToast.reset();
        click(form.findViewById(R.id.btn_connect));
        until("the refusal is shown", () -> ShadowToast.getTextOfLatestToast() != null);
        // A refused connection shows connectiontimeout, not couldnotconnect, and the loader then
        // closes.
        assertEquals(form.getString(R.string.connectiontimeout), ShadowToast.getTextOfLatestToast());
        until("the loader closes", () -> !form.popup_loader.isShowing());

        ShadowToast.reset();
        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the interneterror toast comes straight from the click, with no
        // waiting, and nothing is saved.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(form.findViewById(R.id.btn_save_connect));
        assertEquals(form.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().getInt("size", 0));
    }

    @Test
    public void savedConnectionsAreListedOpenedEditedAndDeletedForGood() {
        Home home = (Home) launch();
        click(form(home, "first", "127.0.0.1", port, "/").findViewById(R.id.btn_save_connect));
        until("saved", () -> opened(File_List.class));
        next();
        // A restart reloads the saved list, so a second save keeps the first.
        home = (Home) launch();
        click(form(home, "second", "localhost", port, "/pub").findViewById(R.id.btn_save_connect));
        until("saved", () -> opened(File_List.class));
        next();
        home = (Home) launch();
        ListView servers = home.findViewById(R.id.lv_connected_servers);
        // Two saves give two rows, in the order they were saved.
        assertEquals(2, servers.getAdapter().getCount());

        // Tap signs in and opens the connection's folder.
        shadowOf(servers).performItemClick(1);
        until("File_List opens", () -> opened(File_List.class));
        assertEquals("/pub", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("pathname"));

        // Edit opens the form in edit mode and updates the entry in place.
        assertWorded(shadowOf(servers).findItemContainingText("first").findViewById(R.id.iv_option_menu_home));
        // The row menu is found by the entry's text, then Edit opens the form for that entry.
        click(shadowOf(servers).findItemContainingText("first").findViewById(R.id.iv_option_menu_home));
        click(popup().findViewById(R.id.btn_edit));
        FTP_Connection form = next();
        TextView update = form.findViewById(R.id.btn_save_connect);
        // In edit mode the save button reads "update" and the connect row is hidden.
        assertEquals(form.getString(R.string.update), update.getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.ll_connect).getVisibility());
        ((EditText) form.findViewById(R.id.et_display_name)).setText("renamed");
        click(update);
        // Waits until the form finishes, which happens once the update is stored.
        until("the update is saved", form::isFinishing);
        // The edit rewrites slot 0 in place and leaves slot 1 untouched.
        assertEquals("renamed", saved().getString("display_name0", ""));
        assertEquals("second", saved().getString("display_name1", ""));

        // Delete asks and removes that entry (not the one typed last), so a later save and a
        // restart show the rest as they are.
        home = (Home) launch();
        servers = home.findViewById(R.id.lv_connected_servers);
        click(shadowOf(servers).findItemContainingText("second").findViewById(R.id.iv_option_menu_home));
        click(popup().findViewById(R.id.btn_delete));
        Popup_server_delete confirm = next();
        click(confirm.findViewById(R.id.btn_ok));
        // Confirming leaves one row; Home is resumed before the form is opened again.
        assertEquals(1, servers.getAdapter().getCount());
        resume(home);
        click(form(home, "third", "127.0.0.1", port, "/pub").findViewById(R.id.btn_save_connect));
        until("saved", () -> opened(File_List.class));
        next();
        // After the delete, size is 1 with "renamed" in slot 0, so the new save goes to slot 1 and
        // raises size to 2.
        assertEquals(2, saved().getInt("size", 0));
        assertEquals("third", saved().getString("display_name1", ""));
        home = (Home) launch();
        servers = home.findViewById(R.id.lv_connected_servers);
        assertEquals(2, servers.getAdapter().getCount());
        // "second" stays gone after a restart.
        assertNull(shadowOf(servers).findItemContainingText("second"));

        // Deleting "third" keeps "renamed", which has the same server and user.
        click(shadowOf(servers).findItemContainingText("third").findViewById(R.id.iv_option_menu_home));
        click(popup().findViewById(R.id.btn_delete));
        click(((Popup_server_delete) next()).findViewById(R.id.btn_ok));
        // "renamed" and "third" share server and user, so the delete must pick the chosen slot;
        // "renamed" stays in slot 0 with its "/" path.
        assertEquals(1, saved().getInt("size", 0));
        assertEquals("renamed", saved().getString("display_name0", ""));
        assertEquals("/", saved().getString("pathname0", ""));
    }
}

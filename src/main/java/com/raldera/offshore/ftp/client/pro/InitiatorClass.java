/*
 * Rebuilds the app's in-memory connection and bookmark lists from two preference files, then hands
 * over to the first real screen; it shows no layout of its own.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.raldera.offshore.ftp.client.pro.Adapters.Adapter_allFiles;
import com.raldera.offshore.ftp.client.pro.Finger_Print.FingerPrint_Main;

/**
 * Started by the splash. Loads the saved connections into FTP_Connection's lists and the bookmarks
 * into Adapter_allFiles's lists, which every later save and delete writes back in full, then opens
 * the lock screen when an app password is stored, else Home.
 */
public class InitiatorClass extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists are static and outlive this activity, so they are emptied first; another pass
        // through the splash would otherwise add every entry a second time.
        FTP_Connection.arraylist_display_name.clear();
        FTP_Connection.arraylist_server.clear();
        FTP_Connection.arraylist_username.clear();
        FTP_Connection.arraylist_password.clear();
        FTP_Connection.arraylist_port.clear();
        FTP_Connection.arraylist_pathname.clear();
        // Entries are stored under indexed keys with a "size" count: a size of 2 means keys such
        // as "server0" and "server1". Index i of all six lists is one connection, so one loop
        // fills them together.
        SharedPreferences connections = getSharedPreferences("ftp_connection_details", MODE_PRIVATE);
        for (int i = 0; i < connections.getInt("size", 0); i++) {
            FTP_Connection.arraylist_display_name.add(connections.getString("display_name" + i, ""));
            FTP_Connection.arraylist_server.add(connections.getString("server" + i, ""));
            FTP_Connection.arraylist_username.add(connections.getString("username" + i, ""));
            FTP_Connection.arraylist_password.add(connections.getString("password" + i, ""));
            // A missing key reads as an empty string, or as 0 for the port.
            FTP_Connection.arraylist_port.add(connections.getInt("port" + i, 0));
            FTP_Connection.arraylist_pathname.add(connections.getString("pathname" + i, ""));
        }

        Adapter_allFiles.arraylist_bookmark_file_name.clear();
        Adapter_allFiles.arraylist_pathname.clear();
        Adapter_allFiles.arraylist_server.clear();
        Adapter_allFiles.arraylist_password.clear();
        Adapter_allFiles.arraylist_port.clear();
        Adapter_allFiles.arraylist_username.clear();
        // Bookmarks use the same scheme in their own file, with keys such as "bookmark_file_name"
        // + i.
        SharedPreferences bookmarks = getSharedPreferences("ftp_bookmark_details", MODE_PRIVATE);
        for (int i = 0; i < bookmarks.getInt("size", 0); i++) {
            Adapter_allFiles.arraylist_bookmark_file_name.add(bookmarks.getString("bookmark_file_name" + i, ""));
            Adapter_allFiles.arraylist_pathname.add(bookmarks.getString("pathname" + i, ""));
            Adapter_allFiles.arraylist_server.add(bookmarks.getString("server" + i, ""));
            Adapter_allFiles.arraylist_password.add(bookmarks.getString("password" + i, ""));
            Adapter_allFiles.arraylist_port.add(bookmarks.getInt("port" + i, 0));
            Adapter_allFiles.arraylist_username.add(bookmarks.getString("username" + i, ""));
        }

        // An empty app_password means no lock; any other value sends the user to the lock screen
        // first. finish() keeps this step out of the Back stack.
        String app_password = getSharedPreferences("FTP_password", MODE_PRIVATE).getString("app_password", "");
        startActivity(new Intent(this, app_password.equals("") ? Home.class : FingerPrint_Main.class));
        finish();
    }
}

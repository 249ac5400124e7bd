/*
 * Shows the saved FTP connections and bookmarks on the home screen and opens them over FTP. Both
 * lists are read from SharedPreferences into parallel per-field lists and shown in two ListViews.
 * A click copies that entry's details into the static ftp_* fields and runs the ftpconnection
 * AsyncTask, which logs in with a fresh shared FTP_Connection.mFTPClient and lists the target
 * path. onPostExecute then either opens a bookmarked file through openfile, or starts File_List to
 * browse the directory. openfile caches the download on external storage, hands media and
 * application types to other apps, and shows any other content in an in-place editor that can
 * upload changes. onResume repeats the list loading so edits made on other screens appear.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldera.offshore.ftp.client.pro.Adapters.Home.Adapter_bookmark_details;
import com.raldera.offshore.ftp.client.pro.Adapters.Home.Adapter_server_details;
import com.raldera.offshore.ftp.client.pro.Adapters.Home.All_bookmark_details;
import com.raldera.offshore.ftp.client.pro.Adapters.Home.All_server_details;
import com.raldera.offshore.ftp.client.pro.RatetThisApp.RateThisApp;
import com.raldera.offshore.ftp.client.pro.Utils.ConnectionDetector;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Several fields are public static so other screens can reach the current adapters, lists and
 * connection details; each onCreate or onResume replaces or refills them.
 */
public class Home extends AppCompatActivity {

    TextView ftp;
    TextView bookmark;
    TextView tv_no_bookmarks;
    TextView tv_no_connections;

    /**
     * Set by the first back press and reset by a Handler 1000 ms later; a second press inside that
     * window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Both adapters are rebuilt on each onCreate and onResume, so this static reference always
     * points at the most recently built adapter.
     */
    public static Adapter_server_details adapter_server_details;
    public static Adapter_bookmark_details adapter_bookmark_details;

    //ArrayList having bookmark edited details
    public static ArrayList<String> bookmark_change_name = new ArrayList<String>();
    public static ArrayList<String> bookmark_change_path = new ArrayList<String>();
    ArrayList<String> bookmark_change_name_check = new ArrayList<String>();
    ArrayList<String> bookmark_change_path_check = new ArrayList<String>();

    //Arraylists having server details
    ArrayList<String> username = new ArrayList<>();
    /**
     * Parallel lists where index i holds field i of saved connection i; the click listeners read
     * password, port and path by row position, so their order must match arraylist_server_details.
     */
    ArrayList<String> display_name = new ArrayList<>();
    ArrayList<String> server = new ArrayList<>();
    ArrayList<String> password = new ArrayList<>();
    ArrayList<String> pathname = new ArrayList<>();
    ArrayList<Integer> port = new ArrayList<>();
    /**
     * Static, so the lists outlive this activity instance; they are cleared before each reload to
     * avoid duplicates.
     */
    public static ArrayList<All_server_details> arraylist_server_details = new ArrayList<>();
    public static ArrayList<All_bookmark_details> arraylist_bookmark_details = new ArrayList<>();

    //Retrieve Directory's objects
    public static String ftp_connect_path = "";
    /**
     * Listing returned by doInBackground; null means there was no positive reply to connect, or
     * listing threw.
     */
    FTPFile[] mFileArray = null;
    /**
     * Filled by a list click on the UI thread and read in doInBackground on the worker thread, so
     * a click must set all of them before ftpconnection starts.
     */
    public static Integer ftp_connect_port;
    public static String ftp_connect_password;
    public static String ftp_server_name = "";
    public static String ftp_username = "";

    //Arraylists having bookmark details
    ArrayList<String> bookmark_file_name = new ArrayList<>();
    /**
     * Bookmark parallel lists, filled in saved order so that a row position indexes the same
     * bookmark in each list.
     */
    ArrayList<String> bookmark_server = new ArrayList<>();
    ArrayList<String> bookmark_pathname = new ArrayList<>();
    ArrayList<Integer> bookmark_port = new ArrayList<>();
    ArrayList<String> bookmark_password = new ArrayList<>();
    ArrayList<String> bookmark_username = new ArrayList<>();
    /**
     * Parent path of the clicked bookmark as shown in its row; openfile changes into it before
     * downloading, and the save handler uploads into it.
     */
    String path_clicked;
    /**
     * Holds the bookmarked file or folder name; a server click sets it to empty, and onPostExecute
     * overwrites it with the directory title before starting File_List.
     */
    String folder_name;

    //Views
    ListView lv_bookmarks;
    ImageView search;
    ImageView add;
    ListView lv_connected_servers;
    TextView tv_username;
    TextView tv_pathname;
    EditText et_search;
    ImageView back;
    ImageView logout;
    ImageView close;
    ImageView settings;
    ImageView option_menu;
    ImageView iv_option_menu_home;
    TextView tv_bookmark_file_name;
    TextView tv_actionbartext;
    TextView tv_actionbartext1;
    TextView tv_server;
    TextInputEditText et_existing_file;
    TextView tv_close_file;
    TextView tv_save_file;
    TextView tv_currentfile;
    CircleProgressView mCircleView;
    public static AdRequest adRequest;

    //Retrieve data from shared preferences
    SharedPreferenceManager sharedPreferenceManager;
    /**
     * Count of saved connections read from the "size" key; 0 when nothing has been saved.
     */
    int size;
    int bookmark_size;

    ProgressDialog pdia;
    ConnectionDetector cd;

    PopupWindow popup_loader;

    String android_id;
    String deviceId;

    /**
     * 0 while a run goes normally; set to 1 on the UI thread by the network catch blocks so
     * onPostExecute skips result handling.
     */
    int connectionTimeout = 0;

    /**
     * Result of FTP login for the current run; false when the reply was not positive or an
     * exception stopped the task first.
     */
    Boolean status = false;

    /**
     * Position of the last clicked bookmark row; it is forwarded to the delete popup and passed to
     * openfile.
     */
    int bookmark_position;


    private FirebaseAnalytics mFirebaseAnalytics;//Firebase Analytics

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        // Keeps the screen on while this activity is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Initializing Views
        ftp = findViewById(R.id.FTP);
        bookmark = findViewById(R.id.bookmark);
        et_existing_file = findViewById(R.id.et_existing_file);

        ftp.setTextColor(getResources().getColor(R.color.colorAccent));
        bookmark.setTextColor(getResources().getColor(R.color.colorAccent));//Change text color
        tv_no_bookmarks = findViewById(R.id.tv_no_bookmarks);
        tv_no_bookmarks.setTextColor(getResources().getColor(R.color.light_gray));
        tv_no_connections = findViewById(R.id.tv_no_connections);
        tv_no_connections.setTextColor(getResources().getColor(R.color.light_gray));
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(Home.this);
        // Swaps in a custom action bar view; most of the icons found below live in it, and each is
        // shown or hidden to suit the home screen.
        View mCustomView = getLayoutInflater().inflate(R.layout.customactionbar, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tv_close_file = findViewById(R.id.tv_close_file);
        tv_save_file = findViewById(R.id.tv_save_file);
        tv_currentfile = findViewById(R.id.tv_currentfile);
        tv_actionbartext = findViewById(R.id.tv_actionbartext);
        tv_actionbartext.setVisibility(View.GONE);

        adView = findViewById(R.id.adView);

        back = findViewById(R.id.actionbaricon_back);
        back.setVisibility(View.GONE);
        settings = findViewById(R.id.actionbaricon_settings);
        settings.setVisibility(View.VISIBLE);
        add = findViewById(R.id.actionbaricon_add);
        option_menu = findViewById(R.id.actionbaricon_dots);
        option_menu.setVisibility(View.GONE);
        logout = findViewById(R.id.actionbaricon_logout);
        logout.setVisibility(View.GONE);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        close = findViewById(R.id.actionbaricon_close);
        close.setVisibility(View.GONE);
        search = findViewById(R.id.actionbaricon_search);
        search.setVisibility(View.GONE);
        tv_actionbartext1 = findViewById(R.id.tv_actionbartext1);
        tv_actionbartext1.setVisibility(View.VISIBLE);
        tv_actionbartext1.setText(getResources().getString(R.string.ftpfilemanager));
        tv_actionbartext1.setTextColor(getApplication().getResources().getColor(R.color.white));
        lv_connected_servers = findViewById(R.id.lv_connected_servers);
        // The "no connections" text is shown automatically while the adapter is empty.
        lv_connected_servers.setEmptyView(tv_no_connections);
        lv_bookmarks = findViewById(R.id.lv_bookmarks);
        lv_bookmarks.setEmptyView(tv_no_bookmarks);
        iv_option_menu_home = findViewById(R.id.iv_option_menu_home);//Shared Preferences
        sharedPreferenceManager = new SharedPreferenceManager(Home.this);//Setting Font Face
        ftp.setTypeface(Font.tf);
        bookmark.setTypeface(Font.tf);
        et_existing_file.setTypeface(Font.tf);
        tv_no_connections.setTypeface(Font.tf);
        tv_close_file.setTypeface(Font.tf);
        tv_save_file.setTypeface(Font.tf);
        tv_currentfile.setTypeface(Font.tf);
        tv_actionbartext.setTypeface(Font.tf);
        tv_actionbartext1.setTypeface(Font.tf);

        //Rate this app package
        RateThisApp.onStart(Home.this);
        // Records a launch and may show the rating dialog right away.
        RateThisApp.showRateDialogIfNeeded(Home.this, R.style.MyAlertDialogStyle2);

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a "Home" analytics event with a fixed item id and name on every creation.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Opened");
        mFirebaseAnalytics.logEvent("Home", bundle);


        //Calling load Banner Add function
        if (sharedPreferenceManager.get_Remove_Ad()) {
            // The banner is hidden outright when the remove-ad preference is set, and is loaded
            // otherwise.
            adView.setVisibility(View.GONE);
        } else {
            loadBannerAdd();
        }//else

        //Remove existing values from Shared preferenecs
        SharedPreferences prefs = getSharedPreferences("ftp_edit_server_details", MODE_PRIVATE);
        // Blanks every field in the edit-server preferences so no earlier entry's values stay
        // stored there.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("server", "");
        editor.putString("username", "");
        editor.putString("display_name", "");
        editor.putString("password", "");
        editor.putString("path", "");
        editor.putInt("port", 0);
        editor.commit();

        // Fresh lists so the reload starts empty; the static lists are cleared instead because
        // other classes hold references to them.
        username = new ArrayList<>();
        display_name = new ArrayList<>();
        server = new ArrayList<>();
        password = new ArrayList<>();
        pathname = new ArrayList<>();
        port = new ArrayList<>();
        arraylist_server_details.clear();
        arraylist_bookmark_details.clear();

        //Retrieve server details from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("ftp_connection_details", MODE_PRIVATE);
        // Storage layout: "size" holds the count and each field is keyed by name plus index, e.g.
        // size 2 gives "username0" and "username1". Missing keys read as "" or 0.
        size = sharedPreferences.getInt("size", 0);


        // With size 0 the loop is skipped and the empty view shows instead.
        if (size != 0) {
            for (int i = 0; i < size; i++) {

                username.add(sharedPreferences.getString("username" + i, ""));
                display_name.add(sharedPreferences.getString("display_name" + i, ""));
                server.add(sharedPreferences.getString("server" + i, ""));
                password.add(sharedPreferences.getString("password" + i, ""));
                pathname.add(sharedPreferences.getString("pathname" + i, ""));
                port.add(sharedPreferences.getInt("port" + i, 0));
                //Adding server details to Arraylist of type all_server_details
                arraylist_server_details.add(new All_server_details(display_name.get(i), username.get(i), server.get(i), password.get(i), port.get(i),
                        pathname.get(i)));
            }
        }//if

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen; nothing is passed along.
                Intent i = new Intent(Home.this, Settings.class);
                startActivity(i);
            }
        });

        adapter_server_details = new Adapter_server_details(Home.this, arraylist_server_details);
        lv_connected_servers.setAdapter(adapter_server_details);

        //on click add button
        add.setOnClickListener(new View.OnClickListener() {
            // Marks the edit preferences as mode "new" at position 0 with blank fields, then opens
            // FTP_Connection to add a server.
            @Override
            public void onClick(View v) {

                //Put details into bundle of Intent
                SharedPreferences prefs = getSharedPreferences("ftp_edit_server_details", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("server", "");
                editor.putString("username", "");
                editor.putString("display_name", "");
                editor.putString("password", "");
                editor.putString("path", "");
                editor.putInt("port", 0);
                editor.putString("mode", "new");
                editor.putInt("position", 0);
                editor.commit();
                Intent i = new Intent(Home.this, FTP_Connection.class);
                startActivity(i);

            }
        });

        //On Item click listener of list view existing connections
        lv_connected_servers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Server and username come from the row's TextViews, while password, port and path
                // come from the parallel lists at the same position, so the adapter's row order
                // must match the stored order.
                tv_server = view.findViewById(R.id.tv_server);
                tv_username = view.findViewById(R.id.tv_username);

                //Retrieve text from listview item
                ftp_server_name = tv_server.getText().toString();
                ftp_username = tv_username.getText().toString();
                ftp_connect_password = password.get(position);
                ftp_connect_port = port.get(position);
                ftp_connect_path = pathname.get(position);
                // An empty folder_name means no file name is expected to match in onPostExecute,
                // so a successful server listing normally goes on to File_List.
                folder_name = "";
                //If Root
                if (ftp_connect_path.equals("")) {

                    // An empty stored path means the server root.
                    ftp_connect_path = "/";
                }//if

                //Check for internet connectivity
                if (cd.isConnectingToInternet()) {

                    // A new task per click, since an AsyncTask instance can execute only once.
                    new ftpconnection().execute();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                }//else
            }
        });

        //Retrieve Bookmark details from shared preferences
        SharedPreferences sharedPreferences_bookmark = getSharedPreferences("ftp_bookmark_details", MODE_PRIVATE);
        // Bookmarks use the same layout as connections, with "bookmark_file_name" + i holding each
        // entry's name.
        bookmark_size = sharedPreferences_bookmark.getInt("size", 0);

        if (bookmark_size != 0) {

            for (int i = 0; i < bookmark_size; i++) {


                bookmark_file_name.add(sharedPreferences_bookmark.getString("bookmark_file_name" + i, ""));
                bookmark_pathname.add(sharedPreferences_bookmark.getString("pathname" + i, ""));
                bookmark_server.add(sharedPreferences_bookmark.getString("server" + i, ""));
                bookmark_password.add(sharedPreferences_bookmark.getString("password" + i, ""));
                bookmark_username.add(sharedPreferences_bookmark.getString("username" + i, ""));
                bookmark_port.add(sharedPreferences_bookmark.getInt("port" + i, 0));
            }//for
        }//if

        // Display objects carry only name, path and server; credentials stay in the parallel lists
        // and are looked up by position on click.
        if (bookmark_size != 0) {

            for (int i = 0; i < bookmark_size; i++) {
                //Adding bookmark details to Arraylist of type all_bookmark_details
                arraylist_bookmark_details.add(new All_bookmark_details(bookmark_file_name.get(i), bookmark_pathname.get(i), bookmark_server.get(i)));
            }//for
        }//if

        adapter_bookmark_details = new Adapter_bookmark_details(Home.this, arraylist_bookmark_details);
        lv_bookmarks.setAdapter(adapter_bookmark_details);


        //On Item click listener of listview for bookmark
        lv_bookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Builds the full remote path from the stored parent path and the bookmark name.
                // Examples: "/docs" with "a.txt" gives "/docs/a.txt"; "/" gives "/a.txt"; an empty
                // path gives "/" and drops the name.
                bookmark_position = position;
                tv_server = view.findViewById(R.id.tv_server);
                tv_bookmark_file_name = view.findViewById(R.id.tv_bookmark_file_name);
                folder_name = tv_bookmark_file_name.getText().toString();
                tv_pathname = view.findViewById(R.id.tv_pathname);
                ftp_server_name = tv_server.getText().toString();
                path_clicked = tv_pathname.getText().toString();
                System.out.println("position in home" + position);
                ftp_connect_password = bookmark_password.get(position);
                ftp_connect_port = bookmark_port.get(position);
                ftp_username = bookmark_username.get(position);
                ftp_connect_path = bookmark_pathname.get(position);
                if (ftp_connect_path.equals("")) {

                    ftp_connect_path = "/";
                }//if
                else if (ftp_connect_path.equals("/")) {

                    ftp_connect_path = ftp_connect_path + folder_name;
                }//else if
                else {

                    ftp_connect_path = ftp_connect_path + "/" + folder_name;
                }//else

                // Without connectivity only a toast is shown and no task starts.
                if (cd.isConnectingToInternet()) {

                    new ftpconnection().execute();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    //For asynctask function
    public class ftpconnection extends AsyncTask<Boolean, Object, Void> {

        /**
         * ftpconnection shows the loader on the UI thread, connects and lists in the background,
         * and then interprets the outcome in onPostExecute. show_loader must run here because
         * every later step dismisses popup_loader.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            show_loader();
        }

        @Override
        protected Void doInBackground(Boolean... params) {

            try {

                // Results are reset on every run so a previous click's listing or login status
                // cannot leak into this one.
                connectionTimeout = 0;
                status = false;
                mFileArray = null;

                // Replaces the shared client held by FTP_Connection; openfile and the editor's
                // save handler use this same connection afterwards.
                FTP_Connection.mFTPClient = new FTPClient();
                // Connect timeout in milliseconds: 1000 * 30 = 30000, i.e. 30 seconds.
                FTP_Connection.mFTPClient.setConnectTimeout(1000 * 30);
                FTP_Connection.mFTPClient.connect(ftp_server_name, ftp_connect_port);

                // now check the reply code, if positive mean connection success
                if (FTPReply.isPositiveCompletion(FTP_Connection.mFTPClient.getReplyCode())) {

                    // login using username & password
                    status = FTP_Connection.mFTPClient.login(ftp_username, ftp_connect_password);
                    // Binary mode and passive mode are set before listing, because listing opens a
                    // data connection.
                    FTP_Connection.mFTPClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
                    //Stats Pasive Port
                    FTP_Connection.mFTPClient.enterLocalPassiveMode();
                    // Listing runs even when login returns false; status is checked later in
                    // onPostExecute. For a bookmark, the path ends with the bookmarked name.
                    mFileArray = FTP_Connection.mFTPClient.listFiles(ftp_connect_path);
                }

            } catch (ConnectException e) {


                // The toast, the flag and the dismissal must run on the UI thread. The runnable is
                // posted before doInBackground returns, so it is queued ahead of onPostExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectiontimeout), Toast.LENGTH_SHORT).show();
                        connectionTimeout = 1;
                        popup_loader.dismiss();
                    }
                });

            } catch (SocketTimeoutException e) {


                // SocketTimeoutException is an IOException but not a SocketException, so it needs
                // its own catch ahead of the general IOException.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectiontimeout), Toast.LENGTH_SHORT).show();
                        connectionTimeout = 1;
                        popup_loader.dismiss();
                    }
                });


                e.printStackTrace();

            } catch (SocketException e) {


                // Java requires this catch to follow the ConnectException catch, because
                // ConnectException is a subclass of SocketException.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connectiontimeout), Toast.LENGTH_SHORT).show();
                        connectionTimeout = 1;
                        popup_loader.dismiss();
                    }
                });


                e.printStackTrace();
            } catch (IOException e) {
                // Other I/O errors leave connectionTimeout at 0; if the listing is still null,
                // onPostExecute shows the check-internet toast.
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The loader is dismissed first on every outcome.
            popup_loader.dismiss();
            // When a catch block has set the flag, its toast has already been shown, so nothing
            // more is done.
            if (connectionTimeout == 0) {

                if (mFileArray != null) {

                    //If directory folder doesn't exist
                    if (mFileArray.length == 0) {

                        // An empty listing is treated as a missing path. The delete-bookmark popup
                        // opens with error "yes" and the stored name, server, path and position.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.nosuchfileexists), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Home.this, Popup_bookmark_delete.class);
                        i.putExtra("bookmark_file_name", folder_name);
                        i.putExtra("server", ftp_server_name);
                        i.putExtra("pathname", path_clicked);
                        i.putExtra("error", "yes");
                        i.putExtra("position", bookmark_position);
                        startActivity(i);

                    }//if
                    else {

                        if (status) {

                            // Set to 1 when a plain file in the listing matches the bookmark name.
                            int fileindex = 0;
                            for (int i = 0; i < mFileArray.length; i++) {

                                // Only plain files are compared, so a bookmarked directory never
                                // takes the openfile branch.
                                if (mFileArray[i].getType() == FTPFile.FILE_TYPE) {

                                    // Compares the text after the last "/", in case a listed name
                                    // carries a path. "/docs/a.txt" gives "a.txt"; a bare "a.txt"
                                    // gives lastIndexOf -1, then +1 = 0, so the whole name is
                                    // used.
                                    if (mFileArray[i].getName().substring(mFileArray[i].getName().lastIndexOf("/") + 1).equals(folder_name)) {

                                        //File exists inside directory
                                        openfile(bookmark_position);
                                        // openfile runs here on the UI thread, using the client
                                        // that doInBackground logged in.
                                        fileindex = 1;
                                        break;
                                    }//if
                                }//if
                            }//for

                            if (fileindex == 0) {


                                //File doesnt exists inside directory
                                Intent i = new Intent(Home.this, File_List.class);
                                i.putExtra("pathname", ftp_connect_path);
                                i.putExtra("username", ftp_username);
                                i.putExtra("server", ftp_server_name);
                                i.putExtra("password", ftp_connect_password);
                                i.putExtra("port", "21");
                                if (!ftp_connect_path.equals("/")) {

                                    // The directory title is the last path segment, e.g.
                                    // "/docs/sub" gives "sub"; at the root the server name is used
                                    // as the title.
                                    folder_name = ftp_connect_path.substring(ftp_connect_path.lastIndexOf("/") + 1);
                                }//if
                                else {

                                    folder_name = ftp_server_name;
                                }//else
                                i.putExtra("folder_name", folder_name);
                                i.putExtra("server", ftp_server_name);
                                startActivity(i);
                            }//if
                        }//if
                        else {

                            // Login failed although the server answered and listing returned
                            // entries.
                            Log.d("", "Error: could not connect to host " + ftp_server_name);
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.failedtoconnect) + " " +
                                    ftp_server_name + " " + getResources().getString(R.string.checkceredentials), Toast.LENGTH_LONG).show();
                        }//else

                    }//else
                } else {

                    // Reached when there was no positive reply, or listing threw an IOException
                    // not caught by the specific handlers above.
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
                }
            }//if
        }//onPostExecute


    }

    //Function to show loader
    private void show_loader() {

        //Inflate layout_details
        LinearLayout viewGroup = findViewById(R.id.ll_loader);
        // Builds a full-screen popup with a spinning CircleProgressView and dims what lies behind
        // it. popup_loader is replaced on every call, and the task dismisses it on each outcome.
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.loader, viewGroup);
        mCircleView = popupView.findViewById(R.id.circleView);
        mCircleView.setVisibility(View.VISIBLE);
        mCircleView.spin();
        popup_loader = new PopupWindow(Home.this);
        popup_loader.setContentView(popupView);
        popup_loader.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.color.white));
        // This second call replaces the white background set just above, leaving an empty
        // BitmapDrawable as the background.
        popup_loader.setBackgroundDrawable(new BitmapDrawable());
        popup_loader.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        //To dim the background of popup
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            // On API levels above LOLLIPOP_MR1 the popup wraps its content one level deeper, so
            // the window's root view is the grandparent. Assigning flags replaces all other window
            // flags with FLAG_DIM_BEHIND, at a dim amount of 0.6.
            View container = (View) popup_loader.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = .6f;
            wm.updateViewLayout(container, p);

        }//if
        else {

            // On older API levels the content's direct parent is the popup's window root.
            View container = (View) popup_loader.getContentView().getParent();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = .6f;
            wm.updateViewLayout(container, p);
        }//else
    }//show_loader

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and returns true so the system does not handle
        // it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {

        // Only a press within 1000 ms of the previous one exits: it finishes this activity and
        // starts Exiter with FLAG_ACTIVITY_CLEAR_TOP. The lines after this block run on every
        // press, including the one that exits.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();

            Intent intent = new Intent(this, Exiter.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.backtext), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Repeats onCreate's loading, because onResume also runs after returning from the add,
        // edit and bookmark screens. The adapters and listeners are rebuilt so they read the fresh
        // lists.
        super.onResume();

        //Calling load Banner Add function
        if (sharedPreferenceManager.get_Remove_Ad()) {

            adView.setVisibility(View.GONE);
        } else {

            loadBannerAdd();
        }//else

        //Remove existing values from Shared preferenecs
        SharedPreferences prefs = getSharedPreferences("ftp_edit_server_details", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("server", "");
        editor.putString("username", "");
        editor.putString("display_name", "");
        editor.putString("password", "");
        editor.putString("path", "");
        editor.putInt("port", 0);
        editor.commit();

        // The lists are recreated because the click listeners set below read these fields when
        // clicked, so they always see the newest lists.
        username = new ArrayList<>();
        display_name = new ArrayList<>();
        server = new ArrayList<>();
        password = new ArrayList<>();
        pathname = new ArrayList<>();
        port = new ArrayList<>();
        arraylist_server_details.clear();
        arraylist_bookmark_details.clear();

        //Retrieve server details from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("ftp_connection_details", MODE_PRIVATE);
        size = sharedPreferences.getInt("size", 0);


        if (size != 0) {
            for (int i = 0; i < size; i++) {

                username.add(sharedPreferences.getString("username" + i, ""));
                display_name.add(sharedPreferences.getString("display_name" + i, ""));
                server.add(sharedPreferences.getString("server" + i, ""));
                password.add(sharedPreferences.getString("password" + i, ""));
                pathname.add(sharedPreferences.getString("pathname" + i, ""));
                port.add(sharedPreferences.getInt("port" + i, 0));
                //Adding server details to Arraylist of type all_server_details
                arraylist_server_details.add(new All_server_details(display_name.get(i), username.get(i), server.get(i), password.get(i), port.get(i),
                        pathname.get(i)));
            }//for
        }//if


        adapter_server_details = new Adapter_server_details(Home.this, arraylist_server_details);
        lv_connected_servers.setAdapter(adapter_server_details);

        //on click add button
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Put details into bundle of Intent
                SharedPreferences prefs = getSharedPreferences("ftp_edit_server_details", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("server", "");
                editor.putString("username", "");
                editor.putString("display_name", "");
                editor.putString("password", "");
                editor.putString("path", "");
                editor.putInt("port", 0);
                editor.putString("mode", "new");
                editor.putInt("position", 0);
                editor.commit();
                Intent i = new Intent(Home.this, FTP_Connection.class);
                startActivity(i);

            }
        });

        //On Item click listener of list view existing connections
        lv_connected_servers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tv_server = view.findViewById(R.id.tv_server);
                tv_username = view.findViewById(R.id.tv_username);

                //Retrieve text from listview item
                ftp_server_name = tv_server.getText().toString();
                ftp_username = tv_username.getText().toString();
                ftp_connect_password = password.get(position);
                ftp_connect_port = port.get(position);
                ftp_connect_path = pathname.get(position);
                folder_name = "";
                //If Root
                if (ftp_connect_path.equals("")) {

                    ftp_connect_path = "/";
                }//if

                //Check for internet connectivity
                if (cd.isConnectingToInternet()) {

                    new ftpconnection().execute();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                }//else
            }
        });


        //Retrieve Bookmark details from shared preferences
        SharedPreferences sharedPreferences_bookmark = getSharedPreferences("ftp_bookmark_details", MODE_PRIVATE);
        bookmark_size = sharedPreferences_bookmark.getInt("size", 0);

        //Drop previously loaded bookmark details before reloading them
        bookmark_file_name.clear();
        bookmark_pathname.clear();
        bookmark_server.clear();
        bookmark_password.clear();
        bookmark_username.clear();
        bookmark_port.clear();

        // The bookmark lists were cleared above; without that, each resume would append a second
        // copy of every bookmark and shift row positions away from the stored entries.
        if (bookmark_size != 0) {

            for (int i = 0; i < bookmark_size; i++) {


                bookmark_file_name.add(sharedPreferences_bookmark.getString("bookmark_file_name" + i, ""));
                bookmark_pathname.add(sharedPreferences_bookmark.getString("pathname" + i, ""));
                bookmark_server.add(sharedPreferences_bookmark.getString("server" + i, ""));
                bookmark_password.add(sharedPreferences_bookmark.getString("password" + i, ""));
                bookmark_username.add(sharedPreferences_bookmark.getString("username" + i, ""));
                bookmark_port.add(sharedPreferences_bookmark.getInt("port" + i, 0));
            }//for
        }//if

        if (bookmark_size != 0) {

            for (int i = 0; i < bookmark_size; i++) {
                //Adding bookmark details to Arraylist of type all_bookmark_details
                arraylist_bookmark_details.add(new All_bookmark_details(bookmark_file_name.get(i), bookmark_pathname.get(i), bookmark_server.get(i)));
            }//for
        }//if

        adapter_bookmark_details = new Adapter_bookmark_details(Home.this, arraylist_bookmark_details);
        lv_bookmarks.setAdapter(adapter_bookmark_details);


        //On Item click listener of listview for bookmark
        lv_bookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same path building as in onCreate: "/docs" with "a.txt" gives "/docs/a.txt", and
                // "/" with "a.txt" gives "/a.txt".
                bookmark_position = position;
                tv_server = view.findViewById(R.id.tv_server);
                tv_bookmark_file_name = view.findViewById(R.id.tv_bookmark_file_name);
                folder_name = tv_bookmark_file_name.getText().toString();
                tv_pathname = view.findViewById(R.id.tv_pathname);
                ftp_server_name = tv_server.getText().toString();
                path_clicked = tv_pathname.getText().toString();
                System.out.println("position in home" + position);
                ftp_connect_password = bookmark_password.get(position);
                ftp_connect_port = bookmark_port.get(position);
                ftp_username = bookmark_username.get(position);
                ftp_connect_path = bookmark_pathname.get(position);
                if (ftp_connect_path.equals("")) {

                    ftp_connect_path = "/";
                }//if
                else if (ftp_connect_path.equals("/")) {

                    ftp_connect_path = ftp_connect_path + folder_name;
                }//else if
                else {

                    ftp_connect_path = ftp_connect_path + "/" + folder_name;
                }//else

                if (cd.isConnectingToInternet()) {

                    new ftpconnection().execute();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                }

            }
        });

    }//onResume

    //Function to open file
    private void openfile(int position) {

        // Downloads the bookmarked file into FTPcache on external storage only when no cached copy
        // exists; an existing copy is reused as is. Any exception in this block is swallowed, and
        // the read below then reports a missing file.
        try {

            FTP_Connection.mFTPClient.enterLocalPassiveMode();
            FTP_Connection.mFTPClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
            // Changing into the bookmark's parent lets retrieveFile use the bare name.
            FTP_Connection.mFTPClient.changeWorkingDirectory(path_clicked);
            File cache_folder = new File(Environment.getExternalStorageDirectory() + "/" + "FTPcache");

            if (!cache_folder.exists()) {

                // mkdir creates just this one folder; its result is only printed.
                boolean success = cache_folder.mkdir();
                System.out.println("Make Directory" + success);
            }

            File cached_file = new File(Environment.getExternalStorageDirectory() + "/" + "FTPcache/", folder_name);
            if (!cached_file.exists()) {

                cached_file.createNewFile();

                // Downloads into the freshly created empty file.
                FileOutputStream output = new FileOutputStream(cached_file);
                boolean result = false;
                try {
                    result = FTP_Connection.mFTPClient.retrieveFile(folder_name, output);
                } finally {
                    // The finally block closes the stream and deletes the file when retrieval
                    // fails. Otherwise an empty file would be treated as a valid cached copy on
                    // the next open.
                    output.close();
                    if (!result) {
                        cached_file.delete();
                    }
                }

                Toast.makeText(getApplicationContext(), "result" + result, Toast.LENGTH_LONG).show();


            }//if
        } catch (Exception e) {
        }//catch

        //Open file to read
        String content = "";
        // Reads the cached file line by line, ending every line with "\n". For example, "a\r\nb"
        // becomes "a\nb\n", because readLine drops the line terminators.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "FTPcache/", folder_name);
        FileInputStream fstream = null;
        try {
            fstream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloadunsuccessful), Toast.LENGTH_SHORT).show();
            // Returns before any UI change when no cached file exists.
            return;
        }

        // Get the object of DataInputStream
        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;

        //Read File Line By Line

        try {
            while ((strLine = br.readLine()) != null) {
                content = content + strLine + "\n";
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Getting extension of the file
        String extension = "";

        // The extension is the text after the last dot, e.g. "report.PDF" gives "PDF", which is
        // lowercased before lookup. A name without a dot gives -1 and an empty extension, which
        // leads to the editor branch.
        int i = file.getName().lastIndexOf('.');
        if (i >= 0) {

            extension = file.getName().substring(i + 1);
        }

        //Getting the mime type of the file
        String mimevalue = "";

        String mimetype = "";
        if (!TextUtils.isEmpty(extension)) {
            // Returns null for unknown extensions; TextUtils.isEmpty treats null as empty.
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            System.out.println("mime" + mimetype);

            if (!TextUtils.isEmpty(mimetype)) {
                if (mimetype.startsWith("audio")) {
                    mimevalue = "audio/*";
                }//if
                else if (mimetype.startsWith("image")) {
                    mimevalue = "image/*";
                }//else if
                else if (mimetype.startsWith("video")) {
                    mimevalue = "video/*";
                }//else if
                else if (mimetype.startsWith("application")) {
                    mimevalue = "application/*";
                }//else if
            }//if
        }//if

        if (mimevalue.equals("audio/*") | mimevalue.equals("image/*") | mimevalue.equals("video/*") | mimevalue.equals("application/*")) {

            System.out.println("Content of file" + content);
            Toast.makeText(getBaseContext(), "file read", Toast.LENGTH_SHORT).show();
            List<Intent> targets = new ArrayList<>();

            Intent base = new Intent(Intent.ACTION_VIEW);
            //Set the cached file and its type
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            // The URI comes from FileProvider with the authority set to the package name plus
            // ".provider".
            base.setDataAndType(uri, mimevalue);

            // Each app that can view the type gets an explicit intent with
            // FLAG_GRANT_READ_URI_PERMISSION, which lets it read the content URI.
            List<ResolveInfo> candidates = getPackageManager().queryIntentActivities(base, 0);
            for (ResolveInfo candidate : candidates) {
                String packageName = candidate.activityInfo.packageName;
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(uri, mimevalue);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.setPackage(packageName);
                targets.add(target);
            }//for

            // The first explicit target becomes the chooser's main intent and the rest become
            // initial intents. With no candidates, the plain base intent is used.
            Intent chooser = Intent.createChooser(targets.isEmpty() ? base : targets.remove(0), getResources().getString(R.string.openwith));

            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            startActivity(chooser);

        }//if
        else {
            //change UI to Edit mode
            if (!content.equals("")) {
                //Show edittext
                //Hide add & action bar textview & search
                et_existing_file.setVisibility(View.VISIBLE);
                // Editor mode replaces the action bar icons with the file name and a close action.
                // Save stays hidden until the text changes.
                add.setVisibility(View.GONE);
                tv_actionbartext.setVisibility(View.GONE);
                et_search.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                logout.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                tv_actionbartext.setVisibility(View.GONE);
                //Show textviews for save & close
                tv_close_file.setVisibility(View.VISIBLE);
                tv_save_file.setVisibility(View.GONE);
                option_menu.setVisibility(View.GONE);
                tv_currentfile.setVisibility(View.VISIBLE);
                tv_currentfile.setText(folder_name);
                tv_currentfile.setTextColor(Color.parseColor("#FFFFFF"));
                tv_close_file.setTextColor(Color.parseColor("#FFFFFF"));
                tv_save_file.setTextColor(Color.parseColor("#FFFFFF"));

                //Setting  text value to edittext
                et_existing_file.setText(content);
            }//if
            else {
                //If no data
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.nocompatibledata), Toast.LENGTH_SHORT).show();
            }

        }//else


        //on text changed listener to edittext
        et_existing_file.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher is added after setText, so loading the content does not itself
                // reveal save. Save is hidden whenever the editor becomes empty.
                if (et_existing_file.getText().toString().equals("")) {

                    tv_save_file.setVisibility(View.GONE);
                } else {

                    tv_save_file.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Writes the edited text to an app-private file with the same name, then uploads it under
        // that name with the shared client.
        tv_save_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // At the root, the upload goes to the working directory that openfile set
                    // earlier; otherwise the handler changes to path_clicked + "/" before storing.
                    if (path_clicked.equals("/")) {
                        FTP_Connection.mFTPClient.enterLocalPassiveMode();
                        FTP_Connection.mFTPClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);

                        FileOutputStream outputStream = openFileOutput(folder_name, Context.MODE_PRIVATE);
                        OutputStreamWriter outStreamWriter = new OutputStreamWriter(outputStream);
                        outStreamWriter.write(et_existing_file.getText().toString());
                        outStreamWriter.flush();
                        outStreamWriter.close();

                        // getFileStreamPath gives the path of the private file just written;
                        // createNewFile has no effect when the file already exists.
                        File file1 = new File("" + getFileStreamPath(folder_name));
                        file1.createNewFile();
                        FileInputStream inputStream = new FileInputStream(file1);
                        String testname = file1.getName();
                        System.out.println("testname" + testname);
                        FTP_Connection.mFTPClient.storeFile(testname, inputStream);
                        inputStream.close();
                    }//if
                    else {
                        FTP_Connection.mFTPClient.enterLocalPassiveMode();
                        FTP_Connection.mFTPClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);

                        FileOutputStream outputStream = openFileOutput(folder_name, Context.MODE_PRIVATE);
                        OutputStreamWriter outStreamWriter = new OutputStreamWriter(outputStream);
                        outStreamWriter.write(et_existing_file.getText().toString());
                        outStreamWriter.flush();
                        outStreamWriter.close();

                        File file1 = new File("" + getFileStreamPath(folder_name.trim()));
                        file1.createNewFile();
                        FileInputStream inputStream = new FileInputStream(file1);
                        String testname = file1.getName();

                        FileInputStream in = new FileInputStream(file1);
                        FTP_Connection.mFTPClient.changeWorkingDirectory(path_clicked + "/");


                        FTP_Connection.mFTPClient.storeFile(testname, in);
                        in.close();
                        inputStream.close();

                    }//else

                } catch (IOException e) {
                    // A failed write or upload is only printed; the editor stays open with its
                    // text.
                    e.printStackTrace();
                    System.out.println("File uploading failed");

                }//catch


            }
        });
        //Click listener to close show alert box for delete
        tv_close_file.setOnClickListener(new View.OnClickListener() {
            // The close action asks for confirmation before the cached copy is deleted.
            @Override
            public void onClick(View v) {

                //Function to show alert box
                popup_close_file(Home.this, file);
            }
        });
    }//openfile

    //Function to show alert box
    private void popup_close_file(Activity activity, final File file) {
        //Inflate layout
        LinearLayout viewGroup1 = activity.findViewById(R.id.popup_close);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_close_file, viewGroup1);
        final PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(popupView);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The popup is the screen width minus 120 pixels, e.g. 1080 gives 960.
        popup.setWidth(width-120);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.color.white));
        // Makes the popup focusable so it takes input focus while shown.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        //To dim the background of popup
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = .6f;
            wm.updateViewLayout(container, p);

        }//if
        else {

            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = .6f;
            wm.updateViewLayout(container, p);
        }//else
        //onclick listener for ok button
        Button btnok = popupView.findViewById(R.id.btn_ok);
        btnok.setTextColor(Color.WHITE);
        btnok.setTypeface(Font.tf);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete the cached copy of the file

                if (FTP_Connection.mFTPClient.isConnected()) {


                    // Only runs when the shared client is still connected; otherwise OK does
                    // nothing and the popup stays open.
                    try {


                        // Deleting the cached copy makes the next open download the file again,
                        // since openfile downloads only when no cached file exists.
                        file.delete();
                        popup.dismiss();

                        //UI Changes
                        close_current_file_editor();


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }//if

            }
        });
        Button btncancel = popupView.findViewById(R.id.btn_cancel);
        btncancel.setTextColor(Color.WHITE);
        btncancel.setTypeface(Font.tf);
        //function for btncancel
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dismiss the popup
                popup.dismiss();
            }
        });

    }//popup_close_file

    //Close the popup file editor
    private void close_current_file_editor() {

        //Invisible EditText
        et_existing_file.setVisibility(View.GONE);
        // Hides the editor views and brings back the add button and the action bar text. Either
        // the logout or the back icon is shown as well, depending on the comparison below.
        tv_close_file.setVisibility(View.GONE);
        tv_save_file.setVisibility(View.GONE);
        tv_currentfile.setVisibility(View.GONE);
        //Visible Add button and ActionBar textview
        tv_actionbartext.setVisibility(View.VISIBLE);
        tv_close_file.setTypeface(Font.tf);
        tv_save_file.setTypeface(Font.tf);
        tv_currentfile.setTypeface(Font.tf);
        tv_actionbartext.setTypeface(Font.tf);
        if (pathname.equals("/")) {

            logout.setVisibility(View.VISIBLE);
        } else {

            back.setVisibility(View.VISIBLE);
        }
        add.setVisibility(View.VISIBLE);
        tv_actionbartext.setVisibility(View.VISIBLE);

    }//close_current_file_editor

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // Hashes the string's bytes in the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {

                // Masking with 0xFF turns a signed byte into 0..255, e.g. -1 becomes 255, i.e.
                // "ff". Values below 16 are padded, so 10 gives "0a". Sixteen bytes give 32
                // lowercase hex characters. If MD5 is unavailable, the method returns "".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    //Banner Add
    AdView adView;
    /**
     * Hashes the device's ANDROID_ID with md5 and stores it in uppercase in deviceId. It then
     * loads a plain banner request, kept in the static adRequest. The listener shows the banner
     * once an ad loads and hides it if loading fails.
     */
    private void loadBannerAdd() {
        android_id = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        deviceId = md5(android_id).toUpperCase();

        adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                adView.setVisibility(View.GONE);
            }
        });
    }//loadBannerAdd

}

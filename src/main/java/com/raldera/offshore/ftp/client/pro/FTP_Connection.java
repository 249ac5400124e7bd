/*
 * Collects FTP server details in a form, tests them with an Apache Commons Net client on a
 * background task, and then either opens the File_List screen or saves the entry to the
 * saved-connection store. onCreate fills the form from the "ftp_edit_server_details" preferences
 * and chooses new or edit mode. The Connect button goes through showInterstitial, which shows or
 * preloads an interstitial ad and reaches connect(); that copies the form into static fields and
 * runs ftpconnection. The Save/Update button runs ftpsave_connection, which, once login succeeds,
 * writes six parallel static lists back to "ftp_connection_details". The status and
 * connectionTimeout fields carry each attempt's outcome from doInBackground to onPostExecute.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldera.offshore.ftp.client.pro.Notification.MyApplication;
import com.raldera.offshore.ftp.client.pro.Utils.ConnectionDetector;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.NetworkRequestCheckListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTP_Connection extends AppCompatActivity {
    /**
     * Static connection values are written on the main thread just before a task starts and are
     * then read by that task on its worker thread.
     */
    public static String display_name="";
    public static String username="",password="";
    static public String  server="";
    /**
     * The port is parsed only when its field is non-empty, so an empty field leaves the previous
     * value in place (0 before any parse).
     */
    static public int port;
    ImageView add,search,close,settings,logout,option_menu,back;
    /**
     * A new client is created on every attempt and left connected and logged in after a success;
     * it is held in a public static field that other classes can reach.
     */
    public static FTPClient mFTPClient;
    TextView tv_actionbartext,tv_actionbartext1;
    EditText et_display_name,et_search, et_username,et_password,et_port,et_path,et_server;
    Button btn_connect,btn_save_connect;
    /**
     * Reset to false at the start of each task and set only from the return value of login;
     * onPostExecute reads it to choose the success or failure path.
     */
    boolean status=false;
    ProgressDialog pdia;
    ArrayList<String> arraylist_status=new ArrayList<>();
    ArrayList<String> arraylist_protocol=new ArrayList<>();
    /**
     * 0 means no socket-level error occurred; the catch handlers in ftpconnection set it to 1 so
     * that onPostExecute skips its own messages.
     */
    int connectionTimeout=0;
    String pathname="";
    CircleProgressView mCircleView;
    PopupWindow popup_loader;
    ProgressDialog progressDialog;
    ConnectionDetector cd;
    AdView adView;
    public static AdRequest adRequest;
    String android_id,deviceId;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The initial "new" is replaced in onCreate by the stored mode, or by "" when none is stored.
     */
    String edit_display_name="",edit_server_name="",edit_password="",edit_path="",edit_username="",mode="new";
    /**
     * position indexes the parallel lists in edit mode; edit_port 0 means no stored port.
     */
    Integer position,edit_port;
    /**
     * The six lists are parallel: index i in each one describes the same saved connection, and
     * ftpsave_connection keeps them the same length by always changing all six together.
     */
    public static ArrayList<String> arraylist_display_name=new ArrayList<>();
    public static ArrayList<String> arraylist_server=new ArrayList<>();
    public static ArrayList<String> arraylist_username=new ArrayList<>();
    public static ArrayList<String> arraylist_password=new ArrayList<>();
    public static ArrayList<Integer> arraylist_port=new ArrayList<>();
    public static ArrayList<String> arraylist_pathname=new ArrayList<>();
    SharedPreferenceManager sharedPreferenceManager;
    LinearLayout ll_connect,ll_save_connect;

    /**
     * Builds the custom action bar, asks for storage permission, hooks up ads and analytics,
     * pre-fills the form, and wires the back, Connect and Save buttons.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_connection);
        // Keeps the screen awake while this activity is showing, so a slow connection attempt is
        // not cut off by the display turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ll_connect=findViewById(R.id.ll_connect);
        ll_save_connect=findViewById(R.id.ll_save_connect);

        LayoutInflater mInflater = getLayoutInflater();
        // The custom bar is inflated with no parent and installed with DISPLAY_SHOW_CUSTOM, which
        // replaces the default title area.
        View mCustomView = mInflater.inflate(R.layout.customactionbar, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        sharedPreferenceManager =new SharedPreferenceManager(this);
        // On API 23 and later, if either storage permission is missing, only READ_EXTERNAL_STORAGE
        // is requested, with request code 200; onRequestPermissionsResult handles the answer.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  && (!weHavePermissionTowriteExternalStorage() || !weHavePermissionToReadExternalStorage())) {
            if (shouldAskPermission()) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        }

        // Of the shared action-bar icons, only back is shown on this screen; the others are hidden
        // one by one below.
        back=findViewById(R.id.actionbaricon_back);
        back.setVisibility(View.VISIBLE);
        add=findViewById(R.id.actionbaricon_add);
        add.setVisibility(View.GONE);
        option_menu=findViewById(R.id.actionbaricon_dots);
        option_menu.setVisibility(View.GONE);
        logout=findViewById(R.id.actionbaricon_logout);
        logout.setVisibility(View.GONE);
        settings=findViewById(R.id.actionbaricon_settings);
        settings.setVisibility(View.GONE);
        et_search=findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        close=findViewById(R.id.actionbaricon_close);
        close.setVisibility(View.GONE);
        search=findViewById(R.id.actionbaricon_search);
        search.setVisibility(View.GONE);

        tv_actionbartext=findViewById(R.id.tv_actionbartext);
        tv_actionbartext.setVisibility(View.GONE);
        tv_actionbartext1=findViewById(R.id.tv_actionbartext1);
        tv_actionbartext1.setVisibility(View.VISIBLE);
        // tv_actionbartext1 is the only visible title, set to the new-connection label.
        tv_actionbartext1.setText(getResources().getString(R.string.newftpconnection));
        tv_actionbartext1.setTextColor(getApplication().getResources().getColor(R.color.white));

        adView = findViewById(R.id.adView);
        cd=new ConnectionDetector(this);
        pdia = new ProgressDialog(this);
        et_server = findViewById(R.id.et_server);
        et_display_name = findViewById(R.id.et_display_name);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        et_port = findViewById(R.id.et_port);
        et_path = findViewById(R.id.et_path);
        btn_connect = findViewById(R.id.btn_connect);
        btn_save_connect = findViewById(R.id.btn_save_connect);

        // Applies the typeface held in Font.tf to the titles, most inputs and both buttons.
        tv_actionbartext.setTypeface(Font.tf);
        tv_actionbartext1.setTypeface(Font.tf);
        et_display_name.setTypeface(Font.tf);
        et_password.setTypeface(Font.tf);
        et_path.setTypeface(Font.tf);
        et_port.setTypeface(Font.tf);
        et_server.setTypeface(Font.tf);
        et_search.setTypeface(Font.tf);
        btn_connect.setTypeface(Font.tf);
        btn_save_connect.setTypeface(Font.tf);

        // One analytics event with a fixed item id and name is logged each time the activity is
        // created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FTP_Connection Opened");

        mFirebaseAnalytics.logEvent("FTP_Connection", bundle);

        // When the remove-ad flag is set, the banner is hidden and never requested.
        if(sharedPreferenceManager.get_Remove_Ad())
        {
            adView.setVisibility(View.GONE);
        }
        else
        {
            loadBannerAdd();
        }
        // Reads the prefill values. Missing keys fall back to "" and 0, so an empty store gives an
        // empty form with path "/" and port 21.
        SharedPreferences sharedPreferences = getSharedPreferences("ftp_edit_server_details", MODE_PRIVATE);
        edit_server_name=sharedPreferences.getString("server","");
        edit_username=sharedPreferences.getString("username","");
        edit_display_name=sharedPreferences.getString("display_name","");
        edit_password=sharedPreferences.getString("password","");
        edit_path=sharedPreferences.getString("path","");
        edit_port=sharedPreferences.getInt("port",0);
        mode=sharedPreferences.getString("mode","");
        position=sharedPreferences.getInt("position",0);

        // Edit mode is chosen when the stored mode equals the R.string.edittext resource; it hides
        // the Connect row and relabels the save button. ftpsave_connection makes its own choice by
        // comparing mode with the literal "edit".
        if (mode.equals(getResources().getString(R.string.edittext))) {
            ll_connect.setVisibility(View.GONE);
            btn_save_connect.setText(getResources().getString(R.string.update));
        } else {
            btn_save_connect.setText(getResources().getString(R.string.saveconnect));
            ll_connect.setVisibility(View.VISIBLE);
        }

        et_server.setText(edit_server_name);
        et_display_name.setText(edit_display_name);
        et_password.setText(edit_password);
        et_path.setText(edit_path);
        // An empty stored path is shown as the root "/".
        if(edit_path.equals(""))
        {
            et_path.setText("/");
        }
        // A stored port of 0 means none was saved, so the field shows the FTP default 21; a stored
        // 2121 is shown as "2121".
        if(edit_port == 0)
        {
            et_port.setText("21");
        }
        else {
            et_port.setText(edit_port.toString());
        }
        et_username.setText(edit_username);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_connect.setTextColor(Color.parseColor("#FFFFFF"));
        btn_save_connect.setTextColor(Color.parseColor("#FFFFFF"));
        // Connect does not connect directly: showInterstitial decides whether an ad is shown
        // first, and connect() runs either at once or from the ad's close listener.
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });
        btn_save_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the form into the static fields the same way connect() does, so
                // ftpsave_connection works from the values on screen at the moment of the click.
                display_name = et_display_name.getText().toString();
                username = et_username.getText().toString();
                server = et_server.getText().toString();
                if (!et_port.getText().toString().equals("")) {
                    // Integer.parseInt throws NumberFormatException on text that is not a plain
                    // integer, such as "21a".
                    port = Integer.parseInt(et_port.getText().toString());
                }

                password = et_password.getText().toString();
                pathname = et_path.getText().toString();

                // An empty path becomes "/", so the listing and the stored entry always have a
                // path.
                if(pathname.equals(""))
                {
                    pathname="/";
                }

                // The ConnectionDetector check runs before any task starts; with no network, only
                // a toast is shown and nothing is saved.
                if(cd.isConnectingToInternet()) {
                    new ftpsave_connection().execute();
                }
                else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.interneterror),Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * True on API 23 and later, where runtime permission requests exist.
     */
    private boolean shouldAskPermission() {
        return (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    private boolean weHavePermissionTowriteExternalStorage() {
        int result = ContextCompat.checkSelfPermission(FTP_Connection.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private boolean weHavePermissionToReadExternalStorage() {
        int result = ContextCompat.checkSelfPermission(FTP_Connection.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Only request code 200 is handled. An empty grantResults array makes the index throw, and the
     * surrounding try swallows that, so no toast appears in that case.
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        try {
            switch (code) {
                case 200:
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (!granted) {
                        Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Preloads the interstitial and installs its listener each time the screen returns, unless ads
     * are removed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!sharedPreferenceManager.get_Remove_Ad()) {
            // A load is requested only when no ad is loaded or loading, and only after
            // ConnectionBuddy confirms network access; onNoResponse does nothing, so no load
            // happens offline.
            if (MyApplication.interstitial!=null && !MyApplication.interstitial.isLoaded() && !MyApplication.interstitial.isLoading()) {
                ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {
                    @Override
                    public void onResponseObtained() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        MyApplication.interstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onNoResponse() {

                    }
                });

            }
        }
        // Closing the ad reloads the next one and then calls connect(), which is how a Connect
        // click that showed an ad goes on to the FTP attempt.
        if(!sharedPreferenceManager.get_Remove_Ad()) {
            MyApplication.interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    MyApplication.interstitial.loadAd(adRequest);
                    connect();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (MyApplication.interstitial!=null && !MyApplication.interstitial.isLoading()) {
                        ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {
                            @Override
                            public void onResponseObtained() {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                MyApplication.interstitial.loadAd(adRequest);
                            }

                            @Override
                            public void onNoResponse() {

                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Requests the banner in the background; the banner becomes visible only after a successful
     * load and stays hidden if loading fails.
     */
    private void loadBannerAdd() {

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // deviceId is the upper-case hex MD5 of the device's ANDROID_ID, built with md5 below.
        deviceId = md5(android_id).toUpperCase();
         // The request is stored in the public static adRequest field.
         adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Shows a full-screen, focusable popup with a spinning CircleProgressView; each task calls
     * this from onPreExecute and dismisses popup_loader in onPostExecute, so this must run first
     * to create it.
     */
    private void show_loader() {
        LinearLayout viewGroup = findViewById(R.id.ll_loader);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.loader, viewGroup);
        mCircleView = popupView.findViewById(R.id.circleView);
        mCircleView.setVisibility(View.VISIBLE);
        mCircleView.spin();
        popup_loader = new PopupWindow(FTP_Connection.this);
        popup_loader.setContentView(popupView);
        popup_loader.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.color.white));
        popup_loader.setFocusable(true);
        // This second background drawable replaces the white one set just above.
        popup_loader .setBackgroundDrawable(new BitmapDrawable());
        popup_loader.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup; the popup's container view sits one level higher on newer APIs
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Assigning flags, rather than adding to them, leaves FLAG_DIM_BEHIND as the only
            // window flag; dimAmount 0.6 darkens the content behind to 60 percent.
            View container = (View) popup_loader.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        } else {
            View container = (View) popup_loader.getContentView().getParent();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

    }
    /**
     * Copies the form into the static fields, defaults the path to "/", and starts ftpconnection
     * only when ConnectionDetector reports network access; otherwise it shows an error toast.
     */
    public void connect(){
        display_name = et_display_name.getText().toString();
        username = et_username.getText().toString();
        server = et_server.getText().toString();
        if(!et_port.getText().toString().equals(""))
        {
            port = Integer.parseInt(et_port.getText().toString());
        }

        password = et_password.getText().toString();
        pathname = et_path.getText().toString();
        if(pathname.equals(""))
        {
            pathname="/";
        }

        // Debug output of the connection values; the password is not printed.
        System.out.println("username" + username);
        System.out.println("server" + server);
        System.out.println("port" + port);
        System.out.println("pathname"+pathname);

        if(cd.isConnectingToInternet()) {
                new ftpconnection().execute();
        }
        else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.interneterror),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns the MD5 digest of s as lowercase hex, or "" if the MD5 algorithm is unavailable; a
     * null s throws a NullPointerException at getBytes.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so the same text gives the same hash
            // only when the charset is the same.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending; byte 0x0A gives "a",
                // which the loop pads to "0a", so 16 bytes always give 32 hex characters.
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

    /**
     * Tests the entered details by logging in and listing the path; the entry is added or updated
     * only when login succeeds.
     */
    public class ftpsave_connection extends AsyncTask<Boolean, Object, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            show_loader();
        }

        @Override
        protected Void doInBackground(Boolean... params) {

            try {
                status = false;
                mFTPClient = new FTPClient();
                // Opens the control connection to the static server and port; a connection failure
                // throws and lands in the catch below with status still false.
                mFTPClient.connect(server, port);
                // Login is attempted only when the server's greeting is a 2xx completion reply.
                if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
                    // status is assigned straight from login. An exception in the later steps,
                    // such as listing a missing path, leaves it true, so the entry is still saved.
                    status = mFTPClient.login(username, password);
                    mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    // Passive mode makes the client open the data connections, which the directory
                    // listing below needs.
                    mFTPClient.enterLocalPassiveMode();
                    // Only the length of the listing is used, for the log; the files themselves
                    // are not kept.
                    FTPFile[] mFileArray = mFTPClient.listFiles(pathname);
                    Log.e("Size",String.valueOf(mFileArray.length));
                }
            } catch (Exception e) {
                // Any exception is logged and ends the attempt; onPostExecute then reports failure
                // unless login had already returned true.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The loader is dismissed before either branch, so it closes on success and on
            // failure.
            popup_loader.dismiss();
            if(status){
                // Edit mode replaces entry position in every list, rewrites the whole store and
                // closes this screen; for example, position 2 overwrites the third saved
                // connection.
                if (mode.equals("edit")) {

                    if(arraylist_display_name.size()>=position)
                    {
                        arraylist_display_name.set(position, display_name);
                    }
                    if(arraylist_server.size()>=position)
                    {
                        arraylist_server.set(position, server);
                    }
                    if(arraylist_username.size()>=position)
                    {
                        arraylist_username.set(position, username);
                    }
                    if(arraylist_password.size()>=position)
                    {
                        arraylist_password.set(position, password);
                    }
                    if(arraylist_port.size()>=position)
                    {
                        arraylist_port.set(position, port);
                    }
                    if(arraylist_pathname.size()>=position)
                    {
                        arraylist_pathname.set(position, pathname);
                    }
                    // Each entry i is written under keys such as "server0" and "server1", and
                    // "size" tells readers how many indexes to read back; keys at indexes beyond
                    // size are left as they were.
                    SharedPreferences.Editor editor_host = getSharedPreferences("ftp_connection_details", MODE_PRIVATE).edit();

                    for (int i = 0; i < arraylist_display_name.size(); i++) {
                        editor_host.putString("display_name" + i, arraylist_display_name.get(i));
                    }
                    for (int i = 0; i < arraylist_username.size(); i++) {
                        editor_host.putString("username" + i, arraylist_username.get(i));
                    }
                    for (int i = 0; i < arraylist_server.size(); i++) {
                        editor_host.putString("server" + i, arraylist_server.get(i));
                    }
                    for (int i = 0; i < arraylist_password.size(); i++) {
                        editor_host.putString("password" + i, arraylist_password.get(i));
                    }
                    for (int i = 0; i < arraylist_port.size(); i++) {
                        editor_host.putInt("port" + i, arraylist_port.get(i));
                    }
                    for (int i = 0; i < arraylist_pathname.size(); i++) {
                        editor_host.putString("pathname" + i, arraylist_pathname.get(i));
                    }
                    editor_host.putInt("size", arraylist_server.size());
                    // commit writes synchronously, so the store is already updated when finish()
                    // returns control to the earlier screen.
                    editor_host.commit();
                    finish();
                }
                else
                {
                    // A new entry is appended to each list, so it gets index equal to the old
                    // size; with 3 saved connections, it becomes index 3 and "size" becomes 4.
                    arraylist_display_name.add(display_name);
                    arraylist_server.add(server);
                    arraylist_username.add(username);
                    arraylist_password.add(password);
                    arraylist_port.add(port);
                    arraylist_pathname.add(pathname);

                    SharedPreferences.Editor editor_host = getSharedPreferences("ftp_connection_details", MODE_PRIVATE).edit();

                    for (int i = 0; i < arraylist_display_name.size(); i++) {
                        editor_host.putString("display_name" + i, arraylist_display_name.get(i));
                    }
                    for (int i = 0; i < arraylist_username.size(); i++) {
                        editor_host.putString("username" + i, arraylist_username.get(i));
                    }
                    for (int i = 0; i < arraylist_server.size(); i++) {
                        editor_host.putString("server" + i, arraylist_server.get(i));
                    }
                    for (int i = 0; i < arraylist_password.size(); i++) {
                        editor_host.putString("password" + i, arraylist_password.get(i));
                    }
                    for (int i = 0; i < arraylist_port.size(); i++) {
                        editor_host.putInt("port" + i, arraylist_port.get(i));
                    }
                    for (int i = 0; i < arraylist_pathname.size(); i++) {
                        editor_host.putString("pathname" + i, arraylist_pathname.get(i));
                    }
                    editor_host.putInt("size", arraylist_server.size());
                    editor_host.commit();
                    // After saving, the file list opens with the connection values as extras; this
                    // activity is not finished, so back returns here.
                    Intent fileexpIntent = new Intent(FTP_Connection.this, File_List.class);
                    fileexpIntent.putExtra("pathname", pathname);
                    fileexpIntent.putExtra("username", username);
                    fileexpIntent.putExtra("server", server);
                    fileexpIntent.putExtra("password", password);
                    fileexpIntent.putExtra("port", port);
                    startActivity(fileexpIntent);
                }
            }
            else{
                // On failure nothing is stored; the toast joins the failed and could-not-connect
                // texts with the server name.
                Log.d("","Error: could not connect to host "+server );
                Toast.makeText(getBaseContext(), getResources().getString(R.string.failed)+getResources().getString(R.string.couldnotconnecttext)+server, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Connects and logs in with the form's values but saves nothing, and it tells socket-level
     * errors apart from a refused login.
     */
    public class ftpconnection extends AsyncTask<Boolean, Object, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            show_loader();
        }

        @Override
        protected Void doInBackground(Boolean... params) {

            try {

                // Both flags are reset so that the result of an earlier run cannot leak into this
                // one.
                connectionTimeout=0;
                status = false;
                mFTPClient = new FTPClient();
                mFTPClient.connect(server, port);
                // As in the save task, login runs only after a 2xx greeting, and status keeps the
                // login result even if the later steps throw.
                if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
                    status = mFTPClient.login(username, password);
                    mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    mFTPClient.enterLocalPassiveMode();
                    FTPFile[] mFileArray = mFTPClient.listFiles(pathname);
                    Log.e("Size",String.valueOf(mFileArray.length));
                }
            } catch (ConnectException e) {
                // Toast needs the main thread, so it is posted there. The flag is set inside the
                // same Runnable, which is queued before doInBackground returns, so it runs before
                // onPostExecute reads the flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.connectiontimeout),Toast.LENGTH_SHORT).show();
                        connectionTimeout=1;
                    }
                });
       
        
            }
            catch (SocketTimeoutException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.connectiontimeout),Toast.LENGTH_SHORT).show();
                        connectionTimeout=1;
                    }
                });
           
                e.printStackTrace();
            }catch (SocketException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.connectiontimeout),Toast.LENGTH_SHORT).show();
                        connectionTimeout=1;
                    }
                });
           
                e.printStackTrace();
            }
             catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            popup_loader.dismiss();
            // When a socket-error toast has already been shown, nothing more is shown and no
            // screen is opened.
            if(connectionTimeout==0) {

                if (status) {
                    // The same connection values as in the save task are passed to File_List as
                    // extras.
                    Intent fileexpIntent = new Intent(FTP_Connection.this, File_List.class);
                    fileexpIntent.putExtra("pathname", pathname);
                    fileexpIntent.putExtra("server", server);
                    fileexpIntent.putExtra("username", username);
                    fileexpIntent.putExtra("password", password);
                    fileexpIntent.putExtra("port", port);
                    startActivity(fileexpIntent);
                } else {
                    Log.d("", "Error: could not connect to host " + server);
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.couldnotconnect) + server, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * With ads removed, it connects at once. When an ad is loaded, it only shows the ad, and the
     * onAdClosed listener from onResume calls connect(). Otherwise it asks for a new ad, if none
     * is loading, and connects right away.
     */
    public void showInterstitial() {
        if(sharedPreferenceManager.get_Remove_Ad())
        {
            connect();
        } else {
            if ( MyApplication.interstitial!=null && MyApplication.interstitial.isLoaded()) {
                MyApplication.interstitial.show();
            } else {
                // The load request waits for ConnectionBuddy's network check, while connect()
                // below runs without waiting for it.
                if (!MyApplication.interstitial.isLoading()) {
                    ConnectionBuddy.getInstance().hasNetworkConnection(new NetworkRequestCheckListener() {
                        @Override
                        public void onResponseObtained() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            MyApplication.interstitial.loadAd(adRequest);
                        }

                        @Override
                        public void onNoResponse() {

                        }
                    });

                }
                connect();
            }
        }
    }
}

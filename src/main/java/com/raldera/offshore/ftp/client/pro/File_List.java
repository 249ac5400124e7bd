/*
 * Browses one folder of an FTP server at a time. Each listing runs in list_folder, off the UI
 * thread, through the shared FTP_Connection.mFTPClient. A dimmed spinner popup shows while it
 * runs, and only a successful listing moves current_path and replaces mFileArray. show_files then
 * rebuilds the list and grid entries from mFileArray under the current view, select mode and
 * search text, so switching from the menu redraws without another server call. Back climbs one
 * folder per press until it reaches "/".
 */
package com.raldera.offshore.ftp.client.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.raldera.offshore.ftp.client.pro.Adapters.Adapter_allFiles;
import com.raldera.offshore.ftp.client.pro.Adapters.Adapter_allFiles_gv;
import com.raldera.offshore.ftp.client.pro.Adapters.All_files;
import com.raldera.offshore.ftp.client.pro.Adapters.All_files_gv;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPFile;

/**
 * The remote file browser. Lists a folder through the signed-in FTP_Connection.mFTPClient as a list
 * or a grid; a tap on a folder opens it, Back goes to the parent folder and, at "/", the logout icon
 * signs out. The dots menu switches the view, turns select mode on or off, downloads the checked
 * files and shows the downloads folder.
 */
public class File_List extends AppCompatActivity {
    /**
     * The downloads list, shown in place of the file views by the Downloads menu item; while it is
     * visible, Back returns to the listing instead of going up a folder.
     */
    public static ListView lv_downloads;
    ListView lv_files;
    GridView gv_files;
    ImageView add, search, close, settings, logout, option_menu, back;
    TextView tv_actionbartext, tv_actionbartext1;
    EditText et_search;
    /**
     * current_path is the folder last listed with success, with "/" as the root; server names the
     * root in the title and in the failure toast; folder_name is used only for the first title.
     */
    String current_path, server, folder_name;
    // "list" or "grid"; select_mode is R.string.set while the checkboxes show, else "".
    String view = "list", select_mode = "";
    /**
     * The last successful listing, kept so show_files can redraw after a view or select-mode
     * change without asking the server again; it is empty until the first listing arrives.
     */
    FTPFile[] mFileArray = new FTPFile[0];
    /**
     * Both lists are built together from mFileArray in the same order, so index i names the same
     * entry in both; the download loop in menu_action relies on that.
     */
    ArrayList<All_files> arraylist_files = new ArrayList<>();
    ArrayList<All_files_gv> arraylist_files_gv = new ArrayList<>();
    Adapter_allFiles adapter_allFiles;
    Adapter_allFiles_gv adapter_allFiles_gv;
    /**
     * A new popup is created by each show_loader call and dismissed in list_folder.onPostExecute.
     */
    PopupWindow popup_loader;
    CircleProgressView mCircleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list);
        // Keeps the display awake while this screen is in front, so it does not sleep during a
        // slow listing or download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Replaces the plain title bar with the shared custom bar; the icons are then shown or
        // hidden to fit this screen, and show_files toggles back and logout again for the root.
        View mCustomView = getLayoutInflater().inflate(R.layout.customactionbar, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        back = findViewById(R.id.actionbaricon_back);
        add = findViewById(R.id.actionbaricon_add);
        add.setVisibility(View.GONE);
        settings = findViewById(R.id.actionbaricon_settings);
        settings.setVisibility(View.GONE);
        option_menu = findViewById(R.id.actionbaricon_dots);
        option_menu.setVisibility(View.VISIBLE);
        logout = findViewById(R.id.actionbaricon_logout);
        search = findViewById(R.id.actionbaricon_search);
        search.setVisibility(View.VISIBLE);
        close = findViewById(R.id.actionbaricon_close);
        close.setVisibility(View.GONE);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        tv_actionbartext1 = findViewById(R.id.tv_actionbartext1);
        tv_actionbartext1.setVisibility(View.GONE);
        tv_actionbartext = findViewById(R.id.tv_actionbartext);
        tv_actionbartext.setVisibility(View.VISIBLE);
        tv_actionbartext.setTextColor(Color.WHITE);
        tv_actionbartext.setTypeface(Font.tf);
        et_search.setTypeface(Font.tf);

        lv_files = findViewById(R.id.lv_files);
        gv_files = findViewById(R.id.gv_files);
        lv_downloads = findViewById(R.id.lv_downloads);

        // The caller must pass these extras; "pathname" is the folder opened first. Without
        // "folder_name" the title shows the server until the first listing sets it from the path.
        Bundle extras = getIntent().getExtras();
        current_path = extras.getString("pathname");
        server = extras.getString("server");
        folder_name = extras.getString("folder_name");
        tv_actionbartext.setText(folder_name == null ? server : folder_name);

        // List and grid taps both go to open(), which looks the position up in arraylist_files.
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(position);
            }
        });
        gv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(position);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Logs out and disconnects, then returns to Home whatever the outcome, because an
        // IOException is only printed. CLEAR_TOP removes the screens above Home from the stack.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FTP_Connection.mFTPClient.logout();
                    FTP_Connection.mFTPClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(File_List.this, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Swaps the title for the search field and the search icon for the close icon; close
        // reverses this.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setVisibility(View.GONE);
                tv_actionbartext.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                et_search.requestFocus();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher with an empty string, so both adapters get
                // the empty filter before the field hides.
                et_search.setText("");
                et_search.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                tv_actionbartext.setVisibility(View.VISIBLE);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both adapters get the same text so a view switch keeps the filter; the null
                // check covers typing before the first listing has built the adapters.
                if (adapter_allFiles != null) {
                    adapter_allFiles.filter(s.toString());
                    adapter_allFiles_gv.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_menu(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists once the window is shown (the loader popup needs it), and again after a rename or
        // delete popup closes, so the listing shows the change.
        lv_files.post(new Runnable() {
            @Override
            public void run() {
                new list_folder(current_path).execute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Checked in order: from the downloads view, redraw the listing without a server call;
        // below the root, list the parent folder; at "/", leave the screen.
        if (lv_downloads.getVisibility() == View.VISIBLE) {
            show_files();
        } else if (!current_path.equals("/")) {
            // Parent path example: in "/pub/docs" the last "/" is at 4, giving "/pub"; in "/pub"
            // it is at 0, and a path with no "/" gives -1, and both of those map to "/".
            int i = current_path.lastIndexOf("/");
            new list_folder(i <= 0 ? "/" : current_path.substring(0, i)).execute();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only folders are opened; a tap on a file does nothing here. An entry counts as a folder when
     * its icon is R.drawable.folder.
     */
    private void open(int position) {
        All_files file = arraylist_files.get(position);
        if (file.getImage() == R.drawable.folder) {
            // Joins the path without doubling the slash: "/" plus "pub" gives "/pub", and "/pub"
            // plus "docs" gives "/pub/docs".
            new list_folder((current_path.endsWith("/") ? current_path : current_path + "/") + file.getName()).execute();
        }
    }

    /**
     * Lists one folder in the background. execute() passes no parameters; the path comes from the
     * constructor and becomes current_path only in onPostExecute.
     */
    public class list_folder extends AsyncTask<Boolean, Object, Void> {
        String path;
        FTPFile[] files;

        list_folder(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            show_loader();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                // On an IOException, files stays null, and onPostExecute treats that as a failure.
                files = FTP_Connection.mFTPClient.listFiles(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            popup_loader.dismiss();
            // On failure the toast names the server and current_path stays as it was, so the
            // previous listing remains on screen. On success the path and entries are stored
            // before show_files redraws.
            if (files == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.failedtoconnect) + " " + server, Toast.LENGTH_LONG).show();
            } else {
                current_path = path;
                mFileArray = files;
                show_files();
            }
        }
    }

    /** Builds the entries of the listing in the current view and select mode and shows them. */
    private void show_files() {
        // Both lists are cleared and refilled in one loop so their indexes stay aligned.
        arraylist_files.clear();
        arraylist_files_gv.clear();
        // Day, short month name, year and 12-hour time with AM/PM; an entry with no timestamp gets
        // an empty date.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        for (FTPFile file : mFileArray) {
            String date = file.getTimestamp() == null ? "" : format.format(file.getTimestamp().getTime());
            // Folders always get the folder icon, which open() and the download check later use as
            // the folder test; files get an icon chosen from their name.
            Integer image = file.isDirectory() ? R.drawable.folder : Adapter_allFiles.file_icon(this, file.getName());
            arraylist_files.add(new All_files(file.getName(), file.getSize(), date, image, current_path, view, select_mode));
            arraylist_files_gv.add(new All_files_gv(file.getName(), file.getSize(), date, image, current_path, view, select_mode));
        }
        // New adapters are made on each call, so a search text that is already typed is applied to
        // them again below.
        adapter_allFiles = new Adapter_allFiles(this, arraylist_files);
        adapter_allFiles_gv = new Adapter_allFiles_gv(this, arraylist_files_gv);
        lv_files.setAdapter(adapter_allFiles);
        gv_files.setAdapter(adapter_allFiles_gv);
        if (et_search.getText().length() > 0) {
            adapter_allFiles.filter(et_search.getText().toString());
            adapter_allFiles_gv.filter(et_search.getText().toString());
        }
        lv_files.setVisibility(view.equals("list") ? View.VISIBLE : View.GONE);
        gv_files.setVisibility(view.equals("grid") ? View.VISIBLE : View.GONE);
        lv_downloads.setVisibility(View.GONE);
        // The title is the last path segment, for example "docs" for "/pub/docs", and the server
        // name at "/". Back shows only below the root and logout only at the root.
        tv_actionbartext.setText(current_path.equals("/") ? server : current_path.substring(current_path.lastIndexOf("/") + 1));
        back.setVisibility(current_path.equals("/") ? View.GONE : View.VISIBLE);
        logout.setVisibility(current_path.equals("/") ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the dots menu from the current state: the first item offers the other view, the
     * second turns select mode on or off, "download selected" appears only in select mode, and
     * Downloads is always last.
     */
    private void show_menu(View anchor) {
        final ArrayList<String> items = new ArrayList<>();
        items.add(getString(view.equals("list") ? R.string.gridview : R.string.listview));
        items.add(getString(select_mode.equals("") ? R.string.selectmode : R.string.cancelselection));
        if (!select_mode.equals("")) {
            items.add(getString(R.string.downloadselected));
        }
        items.add(getString(R.string.downloads));

        ListView lv_menu = new ListView(this);
        lv_menu.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item_ftp, R.id.spinner_text, items));
        // Half the screen wide; focusable, so a touch outside closes it.
        final PopupWindow popup_menu = new PopupWindow(lv_menu, getResources().getDisplayMetrics().widthPixels / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup_menu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                popup_menu.dismiss();
                // The tapped text is passed on, and menu_action matches it against the same string
                // resources.
                menu_action(items.get(position));
            }
        });
        popup_menu.showAsDropDown(anchor);
    }

    /**
     * Acts on a menu item by comparing its text with the string resources; an item that matches
     * none of them falls through to the downloads view.
     */
    private void menu_action(String item) {
        if (item.equals(getString(R.string.gridview))) {
            view = "grid";
            show_files();
        } else if (item.equals(getString(R.string.listview))) {
            view = "list";
            show_files();
        } else if (item.equals(getString(R.string.selectmode))) {
            select_mode = getString(R.string.set);
            show_files();
        } else if (item.equals(getString(R.string.cancelselection))) {
            select_mode = "";
            show_files();
        } else if (item.equals(getString(R.string.downloadselected))) {
            // The selection is read from the list of the visible view, but the folder test and the
            // download index use arraylist_files; this works because both lists share one order.
            // Each selected folder shows its own toast and is skipped.
            for (int i = 0; i < arraylist_files.size(); i++) {
                boolean selected = view.equals("list") ? arraylist_files.get(i).isSelected() : arraylist_files_gv.get(i).isSelected();
                if (selected && arraylist_files.get(i).getImage() == R.drawable.folder) {
                    Toast.makeText(getApplicationContext(), getString(R.string.foldercannotbedownloaded), Toast.LENGTH_LONG).show();
                } else if (selected) {
                    // Starts one download task for each selected file, giving it the entry's
                    // index.
                    adapter_allFiles.new download_file(i).execute();
                }
            }
        } else {
            // Fills lv_downloads and shows it in place of the file views; back is made visible so
            // onBackPressed can return to the listing.
            Adapter_allFiles.load_downloads(this);
            lv_files.setVisibility(View.GONE);
            gv_files.setVisibility(View.GONE);
            lv_downloads.setVisibility(View.VISIBLE);
            tv_actionbartext.setText(getString(R.string.downloads));
            back.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the loader layout, starts the circle spinning and shows it in a full-screen popup
     * over the activity. Each call replaces popup_loader with a new popup.
     */
    private void show_loader() {
        LinearLayout viewGroup = findViewById(R.id.ll_loader);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.loader, viewGroup);
        mCircleView = popupView.findViewById(R.id.circleView);
        mCircleView.setVisibility(View.VISIBLE);
        mCircleView.spin();
        popup_loader = new PopupWindow(File_List.this);
        popup_loader.setContentView(popupView);
        popup_loader.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup_loader.setBackgroundDrawable(new BitmapDrawable());
        popup_loader.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // Dim the window behind the popup; above API 22 its root sits one level higher.
        View container = (View) (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? popup_loader.getContentView().getParent().getParent() : popup_loader.getContentView().getParent());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The flags are replaced with dim-behind alone and the dim is set to 60 percent, then
        // pushed to the window manager.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = .6f;
        wm.updateViewLayout(container, p);
    }
}

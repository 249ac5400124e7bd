/*
 * Binds All_files entries, which describe items in the current remote FTP directory, to list rows,
 * and turns each row's option menu into FTP actions that all go through the shared
 * FTP_Connection.mFTPClient. From the menu a user can download, change permissions, rename,
 * delete, bookmark or view info. The permission popup keeps nine permission digits, three octal
 * totals and three rwx triplets in instance fields. setReverseOctal seeds them from the server
 * listing, the checkbox listeners update them, setOctalText redraws the texts, and Save sends
 * octal_value as a SITE CHMOD. Downloads run in download_file, which writes into an FTPDownloads
 * folder on external storage or in the app files directory, then load_downloads rescans that
 * folder into static lists and rebinds File_List.lv_downloads. Bookmarks are kept in static
 * parallel lists and persisted to the ftp_bookmark_details preferences.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.ftp.client.pro.Adapters.Home.Adapter_allDownloads;
import com.raldera.offshore.ftp.client.pro.FTP_Connection;
import com.raldera.offshore.ftp.client.pro.File_List;
import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.Home;
import com.raldera.offshore.ftp.client.pro.Popup_Delete;
import com.raldera.offshore.ftp.client.pro.Popup_Information;
import com.raldera.offshore.ftp.client.pro.Popup_Rename;
import com.raldera.offshore.ftp.client.pro.R;
import com.raldera.offshore.ftp.client.pro.Utils.ConnectionDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Adapter whose backing list is the exact list passed to the constructor, so getItem, getCount and
 * filter all act on that one list.
 */
public class Adapter_allFiles extends ArrayAdapter<All_files> {

    /**
     * The same list object handed to super, so clearing and refilling it in filter changes what
     * the ArrayAdapter shows without passing a new list.
     */
    private List<All_files> all_files = null;
    Context context;
    TextView tv_current_path, tv_file_name, tv_last_modified;
    ImageView iv_file_type, iv_option_menu;
    RelativeLayout rel_list_group;

    /**
     * Overwritten in every getView call with the holder of the row being bound, so it only ever
     * refers to the last bound row.
     */
    ViewHolder holder;
    /**
     * Snapshot copy taken once at construction; filter rebuilds the visible list from it, so items
     * added to the backing list afterwards are lost on the next filter call.
     */
    ArrayList<All_files> arraylist_allfiles;

    CheckBox radio_btn_select_mode;
    int rb_click = 0;
    /**
     * Recreated on every getView call; the download buttons in showPopup and showPopup_confirm
     * call it, and they can only open from a row that getView has already bound.
     */
    ConnectionDetector cd;

    FTPFile[] files;
    int position1;
    /**
     * Result of the last SITE CHMOD reply; true when the server replied with a positive completion
     * code.
     */
    boolean chmod_status;
    /**
     * One permission bit per field, stored as a string weight: read is "4" or "0", write is "2" or
     * "0", execute is "1" or "0". The listeners add these with Integer.parseInt. Because they are
     * instance fields, edits carry over from one chmod popup to the next until setReverseOctal
     * reseeds them.
     */
    String user_read = "0", user_write = "0", user_execute = "0", group_read = "0", group_write = "0", group_execute = "0", world_read = "0", world_write = "0", world_execute = "0";
    /**
     * Per-class totals from 0 to 7, and octal_value, which joins them as text, for example "7",
     * "5" and "5" give "755".
     */
    String user_total = "0", group_total = "0", world_total = "0", octal_value = "0";
    /**
     * Three-character rwx triplets once a popup has run, for example "r-x"; setOctalText and
     * setReverseOctal concatenate them for the permission text.
     */
    String user_permission = "---------", group_permission = "---------", world_permission = "---------";

    /**
     * Six parallel static lists in which index i of each list describes one bookmark. They are
     * written to preferences under keys suffixed with i. Being static, they outlive any one
     * adapter and hold only the bookmarks added during this process.
     */
    public static ArrayList<String> arraylist_bookmark_file_name = new ArrayList<>();
    public static ArrayList<String> arraylist_server = new ArrayList<>();
    public static ArrayList<String> arraylist_pathname = new ArrayList<>();
    public static ArrayList<String> arraylist_password = new ArrayList<>();
    public static ArrayList<Integer> arraylist_port = new ArrayList<>();
    public static ArrayList<String> arraylist_username = new ArrayList<>();

    /**
     * Static download state rebuilt by load_downloads; the three lists grow in step, one entry per
     * file in the FTPDownloads folder.
     */
    public static ArrayAdapter adapter_downloads;
    public static ArrayList<String> arraylist_download_filename = new ArrayList<>();
    public static ArrayList<Integer> arraylist_download_fileimage = new ArrayList<>();
    public static ArrayList<All_downloads> arraylist_downloaded_files = new ArrayList<>();
    String download_date;

    public Adapter_allFiles(Context context, ArrayList<All_files> files) {
        // Passing 0 as the row layout works only because getView is overridden and inflates
        // custom_file_list itself.
        super(context, 0, files);
        this.context = context;
        all_files = files;
        // Copies the starting contents, so filter can restore the full list after the backing list
        // has been cleared.
        this.arraylist_allfiles = new ArrayList<All_files>();
        this.arraylist_allfiles.addAll(all_files);
    }

    /**
     * Binds one row using the view-holder pattern. A new row is inflated and wired only when
     * convertView is null, and a recycled row reuses its holder from the tag. Anything that
     * depends on the position, such as the checkbox tag, the option click target, visibility and
     * texts, is set again on every call because recycled rows carry another item's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inside getView this local all_files is the single item, shadowing the backing-list field
        // of the same name.
        final All_files all_files = getItem(position);
        cd = new ConnectionDetector(context);

        if (convertView == null) {

            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_file_list, parent, false);
            holder = new ViewHolder();
            holder.tv_current_path = convertView.findViewById(R.id.tv_current_path);
            holder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            holder.tv_file_name.setTextColor(Color.BLACK);

            holder.tv_last_modified = convertView.findViewById(R.id.tv_last_modified);

            holder.iv_file_type = convertView.findViewById(R.id.iv_file_type);
            holder.rel_list_group = convertView.findViewById(R.id.rel_list_group);
            holder.iv_option_menu = convertView.findViewById(R.id.iv_option_menu);
            holder.radio_btn_select_mode = convertView.findViewById(R.id.radio_btn_select_mode);

            holder.tv_current_path.setTypeface(Font.tf);
            holder.tv_file_name.setTypeface(Font.tf);
            holder.tv_current_path.setTypeface(Font.tf);
            holder.tv_last_modified.setTypeface(Font.tf);


            convertView.setTag(holder);

            // Attached once per inflated row, so it reads the row's current position from the
            // checkbox tag rather than capturing it; the tag is set on every bind.
            holder.radio_btn_select_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    int getPosition = (Integer) compoundButton.getTag();
                    getItem(getPosition).setSelected(compoundButton.isChecked());
                }
            });

            // Keyed tag, stored separately from the plain tag that holds the ViewHolder, so the
            // two don't overwrite each other.
            convertView.setTag(R.id.radio_btn_select_mode, holder.radio_btn_select_mode);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must run before the setChecked call at the end, because that call can fire the listener
        // above, which uses this tag to pick which item to update.
        holder.radio_btn_select_mode.setTag(position);
        // A fresh listener on every bind so the menu opens for this row's current position, not
        // the position the view was first inflated for.
        holder.iv_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup((Activity) context, position);
            }
        });

        // Select mode is on when the item's select_mode equals the string resource named set; the
        // checkbox then replaces the option menu icon.
        if (all_files.select_mode.equals(context.getResources().getString(R.string.set))) {
            holder.radio_btn_select_mode.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the icon's space in the layout, while the checkbox uses GONE in
            // normal mode so it takes no space.
            holder.iv_option_menu.setVisibility(View.INVISIBLE);
        } else {
            holder.radio_btn_select_mode.setVisibility(View.GONE);
            holder.iv_option_menu.setVisibility(View.VISIBLE);
        }

        holder.tv_file_name.setText(all_files.name);
        holder.tv_last_modified.setText(all_files.time);
        holder.iv_file_type.setImageResource(all_files.image);
        // Only the first row shows current_path, as a header above the entries.
        if (position == 0) {
            holder.tv_current_path.setVisibility(View.VISIBLE);
            holder.tv_current_path.setText(all_files.current_path);
        } else {
            holder.tv_current_path.setVisibility(View.GONE);
        }
        // Restores the checkbox from the item so a recycled row doesn't keep another item's tick;
        // the listener then writes the same value back.
        holder.radio_btn_select_mode.setChecked(all_files.isSelected());

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_current_path, tv_file_name, tv_last_modified;
        ImageView iv_file_type, iv_option_menu;
        RelativeLayout rel_list_group;
        CheckBox radio_btn_select_mode;
    }


    /**
     * Unboxes the Integer stored as the view's tag; a null tag throws NullPointerException and a
     * non-Integer tag throws ClassCastException.
     */
    private int getImageResource(ImageView imageView) {
        return (Integer) imageView.getTag();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, and appends a
     * separator so that a sibling such as FTPDownloadsX does not count as inside FTPDownloads. For
     * example, a file named "../x" resolves to the parent of the folder and returns false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Shows the permission editor for the item at position. It reads the item's current
     * permissions from a server listing, seeds the checkboxes and digit fields, and only then
     * attaches the checkbox listeners, so the seeding doesn't fire them. Save sends the resulting
     * octal_value; Cancel only closes.
     */
    private void showPopup_chmod(final Activity context, final int position) {
        LinearLayout viewGroup = context.findViewById(R.id.popup_chmod);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_chmod, viewGroup);

        TextView tv_permission = layout.findViewById(R.id.permission);
        tv_permission.setTextColor(Color.BLACK);

        final CheckBox chk_user_read = layout.findViewById(R.id.chk_user_read);
        final CheckBox chk_user_write = layout.findViewById(R.id.chk_user_write);
        final CheckBox chk_user_execute = layout.findViewById(R.id.chk_user_execute);

        final CheckBox chk_group_read = layout.findViewById(R.id.chk_group_read);
        final CheckBox chk_group_write = layout.findViewById(R.id.chk_group_write);
        final CheckBox chk_group_execute = layout.findViewById(R.id.chk_group_execute);

        final CheckBox chk_world_read = layout.findViewById(R.id.chk_world_read);
        final CheckBox chk_world_write = layout.findViewById(R.id.chk_world_write);
        final CheckBox chk_world_execute = layout.findViewById(R.id.chk_world_execute);

        final PopupWindow popup_chmod = new PopupWindow(context);
        popup_chmod.setContentView(layout);

        popup_chmod.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popup_chmod.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        Drawable drawable = ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white);
        popup_chmod.setBackgroundDrawable(drawable);

        // Focusable so the popup's checkboxes and buttons take input, and the back key reaches the
        // popup.
        popup_chmod.setFocusable(true);
        popup_chmod.setBackgroundDrawable(new BitmapDrawable());
        popup_chmod.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup
        View container;
        // Picks the view that owns the popup's window layout params: the grandparent of the
        // content view on API levels above LOLLIPOP_MR1, the direct parent below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popup_chmod.getContentView().getParent().getParent();
        } else {
            container = (View) popup_chmod.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // On a scale from 0 (no dimming) to 1 (fully dark), 0.6 darkens the activity behind the
        // popup to about 60 percent.
        p.dimAmount = 0.6f;
        wm.updateViewLayout(container, p);

        try {

            // Lists the item's own directory and matches entries by exact name; if no entry
            // matches, the checkboxes stay unchecked and the digit fields keep their earlier
            // values.
            FTP_Connection.mFTPClient.changeWorkingDirectory(all_files.get(position).current_path);

            FTPFile[] files = FTP_Connection.mFTPClient.listFiles(all_files.get(position).current_path);
            for (int i = 0; i < files.length; i++) {

                if (files[i].getName().equals(all_files.get(position).name)) {
                    // Permission characters of the raw listing line, e.g. "rwxr-xr-x"
                    String permission_chars = files[i].toString().substring(1, 10);

                    // Assumes a Unix-style listing line whose first ten characters are a type flag
                    // and nine permission letters. For example, "-rwxr-xr-x" gives the permission
                    // characters "rwxr-xr-x", which split into "rwx", "r-x" and "r-x".
                    user_permission = permission_chars.substring(0, 3);
                    group_permission = permission_chars.substring(3, 6);
                    world_permission = permission_chars.substring(6, 9);

                    // Setting checked states here does not touch the digit fields, because the
                    // listeners are attached only after this block; setReverseOctal fills the
                    // digits instead.
                    if (user_permission.startsWith("r")) {
                        chk_user_read.setChecked(true);
                    } else {
                        chk_user_read.setChecked(false);
                    }

                    // The middle character of a triplet is the write flag, so "rw-" and "-wx" both
                    // tick the write box.
                    if (user_permission.substring(1, 2).equals("w")) {
                        chk_user_write.setChecked(true);
                    } else {
                        chk_user_write.setChecked(false);
                    }


                    if (user_permission.endsWith("x")) {
                        chk_user_execute.setChecked(true);
                    } else {
                        chk_user_execute.setChecked(false);
                    }


                    if (group_permission.startsWith("r")) {
                        chk_group_read.setChecked(true);
                    } else {
                        chk_group_read.setChecked(false);
                    }

                    if (group_permission.substring(1, 2).equals("w")) {
                        chk_group_write.setChecked(true);
                    } else {
                        chk_group_write.setChecked(false);
                    }


                    if (group_permission.endsWith("x")) {
                        chk_group_execute.setChecked(true);
                    } else {
                        chk_group_execute.setChecked(false);
                    }


                    if (world_permission.startsWith("r")) {
                        chk_world_read.setChecked(true);
                    } else {
                        chk_world_read.setChecked(false);
                    }


                    if (world_permission.substring(1, 2).equals("w")) {
                        chk_world_write.setChecked(true);
                    } else {
                        chk_world_write.setChecked(false);
                    }

                    if (world_permission.endsWith("x")) {
                        chk_world_execute.setChecked(true);
                    } else {
                        chk_world_execute.setChecked(false);
                    }


                    // Derives the nine digit fields, the three totals, octal_value and both
                    // display texts from the triplets, so that a later checkbox change starts from
                    // the server's values.
                    setReverseOctal(user_permission, group_permission, world_permission, layout);

                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Save closes the popup first, then sends the change for the item's name relative to its
        // directory.
        Button btn_save = layout.findViewById(R.id.btn_save);
        btn_save.setTextColor(Color.WHITE);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_chmod.dismiss();

                try {

                    FTP_Connection.mFTPClient.changeWorkingDirectory(all_files.get(position).current_path);

                    // The command text is the chmod string resource, octal_value and the name,
                    // separated by single spaces; octal_value is whatever the seeding and the
                    // checkbox edits left, for example 644.
                    chmod_status = FTP_Connection.mFTPClient.sendSiteCommand(context.getResources().getString(R.string.chmod) + " " + octal_value + " " + all_files.get(position).name);
                    // Leaves the client in binary type and local passive mode for the transfers
                    // that follow.
                    FTP_Connection.mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    FTP_Connection.mFTPClient.enterLocalPassiveMode();


                    if (chmod_status == true) {
                        Toast.makeText(context, context.getResources().getString(R.string.permissiongranted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.permissionnotgranted), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each checkbox listener sets only its own bit and then recomputes all three totals,
        // because setOctalText needs every class. For example, with user read and write on, user
        // execute off, group "r-x" and world "r--", the totals are 4+2+0=6, 5 and 4, giving "654".
        chk_user_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    user_read = "4";
                } else {
                    user_read = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));

                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // Write bit of the user class, weight 2; unchecking it drops a user total of 6 to 4.
        chk_user_write.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    user_write = "2";
                } else {
                    user_write = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));


                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // Execute bit of the user class, weight 1; checking it raises a user total of 6 to 7.
        chk_user_execute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked == true) {
                    user_execute = "1";
                } else {
                    user_execute = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));


                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // Group read bit, weight 4; the same recompute-all pattern keeps octal_value consistent
        // whichever box changes.
        chk_group_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    group_read = "4";
                } else {
                    group_read = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));

                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // Group write bit, weight 2; for example, a group total of 5 becomes 7.
        chk_group_write.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    group_write = "2";
                } else {
                    group_write = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));


                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // Group execute bit, weight 1; a group total of 4 becomes 5 when this box is checked.
        chk_group_execute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked == true) {
                    group_execute = "1";
                } else {
                    group_execute = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));

                setOctalText(user_total, group_total, world_total, layout);

            }
        });

        // World read bit, weight 4; with world write and execute off, the world total is 4.
        chk_world_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    world_read = "4";
                } else {
                    world_read = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));


                setOctalText(user_total, group_total, world_total, layout);
            }
        });

        // World write bit, weight 2; checking it on top of read gives a world total of 6.
        chk_world_write.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked == true) {
                    world_write = "2";
                } else {
                    world_write = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));

                setOctalText(user_total, group_total, world_total, layout);
            }
        });

        // World execute bit, weight 1; all three world boxes checked give 7.
        chk_world_execute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked == true) {
                    world_execute = "1";
                } else {
                    world_execute = "0";
                }
                user_total = String.valueOf(Integer.parseInt(user_read) + Integer.parseInt(user_write) + Integer.parseInt(user_execute));
                group_total = String.valueOf(Integer.parseInt(group_read) + Integer.parseInt(group_write) + Integer.parseInt(group_execute));
                world_total = String.valueOf(Integer.parseInt(world_read) + Integer.parseInt(world_write) + Integer.parseInt(world_execute));

                setOctalText(user_total, group_total, world_total, layout);
            }
        });

        // Cancel sends nothing; edited digit fields stay in memory until the next popup reseeds
        // them from a matching listing entry.
        Button btn_cancel = layout.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_chmod.dismiss();
            }
        });

    }


    /**
     * Turns each rwx triplet into its octal total and per-bit weights; for example, "r-x" gives
     * total "5", read "4", write "0" and execute "1". A triplet that matches none of the eight
     * cases, such as one with an "s" or "t" letter, leaves that class's fields as they were. The
     * parameters shadow the fields of the same names, so the triplet fields themselves are not
     * written here.
     */
    private void setReverseOctal(String user_permission, String group_permission, String world_permission, View layout) {
        switch (user_permission) {
            case "---":
                user_total = "0";
                user_read = "0";
                user_write = "0";
                user_execute = "0";
                break;

            case "r--":
                user_total = "4";
                user_read = "4";
                user_write = "0";
                user_execute = "0";
                break;

            case "rw-":
                user_total = "6";
                user_read = "4";
                user_write = "2";
                user_execute = "0";
                break;

            case "rwx":
                user_total = "7";
                user_read = "4";
                user_write = "2";
                user_execute = "1";
                break;

            case "--x":
                user_total = "1";
                user_read = "0";
                user_write = "0";
                user_execute = "1";
                break;

            case "-w-":
                user_total = "2";
                user_read = "0";
                user_write = "2";
                user_execute = "0";
                break;

            case "-wx":
                user_total = "3";
                user_read = "0";
                user_write = "2";
                user_execute = "1";
                break;

            case "r-x":
                user_total = "5";
                user_read = "4";
                user_write = "0";
                user_execute = "1";
                break;
        }

        switch (group_permission) {
            case "---":
                group_total = "0";
                group_read = "0";
                group_write = "0";
                group_execute = "0";
                break;

            case "r--":
                group_total = "4";
                group_read = "4";
                group_write = "0";
                group_execute = "0";
                break;

            case "rw-":
                group_total = "6";
                group_read = "4";
                group_write = "2";
                group_execute = "0";
                break;

            case "rwx":
                group_total = "7";
                group_read = "4";
                group_write = "2";
                group_execute = "1";
                break;

            case "--x":
                group_total = "1";
                group_read = "0";
                group_write = "0";
                group_execute = "1";
                break;

            case "-w-":
                group_total = "2";
                group_read = "0";
                group_write = "2";
                group_execute = "0";
                break;

            case "-wx":
                group_total = "3";
                group_read = "0";
                group_write = "2";
                group_execute = "1";
                break;

            case "r-x":
                group_total = "5";
                group_read = "4";
                group_write = "0";
                group_execute = "1";
                break;
        }

        switch (world_permission) {
            case "---":
                world_total = "0";
                world_read = "0";
                world_write = "0";
                world_execute = "0";
                break;

            case "r--":
                world_total = "4";
                world_read = "4";
                world_write = "0";
                world_execute = "0";
                break;

            case "rw-":
                world_total = "6";
                world_read = "4";
                world_write = "2";
                world_execute = "0";
                break;

            case "rwx":
                world_total = "7";
                world_read = "4";
                world_write = "2";
                world_execute = "1";
                break;

            case "--x":
                world_total = "1";
                world_read = "0";
                world_write = "0";
                world_execute = "1";
                break;

            case "-w-":
                world_total = "2";
                world_read = "0";
                world_write = "2";
                world_execute = "0";
                break;

            case "-wx":
                world_total = "3";
                world_read = "0";
                world_write = "2";
                world_execute = "1";
                break;

            case "r-x":
                world_total = "5";
                world_read = "4";
                world_write = "0";
                world_execute = "1";
                break;
        }

        // String concatenation, not addition: "7", "5" and "5" join to "755".
        octal_value = user_total + group_total + world_total;
        TextView tv_octal_value = layout.findViewById(R.id.tv_octal_value);
        tv_octal_value.setText(octal_value);

        TextView tv_chmod_value = layout.findViewById(R.id.tv_permission_value);
        tv_chmod_value.setText(user_permission + group_permission + world_permission);

    }

    /**
     * Recomputes octal_value from the three totals and turns each total back into a triplet stored
     * in the permission fields, then shows both forms. The parameters shadow the total fields.
     * Each total is a sum of distinct weights 4, 2 and 1, so it is always between 0 and 7, and
     * every possible value has a case below.
     */
    private void setOctalText(String user_total, String group_total, String world_total, View layout) {
        octal_value = user_total + group_total + world_total;
        TextView tv_octal_value = layout.findViewById(R.id.tv_octal_value);
        tv_octal_value.setText(octal_value);


        switch (user_total) {
            case "0":
                user_permission = "---";
                break;

            case "4":
                user_permission = "r--";
                break;

            case "6":
                user_permission = "rw-";
                break;

            case "7":
                user_permission = "rwx";
                break;

            case "1":
                user_permission = "--x";
                break;

            case "2":
                user_permission = "-w-";
                break;

            case "3":
                user_permission = "-wx";
                break;

            case "5":
                user_permission = "r-x";
                break;
        }

        switch (group_total) {
            case "0":
                group_permission = "---";
                break;

            case "4":
                group_permission = "r--";
                break;

            case "6":
                group_permission = "rw-";
                break;

            case "7":
                group_permission = "rwx";
                break;

            case "1":
                group_permission = "--x";
                break;

            case "2":
                group_permission = "-w-";
                break;

            case "3":
                group_permission = "-wx";
                break;

            case "5":
                group_permission = "r-x";
                break;
        }

        switch (world_total) {
            case "0":
                world_permission = "---";
                break;

            case "4":
                world_permission = "r--";
                break;

            case "6":
                world_permission = "rw-";
                break;

            case "7":
                world_permission = "rwx";
                break;

            case "1":
                world_permission = "--x";
                break;

            case "2":
                world_permission = "-w-";
                break;

            case "3":
                world_permission = "-wx";
                break;

            case "5":
                world_permission = "r-x";
                break;
        }


        // Concatenates the three triplets into the nine-character form, for example "rw-r--r--"
        // for 644.
        TextView tv_chmod_value = layout.findViewById(R.id.tv_permission_value);
        tv_chmod_value.setText(user_permission + group_permission + world_permission);

    }

    /**
     * Asks before overwriting a file that already exists in the local download folder; OK runs the
     * same checks and download as the direct path in showPopup.
     */
    private void showPopup_confirm(final Activity context, final int position) {

        LinearLayout viewGroup = context.findViewById(R.id.popup_replace);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_replace_file, viewGroup);
        final PopupWindow popup_replace = new PopupWindow(context);
        popup_replace.setContentView(layout);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        // The width is in pixels, the screen width less 120, so on a 1080-pixel-wide screen the
        // popup is 960 pixels wide.
        popup_replace.setWidth(width - 120);
        popup_replace.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        Drawable drawable = ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white);
        popup_replace.setBackgroundDrawable(drawable);

        popup_replace.setFocusable(true);
        popup_replace.setBackgroundDrawable(new BitmapDrawable());
        popup_replace.showAtLocation(layout, Gravity.CENTER, 0, 0);

        View container;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popup_replace.getContentView().getParent().getParent();
        } else {
            container = (View) popup_replace.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.6f;
        wm.updateViewLayout(container, p);

        Button btn_ok = layout.findViewById(R.id.btn_ok);
        btn_ok.setTextColor(Color.WHITE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_replace.dismiss();

                // Rows whose icon is the folder drawable are treated as directories and refused,
                // because the download task retrieves a single file.
                if (getItem(position).image == R.drawable.folder) {

                    Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.foldercannotbedownloaded), Toast.LENGTH_LONG).show();

                } else {
                    // The network check runs before the task starts, so an offline device only
                    // shows a toast and no local file is created.
                    if (cd.isConnectingToInternet()) {
                        new download_file(position).execute();

                    } else {
                        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        Button btn_cancel = layout.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_replace.dismiss();
            }
        });


    }

    /**
     * Opens the per-row option menu for the item at position; each button closes the menu and
     * starts its action: download, chmod, rename, delete, bookmark or info.
     */
    private void showPopup(final Activity context, final int position) {
        LinearLayout viewGroup = context.findViewById(R.id.popup_option_menu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_option_menu, viewGroup);
        final PopupWindow popup_option_menu = new PopupWindow(context);
        popup_option_menu.setContentView(layout);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        popup_option_menu.setWidth(width - 120);
        popup_option_menu.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        Drawable drawable = ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white);
        popup_option_menu.setBackgroundDrawable(drawable);

        popup_option_menu.setFocusable(true);
        popup_option_menu.setBackgroundDrawable(new BitmapDrawable());
        popup_option_menu.showAtLocation(layout, Gravity.CENTER, 0, 0);


        View container;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popup_option_menu.getContentView().getParent().getParent();
        } else {
            container = (View) popup_option_menu.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.6f;
        wm.updateViewLayout(container, p);

        ImageButton btn_download = layout.findViewById(R.id.btn_download);
        TextView tv_download = layout.findViewById(R.id.tv_popup_download);
        tv_download.setTextColor(Color.BLACK);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String state;
                popup_option_menu.dismiss();

                try {

                    FTP_Connection.mFTPClient.enterLocalPassiveMode();
                    FTP_Connection.mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    FTP_Connection.mFTPClient.changeWorkingDirectory(all_files.get(position).current_path);

                    // Builds the same target path as download_file, with the same storage choice
                    // and name, so the existence check refers to the file the task would write.
                    state = Environment.getExternalStorageState();
                    File file;
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        file = new File(Environment.getExternalStorageDirectory() + "/FTPDownloads/", all_files.get(position).name);
                    } else {
                        file = new File(context.getFilesDir() + "/FTPDownloads/", all_files.get(position).name);
                    }
                    // An existing local file of the same name sends the user to the overwrite
                    // confirmation instead of downloading straight away.
                    if (file.exists()) {
                        showPopup_confirm(context, position);
                    } else {
                        if (getItem(position).image == R.drawable.folder) {

                            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.foldercannotbedownloaded), Toast.LENGTH_LONG).show();

                        } else {
                            if (cd.isConnectingToInternet()) {
                                new download_file(position).execute();
                            } else {
                                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.interneterror), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageButton btn_chmod = layout.findViewById(R.id.btn_chmod);
        TextView tv_chmod = layout.findViewById(R.id.tv_popup_chmod);
        tv_chmod.setTextColor(Color.BLACK);
        btn_chmod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_option_menu.dismiss();
                showPopup_chmod(context, position);
            }
        });

        ImageButton btn_rename = layout.findViewById(R.id.btn_rename);
        TextView tv_rename = layout.findViewById(R.id.tv_popup_rename);
        tv_rename.setTextColor(Color.BLACK);
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the row's position and fields to Popup_Rename as intent extras; the menu
                // closes after the activity starts.
                Intent intent = new Intent(context, Popup_Rename.class);
                intent.putExtra("position", position);
                intent.putExtra("old_name", getItem(position).name);
                intent.putExtra("date_modified", getItem(position).time);
                intent.putExtra("image", getItem(position).image);
                intent.putExtra("pathname", getItem(position).current_path);
                intent.putExtra("size", getItem(position).size);
                intent.putExtra("view", getItem(position).view);
                intent.putExtra("select_mode", getItem(position).select_mode);
                context.startActivity(intent);
                popup_option_menu.dismiss();
            }
        });

        ImageButton btn_delete = layout.findViewById(R.id.btn_delete);
        TextView tv_delete = layout.findViewById(R.id.tv_popup_delete);
        tv_delete.setTextColor(Color.BLACK);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's position, name, time, icon, path and view value to Popup_Delete
                // through the same extras pattern.
                Intent intent = new Intent(context, Popup_Delete.class);
                intent.putExtra("position", position);
                intent.putExtra("name", getItem(position).name);
                intent.putExtra("date_modified", getItem(position).time);
                intent.putExtra("image", getItem(position).image);
                intent.putExtra("pathname", getItem(position).current_path);
                intent.putExtra("view", getItem(position).view);
                context.startActivity(intent);
                popup_option_menu.dismiss();
            }
        });

        ImageButton btn_bookmark = layout.findViewById(R.id.btn_bookmark);
        TextView tv_bookmark = layout.findViewById(R.id.tv_popup_bookmark);
        tv_bookmark.setTextColor(Color.BLACK);
        btn_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloads the saved bookmark names and paths from preferences; "size" holds the
                // count, and entries sit under keys suffixed with their index, from 0 to size
                // minus 1.
                ArrayList<String> arraylist_name = new ArrayList<>();
                ArrayList<String> arraylist_saved_pathname = new ArrayList<>();

                SharedPreferences shared = context.getSharedPreferences("ftp_bookmark_details", Context.MODE_PRIVATE);
                int size = shared.getInt("size", 0);

                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        arraylist_name.add(shared.getString("bookmark_file_name" + i, ""));
                        arraylist_saved_pathname.add(shared.getString("pathname" + i, ""));
                    }
                }

                boolean already_bookmarked = false;

                // A bookmark counts as a duplicate only if both the file name and its directory
                // path match, so the same name in two folders can be bookmarked twice.
                for (int k = 0; k < arraylist_name.size(); k++) {
                    if (arraylist_name.get(k).equals(getItem(position).name) && arraylist_saved_pathname.get(k).equals(getItem(position).current_path)) {
                        Toast.makeText(context, context.getString(R.string.alreadybookmarked), Toast.LENGTH_SHORT).show();
                        already_bookmarked = true;
                        popup_option_menu.dismiss();
                        break;
                    }
                }

                if (already_bookmarked == false) {
                    arraylist_bookmark_file_name.add(getItem(position).name);


                    // Empty or zero values in FTP_Connection fall back to the matching values held
                    // in Home, so that every bookmark entry gets a server, password, username and
                    // port.
                    if (FTP_Connection.server.equals("")) {
                        arraylist_server.add(Home.ftp_server_name);
                    } else {
                        arraylist_server.add(FTP_Connection.server);
                    }

                    if (FTP_Connection.password.equals("")) {
                        arraylist_password.add(Home.ftp_connect_password);
                    } else {
                        arraylist_password.add(FTP_Connection.password);
                    }

                    if (FTP_Connection.username.equals("")) {
                        arraylist_username.add(Home.ftp_username);
                    } else {
                        arraylist_username.add(FTP_Connection.username);
                    }

                    if (FTP_Connection.port == 0) {
                        arraylist_port.add(Home.ftp_connect_port);
                    } else {
                        arraylist_port.add(FTP_Connection.port);
                    }
                    arraylist_pathname.add(getItem(position).current_path);

                    // Writes every entry of each static list under its indexed key, then stores
                    // the name count as size; commit writes synchronously before the toast is
                    // shown.
                    SharedPreferences shared1 = context.getSharedPreferences("ftp_bookmark_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared1.edit();
                    for (int i = 0; i < arraylist_bookmark_file_name.size(); i++) {
                        editor.putString("bookmark_file_name" + i, arraylist_bookmark_file_name.get(i));
                    }

                    for (int i = 0; i < arraylist_pathname.size(); i++) {
                        editor.putString("pathname" + i, arraylist_pathname.get(i));
                    }

                    for (int i = 0; i < arraylist_server.size(); i++) {
                        editor.putString("server" + i, arraylist_server.get(i));
                    }

                    for (int i = 0; i < arraylist_password.size(); i++) {
                        editor.putString("password" + i, arraylist_password.get(i));
                    }

                    for (int i = 0; i < arraylist_port.size(); i++) {
                        editor.putInt("port" + i, arraylist_port.get(i));
                    }

                    for (int i = 0; i < arraylist_username.size(); i++) {
                        editor.putString("username" + i, arraylist_username.get(i));
                    }

                    editor.putInt("size", arraylist_bookmark_file_name.size());
                    editor.commit();

                    Toast.makeText(context, context.getResources().getString(R.string.bookmarkedsuccessfully), Toast.LENGTH_LONG).show();
                    popup_option_menu.dismiss();
                }
            }


        });

        ImageButton btn_info = layout.findViewById(R.id.btn_info);
        TextView tv_info = layout.findViewById(R.id.tv_popup_info);
        tv_info.setTextColor(Color.BLACK);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the row's position, name, time, icon, path and size to Popup_Information
                // as intent extras.
                Intent intent = new Intent(context, Popup_Information.class);
                intent.putExtra("position", position);
                intent.putExtra("name", getItem(position).name);
                intent.putExtra("date_modified", getItem(position).time);
                intent.putExtra("image", getItem(position).image);
                intent.putExtra("pathname", getItem(position).current_path);
                intent.putExtra("size", getItem(position).size);
                context.startActivity(intent);
                popup_option_menu.dismiss();

            }
        });

    }


    /**
     * Case-insensitive prefix filter using the default locale. It rebuilds the backing list in
     * place from the snapshot, so "rep" keeps "Report.pdf" but drops "my_report.txt". An empty
     * query restores every snapshot item, and notifyDataSetChanged redraws the list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the live list before refilling it; the snapshot is untouched, so repeated calls
        // always start from the full set.
        all_files.clear();
        if (charText.length() == 0) {
            all_files.addAll(arraylist_allfiles);
        } else {
            for (All_files all_files : arraylist_allfiles) {
                if (all_files.getName().toLowerCase(Locale.getDefault())
                        .startsWith(charText) || all_files.getName().toLowerCase(Locale.getDefault())
                        .startsWith(charText)) {
                    this.all_files.add(all_files);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Lists the FTPDownloads folder into arraylist_downloaded_files and shows it in File_List.lv_downloads.
     */
    public static void load_downloads(Context context) {
        arraylist_downloaded_files.clear();
        arraylist_download_filename.clear();
        arraylist_download_fileimage.clear();
        String download_date = "";
        String path;
        // The same storage choice as the download task, so the listing shows the folder that
        // downloads are written to.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            path = Environment.getExternalStorageDirectory().toString() + "/FTPDownloads";
        } else {
            path = context.getFilesDir().toString() + "/FTPDownloads";
        }

        File directory = new File(path);
        // Creates the folder when needed so that a first run lists an empty folder rather than a
        // missing one.
        directory.mkdirs();
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            Date date = new Date(files[i].lastModified());
            try {
                // Day, abbreviated month, four-digit year and 12-hour time with an AM or PM
                // marker, in the default locale.
                DateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                download_date = f.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icon comes from the file name's extension, the same way as for every downloaded
            // entry.
            Integer icon = file_icon(context, files[i].getName());

            arraylist_downloaded_files.add(new All_downloads(files[i].getName(), icon, download_date));
            arraylist_download_filename.add(files[i].getName());
            arraylist_download_fileimage.add(icon);
        }

        // A new adapter over the refreshed static list is bound to File_List's static list view
        // each time, replacing the previous adapter.
        adapter_downloads = new Adapter_allDownloads(context, arraylist_downloaded_files);
        File_List.lv_downloads.setAdapter(adapter_downloads);
    }

    /**
     * A file's icon: the drawable named as its extension (3gp: gp, 7z: z), else file_default.
     */
    public static Integer file_icon(Context context, String name) {
        // Icon is looked up by the file extension as a drawable name
        String extension = name.substring(name.lastIndexOf(".") + 1);
        // getIdentifier returns 0 when no drawable has that name. For example, "song.mp3" looks up
        // a drawable named mp3, while a name without a dot uses the whole name, since lastIndexOf
        // gives -1 and +1 makes 0. The lookup is case-sensitive and drawable file names are
        // lowercase, so "PHOTO.JPG" falls back to file_default.
        final int res = context.getResources().getIdentifier(extension, "drawable", context.getPackageName());
        Integer icon;
        if (res != 0) {
            icon = res;
        } else {
            icon = R.drawable.file_default;
        }

        // These overrides exist because resource names cannot start with a digit, so no drawable
        // can be named 3gp or 7z.
        if (extension.equals("3gp")) {
            icon = R.drawable.gp;
        }

        if (extension.equals("7z")) {
            icon = R.drawable.z;
        }
        return icon;
    }

    /**
     * Downloads the item at position into the local FTPDownloads folder on a background thread and
     * reports the outcome on the UI thread. position is the index into the backing list when the
     * task is created; result is false unless retrieveFile succeeded.
     */
    public class download_file extends AsyncTask<Boolean, Object, Void> {

        boolean result;
        int position;

        public download_file(int position) {
            this.position = position;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            File folder;

            try {
                // Passive mode and binary type are set before the transfer so the file's bytes
                // arrive unchanged.
                FTP_Connection.mFTPClient.enterLocalPassiveMode();
                FTP_Connection.mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                FTP_Connection.mFTPClient.changeWorkingDirectory(all_files.get(position).current_path);

                // Storage choice matching load_downloads and showPopup, so the file appears in the
                // downloads list afterwards.
                Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

                if (isSDPresent) {
                    folder = new File(Environment.getExternalStorageDirectory() + "/FTPDownloads");
                } else {
                    folder = new File(context.getFilesDir() + "/FTPDownloads");
                }

                // mkdir creates only the last path element, which is enough because the storage
                // root or files directory above it already exists.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                File file;

                if (isSDPresent) {
                    file = new File(Environment.getExternalStorageDirectory() + "/FTPDownloads/", all_files.get(position).name);
                } else {
                    file = new File(context.getFilesDir() + "/FTPDownloads/", all_files.get(position).name);
                }

                // Rejects names whose canonical path escapes the folder, such as ones containing
                // "../"; the task then ends with result false and the unsuccessful toast.
                if (!isInsideFolder(folder, file)) {
                    return null;
                }

                // Both branches behave the same: createNewFile does nothing when the file exists,
                // and FileOutputStream truncates it, so an existing copy is overwritten.
                if (!file.exists()) {
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);
                    // The name is resolved against the working directory set above; retrieveFile
                    // returns true only when the transfer completed.
                    result = FTP_Connection.mFTPClient.retrieveFile(all_files.get(position).name, fos);
                    fos.close();
                } else {
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);
                    result = FTP_Connection.mFTPClient.retrieveFile(all_files.get(position).name, fos);
                    fos.close();
                }
            } catch (Exception e) {
            }
            // An exception thrown before retrieveFile returns leaves result false, which
            // onPostExecute reports as an unsuccessful download.
            return null;
        }

        /**
         * Runs on the UI thread. It empties the static download lists and, on success, refills
         * them through load_downloads, which also rebinds the downloads list view.
         */
        protected void onPostExecute(Void strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            arraylist_downloaded_files.clear();
            arraylist_download_filename.clear();
            arraylist_download_fileimage.clear();

            if (result == true) {
                Toast.makeText(context, context.getResources().getString(R.string.downloadsuccessful), Toast.LENGTH_LONG).show();

                load_downloads(context);

            } else if (result == false) {
                Toast.makeText(context, context.getResources().getString(R.string.downloadunsuccessful), Toast.LENGTH_LONG).show();
            }

        }
    }
}

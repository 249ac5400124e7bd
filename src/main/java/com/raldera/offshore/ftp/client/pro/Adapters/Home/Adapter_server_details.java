/*
 * Shows saved FTP server entries as list rows, with an options popup for deleting or editing each
 * one. getView binds the display name, server and username to a row view and wires the row's menu
 * icon to showPopup, passing that row's position and values. Delete passes the entry's server,
 * username, display name and position to Popup_server_delete as intent extras. Edit writes every
 * field, the position and an "edit" mode flag to the ftp_edit_server_details preferences and then
 * opens FTP_Connection. The context must be an Activity, since the click handler casts it to one.
 */
package com.raldera.offshore.ftp.client.pro.Adapters.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.FTP_Connection;
import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.Popup_server_delete;
import com.raldera.offshore.ftp.client.pro.R;

import java.util.ArrayList;

public class Adapter_server_details extends ArrayAdapter<All_server_details>{

    Context context;
    public Adapter_server_details(Context context, ArrayList<All_server_details> all_server_details) {
        super(context, 0, all_server_details);

        this.context = context;
        this.all_server_details = all_server_details;

    }
    /**
     * Keeps the list given to the constructor; items are read through getItem rather than this
     * field.
     */
    ArrayList<All_server_details> all_server_details;



    /**
     * These point at the views of the row bound last and are reassigned on each getView call.
     */
    TextView tv_display_name,tv_server,tv_username;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener can capture this row's entry.
        final All_server_details all_server_details = getItem(position);

        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_home_screen,parent,false);

        }
        tv_display_name = convertView.findViewById(R.id.tv_display_name);
        // The color and typeface are set on every bind, so a recycled row keeps the same look.
        tv_display_name.setTextColor(Color.BLACK);
        tv_display_name.setTypeface(Font.tf);


        iv_option_menu_home = convertView.findViewById(R.id.iv_option_menu_home);

        tv_server = convertView.findViewById(R.id.tv_server);
        tv_username = convertView.findViewById(R.id.tv_username);


        tv_display_name.setText(all_server_details.display_name);
        tv_display_name.setTypeface(Font.tf);
        tv_server.setTypeface(Font.tf);
        tv_username.setTypeface(Font.tf);
        tv_server.setText(all_server_details.server);
        tv_username.setText(all_server_details.username);

        // Each bind replaces the previous listener, so a recycled row's menu opens the popup for
        // the current position and entry.
        iv_option_menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPopup((Activity)context,position,all_server_details.display_name,all_server_details.server,all_server_details.path,all_server_details.username);
            }
        });


        return convertView;
    }

    ImageView iv_option_menu_home;
    /**
     * Builds the server options popup, centers it, dims the screen behind it and wires its delete
     * and edit buttons. The position is captured so that both actions can refer back to the same
     * adapter item.
     */
    private void showPopup(final Activity context, final int position, final String name, final String server, final String path, final String username) {
        Display display;
        LinearLayout layout = context.findViewById(R.id.popup_option_menu_server);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layoutRow = inflater.inflate(R.layout.popup_server_edit_delete,
                layout);

        TextView select_action = layoutRow.findViewById(R.id.select_action);
        select_action.setTextColor(Color.WHITE);

        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layoutRow);

        display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int disp_width = size.x;

        // The popup is 120 pixels narrower than the screen; a 720-pixel-wide display gives a
        // 600-pixel popup.
        popup.setWidth((disp_width-120));
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Showing comes first because the dimming below walks up from the content view to window
        // parents that exist only after attachment.
        popup.showAtLocation(layoutRow, Gravity.CENTER, 0, 0);
        // Dim the screen behind the popup; above API 22 the popup's window root sits one level higher
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // The flags are replaced by FLAG_DIM_BEHIND alone, and 0.6 sets how dark the dim is.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }else{
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

        ImageButton btn_delete_popup = layoutRow.findViewById(R.id.btn_delete);
        TextView tv_popup_delete = layoutRow.findViewById(R.id.tv_popup_delete);
        tv_popup_delete.setTypeface(Font.tf);
        tv_popup_delete.setTextColor(Color.BLACK);
        btn_delete_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete activity gets the identifying fields and the list position, but not
                // the password, path or port.
                Intent DeleteServer = new Intent(context,Popup_server_delete.class);
                DeleteServer.putExtra("server",server);
                DeleteServer.putExtra("username",username);
                DeleteServer.putExtra("display_name",name);
                DeleteServer.putExtra("position",position);
                popup.dismiss();
                context.startActivity(DeleteServer);
            }
        });

        ImageButton btn_edit_popup = layoutRow.findViewById(R.id.btn_edit);
        TextView tv_popup_edit = layoutRow.findViewById(R.id.tv_popup_edit);
        tv_popup_edit.setTextColor(Color.BLACK);
        tv_popup_edit.setTypeface(Font.tf);
        btn_edit_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit data goes through private SharedPreferences rather than intent extras, so
                // it stays stored after this activity moves on.
                Intent EditServer = new Intent(context,FTP_Connection.class);
                SharedPreferences mPrefs = context.getSharedPreferences("ftp_edit_server_details",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("server",server);
                editor.putString("username",username);
                editor.putString("display_name",name);
                // Password, path and port are not passed to showPopup, so they are read back from
                // the adapter item at the captured position.
                editor.putString("password",getItem(position).password);
                editor.putString("path",getItem(position).path);
                // putInt unboxes the Integer port, so an entry whose port is null throws a
                // NullPointerException here.
                editor.putInt("port",getItem(position).port);
                // The "edit" mode value and the position are stored next to the fields so the
                // saved entry can be matched to its row.
                editor.putString("mode","edit");
                editor.putInt("position",position);
                // commit writes synchronously, so the values are stored before FTP_Connection is
                // started on the next line.
                editor.commit();
                context.startActivity(EditServer);
                // Unlike the delete path, here the popup is dismissed after the activity is
                // started; both happen within the same click.
                popup.dismiss();
            }
        });
    }

}

/*
 * Shows saved bookmarks as list rows and gives each row an options popup for deleting it. getView
 * binds the bookmark's name, server and path to a row view and wires the row's menu icon to
 * showPopup, passing that row's position and values. showPopup builds a centered popup sized from
 * the screen width and dims the screen behind it. On delete it hands the bookmark's fields and
 * position to the Popup_bookmark_delete activity as intent extras. The adapter's context must be
 * an Activity, since the click handler casts it to one.
 */
package com.raldera.offshore.ftp.client.pro.Adapters.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.Popup_bookmark_delete;
import com.raldera.offshore.ftp.client.pro.R;

import java.util.ArrayList;

public class Adapter_bookmark_details extends ArrayAdapter<All_bookmark_details>{

    Context context;
    public Adapter_bookmark_details(Context context, ArrayList<All_bookmark_details> all_bookmark_details) {
        super(context, 0, all_bookmark_details);

        this.context = context;
        this.all_bookmark_details = all_bookmark_details;

    }
    /**
     * Keeps the list given to the constructor; getView reads rows through getItem instead of this
     * field.
     */
    ArrayList<All_bookmark_details> all_bookmark_details;



    /**
     * These point at the views of the row bound last and are reassigned on each getView call.
     */
    TextView tv_bookmark_file_name,tv_server,tv_pathname;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the anonymous click listener below can capture this row's item.
        final All_bookmark_details all_bookmark_details = getItem(position);

        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_home_screen_bookmarks,parent,false);

        }

        tv_bookmark_file_name = convertView.findViewById(R.id.tv_bookmark_file_name);
        // The name color is set on every bind, so a recycled row is also reset to black.
        tv_bookmark_file_name.setTextColor(Color.BLACK);
        tv_server = convertView.findViewById(R.id.tv_server);
        tv_pathname = convertView.findViewById(R.id.tv_pathname);

        tv_bookmark_file_name.setTypeface(Font.tf);
        tv_server.setTypeface(Font.tf);
        tv_pathname.setTypeface(Font.tf);
        tv_bookmark_file_name.setTypeface(Font.tf);

        tv_pathname.setText(all_bookmark_details.pathname);
        tv_server.setText(all_bookmark_details.server);
        tv_bookmark_file_name.setText(all_bookmark_details.bookmark_file_name);

        iv_option_menu_home = convertView.findViewById(R.id.iv_option_menu_home);
        // setOnClickListener replaces the previous listener on each bind, so a recycled row's menu
        // icon acts for the current position and bookmark rather than the one it showed before.
        iv_option_menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPopup((Activity)context,position,all_bookmark_details.bookmark_file_name,all_bookmark_details.server,all_bookmark_details.pathname);
            }
        });


        return convertView;
    }
    ImageView iv_option_menu_home;
    /**
     * Inflates the bookmark option layout, shows it as a focusable popup in the screen center and
     * dims what lies behind it. The delete button is the only action it wires, and the popup
     * object lives only in this call and its listener.
     */
    private void showPopup(final Activity context, final int position, final String name, final String server, final String pathname) {
        Display display;
        LinearLayout layout = context.findViewById(R.id.popup_option_menu_bookmark);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layoutRow = inflater.inflate(R.layout.popup_option_menu_bookmark,
                layout);

        TextView select_action = layoutRow.findViewById(R.id.select_action);
        select_action.setTypeface(Font.tf);
        select_action.setTextColor(Color.WHITE);

        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layoutRow);

        display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int disp_width = size.x;

        // The width leaves 120 pixels of margin in total; on a 1080-pixel-wide screen the popup is
        // 960 pixels wide.
        popup.setWidth((disp_width-120));
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        // A focusable popup with a background drawable set takes key input, so back or a touch
        // outside it dismisses it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup must be shown before the dimming step, because its content view gains the
        // window parents that step walks up to only once it is attached.
        popup.showAtLocation(layoutRow, Gravity.CENTER, 0, 0);
        // Dim the screen behind the popup; above API 22 the popup's window root sits one level higher
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigning rather than OR-ing leaves FLAG_DIM_BEHIND as the window's only flag; a
            // dimAmount of 0.6 darkens the content behind to 60 percent black.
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
        tv_popup_delete.setTextColor(Color.BLACK);
        tv_popup_delete.setTypeface(Font.tf);

        btn_delete_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete activity receives the bookmark's name, server and path, an error
                // extra of "no" and the clicked list position.
                Intent DeleteBookmark = new Intent(context,Popup_bookmark_delete.class);

                DeleteBookmark.putExtra("bookmark_file_name",name);
                DeleteBookmark.putExtra("server",server);
                DeleteBookmark.putExtra("pathname",pathname);
                DeleteBookmark.putExtra("error","no");
                DeleteBookmark.putExtra("position",position);
                // The popup is dismissed before the next activity starts, so it is gone when the
                // user comes back to the list.
                popup.dismiss();
                context.startActivity(DeleteBookmark);
            }
        });
    }

}

/*
 * Confirms deletion of a saved FTP connection and, on OK, removes the entry at the tapped position
 * from FTP_Connection's static parallel lists. It then rewrites the "ftp_connection_details"
 * preferences from the remaining entries, removes the same position from Home's server list and
 * refreshes its adapter. The extras "server", "display_name", "username" and "position" come from
 * the launching intent. Each list is trimmed only where both the index and that list's own value
 * match. Cancel just closes.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Popup_server_delete extends Activity {
	TextView tv_popup_text;
	Button btn_ok, btn_cancel;
	/**
	 * These values are filled from the intent and checked against the lists at position before
	 * anything is removed.
	 */
	String server, display_name, username;
	Bundle extras;
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_delete);
		tv_popup_text = findViewById(R.id.tv_popup_text);
		btn_ok = findViewById(R.id.btn_ok);
		btn_cancel = findViewById(R.id.btn_cancel);
		tv_popup_text.setTypeface(Font.tf);
		btn_ok.setTypeface(Font.tf);
		btn_cancel.setTypeface(Font.tf);
		extras = getIntent().getExtras();
		server = extras.getString("server");
		display_name = extras.getString("display_name");
		username = extras.getString("username");
		// Bundle.getInt returns 0 when the key is absent, so a missing position targets the first
		// row.
		position = extras.getInt("position");
		tv_popup_text.setText(getResources().getString(
				R.string.confirmationtext)
				+ " " + display_name + " ?");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences preferences = getSharedPreferences(
						"ftp_connection_details", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Each list is checked on its own, so an entry is removed only if its value at
				// position matches. For example, with position 2 and display name "work", index 2
				// goes only if that list's entry 2 equals "work".
				for (int i = 0; i < FTP_Connection.arraylist_display_name
						.size(); i++) {
					if (i == position && display_name
							.equals(FTP_Connection.arraylist_display_name.get(i))) {
						FTP_Connection.arraylist_display_name.remove(i);
					}
				}
				for (int i = 0; i < FTP_Connection.arraylist_username.size(); i++) {
					if (i == position && username
							.equals(FTP_Connection.arraylist_username.get(i))) {
						FTP_Connection.arraylist_username.remove(i);
					}
				}
				// A server match at the tapped row's position removes that index from the server,
				// password, port and pathname lists, which are kept parallel by index.
				for (int i = 0; i < FTP_Connection.arraylist_server.size(); i++) {
					if (i == position && server
							.equals(FTP_Connection.arraylist_server.get(i))) {
						FTP_Connection.arraylist_server.remove(i);
						FTP_Connection.arraylist_password.remove(i);
						FTP_Connection.arraylist_port.remove(i);
						FTP_Connection.arraylist_pathname.remove(i);
					}
				}

				// This uses the same indexed-key layout as the bookmark store ("server0", "port0",
				// and so on). Here "size" is taken from the server list's count.
				if (FTP_Connection.arraylist_server.size() != 0) {
					for (int i = 0; i < FTP_Connection.arraylist_display_name
							.size(); i++) {
						editor.putString(
								"display_name" + i,
								FTP_Connection.arraylist_display_name.get(i));
					}
					for (int i = 0; i < FTP_Connection.arraylist_username
							.size(); i++) {
						editor.putString("username" + i,
								FTP_Connection.arraylist_username.get(i));
					}
					for (int i = 0; i < FTP_Connection.arraylist_server.size(); i++) {
						editor.putString("server" + i,
								FTP_Connection.arraylist_server.get(i));
					}
					for (int i = 0; i < FTP_Connection.arraylist_password
							.size(); i++) {
						editor.putString("password" + i,
								FTP_Connection.arraylist_password.get(i));
					}
					for (int i = 0; i < FTP_Connection.arraylist_port.size(); i++) {
						editor.putInt("port" + i,
								FTP_Connection.arraylist_port.get(i));
					}
					for (int i = 0; i < FTP_Connection.arraylist_pathname
							.size(); i++) {
						editor.putString("pathname" + i,
								FTP_Connection.arraylist_pathname.get(i));
					}
					editor.putInt("size",
							FTP_Connection.arraylist_server.size());
					editor.commit();
				} else {
					// If the server list is empty, the unindexed keys are blanked and size is set
					// to 0.
					editor.putString("display_name", "");
					editor.putString("username", "");
					editor.putString("server", "");
					editor.putString("password", "");
					editor.putInt("port", 0);
					editor.putString("pathname", "");
					editor.putInt("size", 0);
					editor.commit();
				}
				// Home.arraylist_server_details must be non-null and must hold index position,
				// because it is removed here without a check.
				Home.arraylist_server_details.remove(position);
				Home.adapter_server_details.notifyDataSetChanged();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.savedftpconnection),
						Toast.LENGTH_SHORT).show();
				// Closes the dialog once the toast is shown and Home's list is refreshed.
				finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}

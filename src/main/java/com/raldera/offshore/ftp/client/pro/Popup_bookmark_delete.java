/*
 * Shows a confirmation dialog for deleting one saved bookmark. On OK, it removes the bookmark from
 * the static parallel lists in Adapter_allFiles and rewrites the "ftp_bookmark_details"
 * preferences from what remains. It then drops the row at the given position from Home's list and
 * refreshes Home's adapter. The launching intent must carry the extras "bookmark_file_name",
 * "pathname", "position" and "error" before onCreate reads them. Cancel closes the dialog and
 * changes nothing.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.ftp.client.pro.Adapters.Adapter_allFiles;

public class Popup_bookmark_delete extends Activity {
	TextView tv_popup_text;
	Button btn_ok, btn_cancel;
	Bundle extras;
	/**
	 * error starts as an empty string, but onCreate always overwrites it with the "error" extra.
	 */
	String server, bookmark_file_name, pathname, error = "";
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_delete);
		tv_popup_text = findViewById(R.id.tv_popup_text);
		btn_ok = findViewById(R.id.btn_ok);
		btn_cancel = findViewById(R.id.btn_cancel);
		extras = getIntent().getExtras();
		server = extras.getString("server");
		bookmark_file_name = extras.getString("bookmark_file_name");
		pathname = extras.getString("pathname");
		position = extras.getInt("position");
		error = extras.getString("error");
		// equals is called on the extra itself, so a missing "error" extra throws here. The value
		// "yes" selects the no-such-path wording, and any other value selects the plain
		// confirmation.
		if (error.equals("yes")) {
			tv_popup_text.setText(getResources().getString(
					R.string.nosuchpathtext)
					+ " " + bookmark_file_name + "?");
		} else {
			tv_popup_text.setText(getResources().getString(
					R.string.confirmationtext)
					+ " " + bookmark_file_name + " ?");
		}
		tv_popup_text.setTypeface(Font.tf);
		btn_cancel.setTypeface(Font.tf);
		btn_ok.setTypeface(Font.tf);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences preferences = getSharedPreferences(
						"ftp_bookmark_details", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// A bookmark is matched by its file name and path together. Each match removes
				// index i from all six lists, which keeps them aligned by index.
				for (int i = 0; i < Adapter_allFiles.arraylist_bookmark_file_name
						.size(); i++) {
					if (bookmark_file_name
							.equals(Adapter_allFiles.arraylist_bookmark_file_name
									.get(i))
							&& pathname
									.equals(Adapter_allFiles.arraylist_pathname
											.get(i))) {
						Adapter_allFiles.arraylist_bookmark_file_name
								.remove(i);
						Adapter_allFiles.arraylist_pathname.remove(i);
						Adapter_allFiles.arraylist_password.remove(i);
						Adapter_allFiles.arraylist_username.remove(i);
						Adapter_allFiles.arraylist_port.remove(i);
						Adapter_allFiles.arraylist_server.remove(i);
					}
				}
				// Bookmarks are saved under indexed keys such as "pathname0" and "pathname1", plus
				// a "size" count. For example, if two bookmarks remain, keys 0 and 1 are written
				// and size becomes 2.
				if (Adapter_allFiles.arraylist_server.size() != 0) {
					for (int i = 0; i < Adapter_allFiles.arraylist_bookmark_file_name
							.size(); i++) {
						editor.putString(
								"bookmark_file_name" + i,
								Adapter_allFiles.arraylist_bookmark_file_name
										.get(i));
					}
					for (int i = 0; i < Adapter_allFiles.arraylist_username
							.size(); i++) {
						editor.putString("username" + i,
								Adapter_allFiles.arraylist_username.get(i));
					}
					for (int i = 0; i < Adapter_allFiles.arraylist_server
							.size(); i++) {
						editor.putString("server" + i,
								Adapter_allFiles.arraylist_server.get(i));
					}
					for (int i = 0; i < Adapter_allFiles.arraylist_password
							.size(); i++) {
						editor.putString("password" + i,
								Adapter_allFiles.arraylist_password.get(i));
					}
					for (int i = 0; i < Adapter_allFiles.arraylist_port.size(); i++) {
						editor.putInt("port" + i,
								Adapter_allFiles.arraylist_port.get(i));
					}
					for (int i = 0; i < Adapter_allFiles.arraylist_pathname
							.size(); i++) {
						editor.putString("pathname" + i,
								Adapter_allFiles.arraylist_pathname.get(i));
					}
					editor.putInt("size",
							Adapter_allFiles.arraylist_bookmark_file_name
									.size());
					editor.commit();
				} else {
					// When no bookmarks remain, the unindexed keys are blanked and size is set to
					// 0, so a reader that trusts size sees an empty list.
					editor.putString("display_name", "");
					editor.putString("username", "");
					editor.putString("server", "");
					editor.putString("password", "");
					editor.putInt("port", 0);
					editor.putString("pathname", "");
					editor.putInt("size", 0);
					editor.commit();
				}
				// Home's list is touched only when it exists and is non-empty. position comes from
				// the intent, and notifyDataSetChanged makes the visible list show the removal.
				if (Home.arraylist_bookmark_details != null
						&& Home.arraylist_bookmark_details.size() > 0) {
					Home.arraylist_bookmark_details.remove(position);
					Home.adapter_bookmark_details.notifyDataSetChanged();
				}
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.savedbookmarkdeleted),
						Toast.LENGTH_SHORT).show();
				// Closes the dialog after the toast has been queued.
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

/*
 * Changes into the entry's folder on the shared FTP connection and renames the entry by bare name
 * on the UI thread, then closes whatever the result.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Renames one entry of the open listing on the server. It reads the "old_name" and "pathname"
 * (the entry's folder) extras; File_List lists the folder again when this closes.
 */
public class Popup_Rename extends Activity {
	TextView tv_popup_text;
	EditText et_new_name;
	Button btn_ok, btn_cancel;
	String old_name, pathname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_rename);
		tv_popup_text = findViewById(R.id.tv_popup_text);
		et_new_name = findViewById(R.id.et_new_name);
		btn_ok = findViewById(R.id.btn_ok);
		btn_cancel = findViewById(R.id.btn_cancel);
		tv_popup_text.setTypeface(Font.tf);
		et_new_name.setTypeface(Font.tf);
		btn_ok.setTypeface(Font.tf);
		btn_cancel.setTypeface(Font.tf);
		old_name = getIntent().getStringExtra("old_name");
		pathname = getIntent().getStringExtra("pathname");
		// The field starts with the old name, so a small change needs little typing.
		et_new_name.setText(old_name);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean renamed = false;
				try {
					// Changing into the folder first lets rename work with bare names, so both
					// names resolve inside that folder.
					FTP_Connection.mFTPClient.changeWorkingDirectory(pathname);
					renamed = FTP_Connection.mFTPClient.rename(old_name, et_new_name.getText().toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// renamed stays false both when the server refuses and when an IOException is
				// thrown, and either case shows the toast with the old name.
				if (!renamed) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed) + old_name, Toast.LENGTH_SHORT).show();
				}
				// The screen closes on success and on failure alike; the caller lists the folder
				// again when it returns, so the outcome shows there.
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

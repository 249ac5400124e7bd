package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Confirmation screen for deleting one entry of the open listing on the server. It reads the
 * "name", "pathname" (the entry's folder) and "image" extras; a folder (image R.drawable.folder)
 * is removed as a directory. File_List lists the folder again when this closes.
 */
public class Popup_Delete extends Activity {
	TextView tv_popup_text;
	Button btn_ok, btn_cancel;
	String name, pathname;
	int image;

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
		name = getIntent().getStringExtra("name");
		pathname = getIntent().getStringExtra("pathname");
		image = getIntent().getIntExtra("image", 0);
		tv_popup_text.setText(getResources().getString(R.string.confirmationtext) + " " + name + " ?");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean deleted = false;
				try {
					FTP_Connection.mFTPClient.changeWorkingDirectory(pathname);
					if (image == R.drawable.folder) {
						deleted = FTP_Connection.mFTPClient.removeDirectory(name);
					} else {
						deleted = FTP_Connection.mFTPClient.deleteFile(name);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!deleted) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed) + name, Toast.LENGTH_SHORT).show();
				}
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

/*
 * Only shows what the caller passed; it contacts no server and closes on OK.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one entry's icon, name, folder, size and date from the "image", "name", "pathname",
 * "size" and "date_modified" extras.
 */
public class Popup_Information extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each label is its localized caption, a space, then the value.
		setContentView(R.layout.popup_information);
		ImageView iv_file_type = findViewById(R.id.iv_file_type);
		TextView tv_file_name = findViewById(R.id.tv_file_name);
		TextView tv_current_path = findViewById(R.id.tv_current_path);
		TextView tv_size = findViewById(R.id.tv_size);
		TextView tv_last_modified = findViewById(R.id.tv_last_modified);
		Button btn_ok = findViewById(R.id.btn_ok);
		tv_file_name.setTypeface(Font.tf);
		tv_current_path.setTypeface(Font.tf);
		tv_size.setTypeface(Font.tf);
		tv_last_modified.setTypeface(Font.tf);
		btn_ok.setTypeface(Font.tf);

		// When an extra is missing, the generic file icon is shown and the size is 0.
		iv_file_type.setImageResource(getIntent().getIntExtra("image", R.drawable.file_default));
		tv_file_name.setText(getIntent().getStringExtra("name"));
		tv_current_path.setText(getString(R.string.location) + " " + getIntent().getStringExtra("pathname"));
		// formatFileSize turns the byte count into a short size with a unit, in the device's
		// locale.
		tv_size.setText(getString(R.string.size) + " " + Formatter.formatFileSize(this, getIntent().getLongExtra("size", 0)));
		// The date arrives already formatted by the caller and is shown as given.
		tv_last_modified.setText(getString(R.string.modified) + " " + getIntent().getStringExtra("date_modified"));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}

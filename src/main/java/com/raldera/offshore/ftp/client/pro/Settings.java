/*
 * Reads and writes the "FTP_password" preferences that start-up routing and the lock screen use,
 * and links to the language list and the more-apps screen. Each change is committed at once;
 * nothing is held until the screen is left.
 */
package com.raldera.offshore.ftp.client.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.raldera.offshore.ftp.client.pro.LanguageAdapter.Activity_LanguageList;

/**
 * Settings: the app language, the app password (digits; empty removes the lock), fingerprint
 * unlock on or off, and more apps from us.
 */
public class Settings extends AppCompatActivity {
    TextView tv_change_language, tv_more_from_us;
    EditText et_app_password;
    Button btn_save_password;
    Switch switch_fingerprint;
    SharedPreferences sp_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        getSupportActionBar().setTitle(getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_change_language = findViewById(R.id.tv_change_language);
        tv_more_from_us = findViewById(R.id.tv_more_from_us);
        et_app_password = findViewById(R.id.et_app_password);
        btn_save_password = findViewById(R.id.btn_save_password);
        switch_fingerprint = findViewById(R.id.switch_fingerprint);
        tv_change_language.setTypeface(Font.tf);
        tv_more_from_us.setTypeface(Font.tf);
        et_app_password.setTypeface(Font.tf);
        btn_save_password.setTypeface(Font.tf);
        switch_fingerprint.setTypeface(Font.tf);

        // One preference file holds both the password and the fingerprint choice.
        sp_password = getSharedPreferences("FTP_password", MODE_PRIVATE);
        // The stored password is shown as text so it can be edited or cleared.
        et_app_password.setText(sp_password.getString("app_password", ""));
        // The lock screen compares the stored text with R.string.enable.
        switch_fingerprint.setChecked(sp_password.getString("fingerprint_status", getString(R.string.disable)).equals(getString(R.string.enable)));

        tv_change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the language list; picking a language there restarts the app.
                startActivity(new Intent(Settings.this, Activity_LanguageList.class));
            }
        });
        btn_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is saved as typed; an empty value removes the lock, because start-up
                // only checks whether the password is empty.
                String app_password = et_app_password.getText().toString();
                sp_password.edit().putString("app_password", app_password).commit();
                Toast.makeText(getApplicationContext(), getString(app_password.equals("") ? R.string.passwordremoved : R.string.passwordsaved), Toast.LENGTH_SHORT).show();
            }
        });
        // Attached after setChecked above, so restoring the saved state does not write it back;
        // from here on, each toggle stores the localized enable or disable text.
        switch_fingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp_password.edit().putString("fingerprint_status", getString(isChecked ? R.string.enable : R.string.disable)).commit();
            }
        });
        tv_more_from_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, ViewMore.class));
            }
        });
    }

    /**
     * The up arrow in the action bar only closes this screen, which returns to whatever opened it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

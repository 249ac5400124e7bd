/*
 * Each row takes its flag, name and selected mark from an All_Language; the click handler is the
 * only place here that writes the "language" preference.
 */
package com.raldera.offshore.ftp.client.pro.LanguageAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.R;
import com.raldera.offshore.ftp.client.pro.SplashActivity;

import java.util.ArrayList;

/**
 * Language rows: flag, name and a mark on the chosen one. A tap stores the language's code and
 * starts the app again from the splash, which applies it.
 */
public class Languages_Adapter extends ArrayAdapter<All_Language> {

    Context context;
    Activity activity;

    /**
     * activity is kept apart from context because the restart needs an Activity, both to start the
     * splash and to finish itself.
     */
    public Languages_Adapter(Context context, ArrayList<All_Language> languages, Activity activity) {
        super(context, 0, languages);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final All_Language language = getItem(position);
        // A row is inflated only when there is no recycled view; its child views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_language_list, parent, false);
        }
        ImageView iv_flag = convertView.findViewById(R.id.iv_flag);
        TextView tv_language = convertView.findViewById(R.id.tv_language);
        TextView tv_selected = convertView.findViewById(R.id.tv_selected);
        tv_language.setTypeface(Font.tf);

        iv_flag.setImageResource(language.getImage());
        tv_language.setText(language.getName());
        // The selected state is the string "true", not a boolean; INVISIBLE keeps the mark's space
        // so the names stay aligned.
        tv_selected.setVisibility(language.getIs_selected().equals("true") ? View.VISIBLE : View.INVISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("Language", Context.MODE_PRIVATE).edit();
                editor.putString("language", language.getAlpha2());
                // commit() writes synchronously, so the code is saved before the restart reads it.
                editor.commit();
                Intent intent = new Intent(activity, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so no screen built in
                // the old language remains.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        return convertView;
    }
}

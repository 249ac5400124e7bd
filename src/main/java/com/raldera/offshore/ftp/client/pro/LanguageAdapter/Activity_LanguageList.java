/*
 * Builds the language picker: one All_Language row for each of twelve languages, with a localized
 * name, a flag drawable and a language code. The row whose code equals the saved "language"
 * preference is marked selected. The rows go to Languages_Adapter for the ListView, and the up
 * arrow closes the screen.
 */
package com.raldera.offshore.ftp.client.pro.LanguageAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.raldera.offshore.ftp.client.pro.R;

import java.util.ArrayList;

public class Activity_LanguageList extends AppCompatActivity {

    ArrayList<All_Language> languages = new ArrayList<>();

    ListView lv_languages;

    Languages_Adapter languages_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_list);

        getSupportActionBar().setTitle(getString(R.string.changelanguagetext));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // imgResId, languages and language_code are parallel arrays read with the same index. They
        // must keep the same length and order, because the loop indexes all three up to
        // languages.length.
        int[] imgResId = {R.drawable.uk, R.drawable.jp, R.drawable.kr, R.drawable.cn, R.drawable.tw, R.drawable.de, R.drawable.fr, R.drawable.es, R.drawable.it, R.drawable.pt, R.drawable.ru, R.drawable.ar};

        final String[] languages = {
                getResources().getString(R.string.english),
                getResources().getString(R.string.japanese),
                getResources().getString(R.string.korean),
                getResources().getString(R.string.chinesesimp),
                getResources().getString(R.string.chinesetrad),
                getResources().getString(R.string.german),
                getResources().getString(R.string.french),
                getResources().getString(R.string.spanish),
                getResources().getString(R.string.italian),
                getResources().getString(R.string.portuguese),
                getResources().getString(R.string.russian),
                getResources().getString(R.string.arabic)
        };
        final String[] language_code = {
                "en",
                "ja",
                "ko",
                "zh-Hans",
                "zh-Hant",
                "de",
                "fr",
                "es",
                "it",
                "pt",
                "ru",
                "ar"
        };

        lv_languages = findViewById(R.id.lv_languages);

        SharedPreferences sp_language = getSharedPreferences("Language", MODE_PRIVATE);
        // The empty default matches no code, so every row is marked "false" when no language has
        // been saved.
        String language_local_code = (sp_language.getString("language", ""));

        for (int i = 0; i < languages.length; i++) {
            if (language_local_code.equals(language_code[i])) {
                // The selection flag is kept as the string "true" or "false", not a boolean; at
                // most one row matches, since the codes are distinct.
                this.languages.add(new All_Language(languages[i], imgResId[i], language_code[i], "true"));
            } else {
                this.languages.add(new All_Language(languages[i], imgResId[i], language_code[i], "false"));
            }
        }
        languages_adapter = new Languages_Adapter(Activity_LanguageList.this, this.languages, Activity_LanguageList.this);
        lv_languages.setAdapter(languages_adapter);
        // The adapter already holds the full list, so this call only asks the list to draw again.
        languages_adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to the previous screen; returning true reports that the up
        // action was handled.
        finish();
        return true;
    }
}

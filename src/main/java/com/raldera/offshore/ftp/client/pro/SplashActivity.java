/*
 * Splash screen that picks and applies an app language, sets up ads, billing and analytics, logs a
 * splash event, then after `time` milliseconds opens `InitiatorClass` and finishes itself. The
 * language choice lives in the "Language" preferences under "language" (the applied choice) and
 * "prev_phone_lang" (the last device language recorded). `set_locale_language` decides which
 * language to use, and `setLocale` stores it and updates the resource configuration. When billing
 * is ready, `onBillingInitialized` refreshes owned purchases and records whether "remove_ad" was
 * bought through `SharedPreferenceManager`.
 */
package com.raldera.offshore.ftp.client.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldera.offshore.ftp.client.pro.Utils.ConnectionDetector;

import java.util.Arrays;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Splash delay in milliseconds, read when the delayed start is posted.
     */
    public static int time = 2000;
    ConnectionDetector cd;
    BillingProcessor billingProcessor;
    SharedPreferenceManager sharedPreferenceManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before `setContentView` so the splash layout and its strings are
        // inflated with the chosen configuration.
        set_locale_language();
        setTheme(R.style.AppTheme1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        setContentView(R.layout.splash);
        cd = new ConnectionDetector(SplashActivity.this);
        // The billing processor calls back into this activity, so `onBillingInitialized` runs
        // whenever billing becomes ready, independent of the splash timer.
        billingProcessor = new BillingProcessor(SplashActivity.this, getResources().getString(R.string.base64), this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("name", "splash");
        bundle.putString("text", "splash");
        mFirebaseAnalytics.logEvent("splash_logevent", bundle);
        sharedPreferenceManager=new SharedPreferenceManager(SplashActivity.this);

        Handler handler = new Handler();

        // To start intent after time delay.

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // The splash is finished after launching so pressing back on the next screen does
                // not return here.
                Intent myIntent = new Intent(getApplicationContext(), InitiatorClass.class);
                startActivity(myIntent);
                SplashActivity.this.finish();
            }
        }, time);
    }
    @Override
    public void  onBillingInitialized()
    {
        // With no connection, nothing is written and the stored remove-ad flag keeps its earlier
        // value.
        if (cd.isConnectingToInternet())
        {
            // The flag is updated only when the owned-purchase refresh reports success; otherwise
            // the previous value stays.
            if (billingProcessor != null && billingProcessor.loadOwnedPurchasesFromGoogle()) {
                if (billingProcessor.isPurchased("remove_ad"))
                {
                    sharedPreferenceManager.set_Remove_Ad(true);

                }
                else
                {
                    sharedPreferenceManager.set_Remove_Ad(false);
                }
            }

        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {


    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    public void setLocale(String lang, String country) {
        String[] supported_languages = {"en", "ja", "ko", "it", "zh-Hans", "zh-Hant", "de", "fr", "es", "it", "pt", "ru", "ar", "zh"};
        // `country` is the full `Locale.toString()` value, such as "zh_CN", and it is trimmed and
        // compared without regard to case. "zh_CN" stores "zh-Hans", "zh_TW" stores "zh-Hant", any
        // other supported `lang` is stored as is, and anything else stores "en".
        if (country.trim().equalsIgnoreCase("zh_CN")) {
            SharedPreferences prefs = getSharedPreferences("Language", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("language", "zh-Hans");
            editor.commit();
        } else if (country.trim().equalsIgnoreCase("zh_TW")) {
            SharedPreferences prefs = getSharedPreferences("Language", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("language", "zh-Hant");
            editor.commit();
        } else {
            if (Arrays.asList(supported_languages).contains(lang)) {
                SharedPreferences prefs = getSharedPreferences("Language", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("language", lang);
                editor.commit();
            } else {
                SharedPreferences prefs = getSharedPreferences("Language", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("language", "en");
                editor.commit();
            }
        }
        // The second phase applies a locale to resources. For example, lang "zh" with country
        // "zh_TW" gives `TRADITIONAL_CHINESE`, and lang "fr" gives `new Locale("fr")`.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (lang.equals("zh")) {
            if (country.trim().equalsIgnoreCase("zh_CN")) {
                conf.setLocale(Locale.SIMPLIFIED_CHINESE);
                res.updateConfiguration(conf, res.getDisplayMetrics());
            } else if (country.trim().equalsIgnoreCase("zh_TW")) {
                conf.setLocale(Locale.TRADITIONAL_CHINESE);
                res.updateConfiguration(conf, res.getDisplayMetrics());
            } else {
                conf.setLocale(new Locale(lang.toLowerCase()));
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        } else {
            // For languages other than "zh", the configuration changes only on API 17 and above;
            // below that, only the stored preference is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (lang.equals("zh-Hans")) {
                    conf.setLocale(Locale.SIMPLIFIED_CHINESE);
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                } else if (lang.equals("zh-Hant")) {
                    conf.setLocale(Locale.TRADITIONAL_CHINESE);
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                } else {
                    conf.setLocale(new Locale(lang.toLowerCase()));
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                }
            }
        }
    }
    /**
     * Chooses a language from the device language (`lang`) and the two stored values, then passes
     * it to `setLocale`. For example, with "fr" stored in both keys and the device switched to
     * "ja", the last branch runs: it records "ja" as `prev_phone_lang` and applies "ja". An
     * unsupported device language such as "xx" applies "en" and leaves `prev_phone_lang`
     * unchanged.
     */
    public void set_locale_language() {

        String lang = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().toString();
        String[] supported_languages = {"en", "ja", "ko", "it", "zh-Hans", "zh-Hant", "de", "fr", "es", "it", "pt", "ru", "ar", "zh"};
        SharedPreferences prefs = getSharedPreferences("Language", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String lang_sha = prefs.getString("language", "");
        String lang_prev = prefs.getString("prev_phone_lang", "");
        // With no stored choice, a device language that differs from the recorded one is adopted
        // if supported, while a matching one is reapplied from `lang_prev`.
        if (lang_sha.equals("")) {
            if (!lang.equals(lang_prev)) {
                if (Arrays.asList(supported_languages).contains(lang)) {
                    editor.putString("prev_phone_lang", lang);
                    editor.commit();
                    setLocale(lang, locale);
                } else {
                    setLocale("en", locale);
                }
            } else {
                setLocale(lang_prev, locale);
            }
        } else if (lang.equals(lang_sha)) {
            setLocale(lang_sha, locale);
        } else if (lang.equals(lang_prev)) {
            if (Arrays.asList(supported_languages).contains(lang)) {
                setLocale(lang_sha, locale);
            } else {
                setLocale("en", locale);
            }
        } else if (!lang.equals(lang_prev)) {
            if (Arrays.asList(supported_languages).contains(lang)) {
                editor.putString("prev_phone_lang", lang);
                editor.commit();
                setLocale(lang, locale);
            } else {
                setLocale("en", locale);
            }
        }
    }


}

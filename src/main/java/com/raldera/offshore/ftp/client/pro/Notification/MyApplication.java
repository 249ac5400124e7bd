package com.raldera.offshore.ftp.client.pro.Notification;

import android.app.Application;
import android.os.StrictMode;

import com.google.android.gms.ads.InterstitialAd;
import com.zplesac.connectionbuddy.ConnectionBuddy;

/**
 * The application: holds the one interstitial ad the screens share.
 */
public class MyApplication extends Application {
    public static InterstitialAd interstitial;

    @Override
    public void onCreate() {
        super.onCreate();
        // The screens run some short FTP commands (chmod listing, opening and saving a file) on the
        // UI thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        ConnectionBuddy.getInstance().init(this);
        interstitial = new InterstitialAd(this);
    }
}

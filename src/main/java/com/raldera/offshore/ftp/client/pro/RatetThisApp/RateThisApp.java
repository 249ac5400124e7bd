/*
 * Keeps two counters in the "RateThisApp" preferences: the time of the first counted launch and
 * the number of launches. onStart must run on each launch to feed them. showRateDialogIfNeeded
 * reads them together with the opt_out flag, and each of its three buttons writes back to them.
 */
package com.raldera.offshore.ftp.client.pro.RatetThisApp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.raldera.offshore.ftp.client.pro.R;

/**
 * Asks for a rating once the app has been launched LAUNCH_TIMES times and INSTALL_DAYS days have
 * passed since the first launch, until the user rates it or says never. Later starts both counts
 * again.
 */
public class RateThisApp {
    static final int INSTALL_DAYS = 7;
    static final int LAUNCH_TIMES = 10;
    /**
     * One day in milliseconds, 86,400,000, computed as a long to match the timestamps.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Set only when it is still unset (0), so it marks the first launch, not the latest one.
        if (prefs.getLong("install_date", 0) == 0) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1);
        editor.commit();
    }

    public static void showRateDialogIfNeeded(final Context context, int themeId) {
        final SharedPreferences prefs = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // Whole days by integer division: 6.9 days counts as 6, which is still below INSTALL_DAYS.
        long days = (System.currentTimeMillis() - prefs.getLong("install_date", 0)) / DAY;
        // All three checks must pass: for example, 12 launches over 5 days shows nothing, and
        // neither do 8 launches over 20 days.
        if (prefs.getBoolean("opt_out", false) || prefs.getInt("launch_times", 0) < LAUNCH_TIMES || days < INSTALL_DAYS) {
            return;
        }
        new AlertDialog.Builder(context, themeId)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The opt-out is saved before the store opens, so the dialog does not come
                        // back even if no rating is given.
                        prefs.edit().putBoolean("opt_out", true).commit();
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets both counters, so the dialog waits for another 10 launches and 7
                        // days.
                        prefs.edit().putLong("install_date", System.currentTimeMillis()).putInt("launch_times", 0).commit();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("opt_out", true).commit();
                    }
                })
                .show();
    }
}

package com.raldera.offshore.ftp.client.pro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored purchase state. remove_ad is false until a purchase of "remove_ad" is seen.
 */
public class SharedPreferenceManager {
    SharedPreferences sharedPreferences;

    public SharedPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences("ftp_purchase", Context.MODE_PRIVATE);
    }

    public boolean get_Remove_Ad() {
        return sharedPreferences.getBoolean("remove_ad", false);
    }

    public void set_Remove_Ad(boolean remove_ad) {
        sharedPreferences.edit().putBoolean("remove_ad", remove_ad).commit();
    }
}

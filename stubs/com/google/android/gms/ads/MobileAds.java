// Stand-in for Google Mobile Ads' MobileAds (no ad service here): initialising records the app id
// and nothing else; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "stand-in initialised for " + applicationId + "; no ads are served");
    }
}

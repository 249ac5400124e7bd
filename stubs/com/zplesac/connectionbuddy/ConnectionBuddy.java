// Stand-in for ConnectionBuddy (library not served here): answers whether there is a network from
// the platform ConnectivityManager.
package com.zplesac.connectionbuddy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.NetworkRequestCheckListener;

public class ConnectionBuddy {
    private static final ConnectionBuddy instance = new ConnectionBuddy();
    private Context context;

    public static ConnectionBuddy getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Calls the listener at once on the caller's thread from the platform's connection state,
     * while the real library checks by sending a network request.
     */
    public void hasNetworkConnection(NetworkRequestCheckListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onResponseObtained();
        } else {
            listener.onNoResponse();
        }
    }
}

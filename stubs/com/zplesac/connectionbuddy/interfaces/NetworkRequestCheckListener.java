// Stand-in for ConnectionBuddy's NetworkRequestCheckListener (library not served here).
package com.zplesac.connectionbuddy.interfaces;

public interface NetworkRequestCheckListener {
    void onResponseObtained();

    void onNoResponse();
}

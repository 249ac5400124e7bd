// Stand-in for Google Mobile Ads' AdRequest (no ad service here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad can be filled: the code a failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.raldera.offshore.ftp.client.pro;

import android.app.Activity;
import android.os.Bundle;

/**
 * The exit point: started with CLEAR_TOP over the app's screens, it closes at once.
 */
public class Exiter extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

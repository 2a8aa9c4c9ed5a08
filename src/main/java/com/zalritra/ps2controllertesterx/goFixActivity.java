package com.zalritra.ps2controllertesterx;

import android.app.Activity;
import android.os.Bundle;

/**
 * The Fix screen: tells how to get a controller seen and vibrating.
 */
public class goFixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_fix);
    }
}

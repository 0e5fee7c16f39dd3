package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.os.Bundle;

/**
 * The pay window. getInstance() gives the one that is open, or null.
 */
public class DalsaRiaPayActivity extends Activity {
    private static DalsaRiaPayActivity instance;

    public static DalsaRiaPayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}

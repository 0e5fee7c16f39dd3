/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.dalsaria.dangbeipaysdknew.http;

import android.util.Log;

public class PayLogUtils {
    private static final String TAG = "DalsaRiaPay";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

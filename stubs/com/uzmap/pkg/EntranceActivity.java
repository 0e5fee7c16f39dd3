package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

/**
 * Stand-in for the module engine's main activity: it hosts the pages and hands an activity
 * result to the module that started that activity.
 */
public class EntranceActivity extends Activity {
    private UZModule resultModule;

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        resultModule = module;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultModule != null) {
            resultModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}

package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the module engine's module base class. The engine calls jsmethod_&lt;name&gt; for a
 * page's call; an activity started here hands its result back to this module's onActivityResult.
 */
public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity context() {
        return webView.getActivity();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        webView.getActivity().startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.EntranceActivity;

/** Stand-in for the module engine's web view: the page's view, on the engine's activity. */
public class UZWebView {
    private final EntranceActivity activity;

    public UZWebView(EntranceActivity activity) {
        this.activity = activity;
    }

    public EntranceActivity getActivity() {
        return activity;
    }
}

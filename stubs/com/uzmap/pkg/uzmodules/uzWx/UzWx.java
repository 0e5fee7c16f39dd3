package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** Stand-in for the engine's WeChat module: miniToApp is a page's listener for app launches. */
public class UzWx {
    public static UZModuleContext miniToApp;
}

package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the module engine's call context: one page call with its JSON arguments.
 * success carries a result back to the calling page, here into results.
 */
public class UZModuleContext extends JSONObject {
    public final BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();

    public UZModuleContext(String arguments) throws JSONException {
        super(arguments);
    }

    public void success(JSONObject ret, boolean delete) {
        results.add(ret);
    }
}

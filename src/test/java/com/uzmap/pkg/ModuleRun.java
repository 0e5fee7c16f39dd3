/*
 * Plays the module engine's part in tests: module builds a module by its registered name, and call
 * invokes a page method. playWindow runs any window the module started for a result and returns
 * that result to host, which EntranceActivity passes on to the module that started it. Answers
 * reach the caller through the call context's results queue, possibly later and from another
 * thread. run chains these for one call chosen by system properties.
 */
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: does the module engine's part for one page call, e.g.
 * mvn test -Dtest=ModuleRun -Dmodule=moduleTVKeyApi -Dmethod=intin -Dargs='{"appParam":"x"}' -Dkeys=22
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRun {

    /** Creates the module registered under name in assets/uzmap/module.json, on host's page. */
    public static UZModule module(EntranceActivity host, String name) throws Exception {
        InputStream in = host.getAssets().open("uzmap/module.json");
        // The \\A delimiter makes the whole file one token; module.json must be a JSON array of
        // objects with name and class.
        JSONArray modules = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        for (int i = 0; i < modules.length(); i++) {
            // The first entry with a matching name wins.
            if (modules.getJSONObject(i).getString("name").equals(name)) {
                // The class needs a public constructor taking a UZWebView, here one on host's
                // activity.
                return (UZModule) Class.forName(modules.getJSONObject(i).getString("class"))
                        .getConstructor(UZWebView.class).newInstance(new UZWebView(host));
            }
        }
        throw new IllegalArgumentException("no module " + name);
    }

    /** A page's call: jsmethod_&lt;method&gt; with the JSON arguments. */
    public static UZModuleContext call(UZModule module, String method, String arguments) throws Exception {
        UZModuleContext context = new UZModuleContext(arguments);
        // The method must be public, be named jsmethod_ plus method and take a UZModuleContext; an
        // exception it throws comes wrapped in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        return context;
    }

    /**
     * Opens the window that a module started on host, if any, presses keys until it closes and
     * hands its result back to host. Returns the window.
     */
    public static Activity playWindow(EntranceActivity host, int... keys) throws Exception {
        // Takes the next recorded start-for-result on host; null when the module started none.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        Intent intent = started.intent;
        Activity window = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Pressing stops once the window finishes, so later keys are dropped: with keys {22, 4},
        // only 22 is sent if 22 closes the window. Each key is a lone ACTION_DOWN.
        for (int i = 0; i < keys.length && !window.isFinishing(); i++) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
        }
        // A window still open hands host nothing, so the module gets no result.
        if (window.isFinishing()) {
            shadowOf(host).receiveResult(intent, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
        }
        return window;
    }

    @Test
    public void run() throws Exception {
        EntranceActivity host = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        UZModuleContext context = call(module(host, System.getProperty("module")),
                System.getProperty("method"), System.getProperty("args", "{}"));
        // For example, "22, 4" splits to 22 and 4; an empty or blank property splits to one empty
        // string, which the next line counts as zero keys.
        String[] keyNames = System.getProperty("keys", "").trim().split("[ ,]+");
        int[] keys = new int[keyNames[0].isEmpty() ? 0 : keyNames.length];
        for (int i = 0; i < keys.length; i++) {
            // A key that isn't a decimal number throws NumberFormatException.
            keys[i] = Integer.parseInt(keyNames[i]);
        }
        Activity window = playWindow(host, keys);
        if (window != null) {
            System.out.println("window " + window.getClass().getSimpleName()
                    + (window.isFinishing() ? " closed" : " still open"));
        }
        // Waits up to 20 seconds for the first result, then drains only those already queued.
        JSONObject result = context.results.poll(20, TimeUnit.SECONDS);
        for (; result != null; result = context.results.poll()) {
            System.out.println("result: " + result);
        }
    }
}

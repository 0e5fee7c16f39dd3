/*
 * Bridges the page script to CMActivity, a screen that waits for one remote-control key.
 * jsmethod_intin stores the caller's context in mJsCallback and starts CMActivity for a result
 * with request code 100. onActivityResult parses the returned JSON string, answers that stored
 * context once and clears it. jsmethod_getKey instead reads the last key recorded in CMActivity's
 * static field, without opening any screen.
 */
package com.dorrobex.moduletvkeyapi;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class APIModuleDemo extends UZModule {
    public APIModuleDemo(UZWebView webView) {
        super(webView);
    }
    /**
     * Holds the single pending caller; a second openKeyWindow before a result arrives replaces the
     * first.
     */
    public UZModuleContext mJsCallback;
    final static int ACTIVITY_REQUEST_CODE_A = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 判断请求码与结果码
         */
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_A) {
            String result = data.getStringExtra("result");
            /**
             * data 即页面 B 传递过来的数据
             */
            if (result != null && mJsCallback != null) {
                /**
                 * 处理返回数据
                 */
                try {
                    JSONObject ret = new JSONObject(result);
                    mJsCallback.success(ret, true);
                    // Cleared so a later result cannot answer a call that has already been
                    // answered.
                    mJsCallback = null;
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when the result is not valid JSON; the key screen is reopened for
                // the same caller instead of replying.
                openKeyWindow(mJsCallback);
            }
        }
    }


    public void jsmethod_intin(UZModuleContext moduleContext) {
        openKeyWindow(moduleContext);
    }

    /**
     * 获取按键key
     *
     * @param moduleContext
     */
    public void jsmethod_getKey(UZModuleContext moduleContext) {
        // A fresh instance works here because getKey reads the static key field; the answer is -1
        // until some key has been recorded.
        CMActivity cmActivity = new CMActivity();
        JSONObject ret = new JSONObject();
        try {
            ret.put("KeyCode", cmActivity.getKey());

            moduleContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by jsmethod_intin and the JSON-failure retry in onActivityResult.
     */
    public void openKeyWindow(UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        Intent i = new Intent(context(), CMActivity.class);

        i.putExtra("appParam", moduleContext.optString("appParam"));
        startActivityForResult(i, ACTIVITY_REQUEST_CODE_A);
    }
}

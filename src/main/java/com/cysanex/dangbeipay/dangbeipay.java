/*
 * Exposes a pay method to the page script. It reads twelve string parameters from the call context
 * and passes them by position to DalsaRiaPayManager.getPayQRInfo. It then answers the same context
 * from that manager's worker thread. Both the QR address and an error message come back as success
 * calls, told apart only by whether the object holds a "url" or an "error" key.
 */
package com.cysanex.dangbeipay;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayManager;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayQRInterface;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class dangbeipay extends UZModule {


    public dangbeipay(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_pay(final UZModuleContext moduleContext){
        // Arguments are matched by position, not by name, and the manager's parameter names differ
        // from these keys ("price" fills its pay_mode slot, "channel" its uuid slot), so
        // reordering either list silently swaps fields.
        DalsaRiaPayManager.getPayQRInfo(moduleContext.optString("order"), moduleContext.optString("pid"),
                moduleContext.optString("pname"), moduleContext.optString("pdesc"),
                moduleContext.optString("appidkey"), moduleContext.optString("return_url"),
                moduleContext.optString("is_contract"), moduleContext.optString("price"), moduleContext.optString("extra"),
                moduleContext.optString("channel"), moduleContext.optString("usernick"), moduleContext.optString("dbkey"),
                new DalsaRiaPayQRInterface() {
                    @Override
                    public void onCallBack(String QRUrl) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("url", QRUrl);

                            moduleContext.success(ret, true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCallError(String error_message) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("error", error_message);

                            // Errors also go through success, so the page has to check for the
                            // "error" key rather than wait for a failure callback.
                            moduleContext.success(ret, true);

                        } catch (JSONException e) {
                            // If building the object fails, the page gets no answer at all for
                            // this call.
                            e.printStackTrace();
                        }

                    }
                });

    }
}

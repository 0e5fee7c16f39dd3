/*
 * Fetches a payment QR address off the main thread and can close the pay screen. getPayQRInfo
 * starts a new thread per call and sends the request through PayRequest.send. It then routes the
 * result to at most one of the callback's two methods, so callbacks run on that worker thread, not
 * the UI thread. closePayWindow finishes the current DalsaRiaPayActivity instance when one exists.
 */
package com.dalsaria.dangbeipaysdknew;

import com.dalsaria.dangbeipaysdknew.http.PayLogUtils;
import com.dalsaria.dangbeipaysdknew.http.PayRequest;
import com.dalsaria.dangbeipaysdknew.model.PayResponse;

public class DalsaRiaPayManager {
    private static final String TAG = DalsaRiaPayManager.class.getSimpleName();

    /**
     * the mainMethod for user call
     * 在子线程中请求支付二维码，结果通过 callback 返回
     */
    public static void getPayQRInfo(final String council, final String appId, final String uId, final String payName,
                                    final String appIdKey, final String returnUrl,final String isContract, final String pay_mode,
                                    final String extra, final String uuid, final String usernick, final String dbkey,
                                    final DalsaRiaPayQRInterface callback){

        // The method returns at once and nothing limits how many of these requests run together.
        new Thread(new Runnable() {
            @Override
            public void run() {

                PayResponse response = PayRequest.send(council,appId,uId,payName,appIdKey,returnUrl,isContract,pay_mode,extra,uuid,usernick,dbkey);

                // A null response is reported through onCallError, so the caller still gets an answer.
                if(response == null)
                {
                    callback.onCallError("no response from the pay server");
                    return;
                }

                // The message is read before the code check but is used only on the error path.
                String error_message = response.getMsg();

                // Any nonzero code goes to onCallError with the response's message.
                if(response.getCode() != 0)
                {
                    PayLogUtils.d("**********error"+error_message);
                    callback.onCallError(error_message);
                    return;
                }

                // Reached only when the code is 0.
                String url = response.getData().getUrl();

                // A zero code with a null url ends the thread without calling either callback
                // method, so the caller never hears back.
                if(callback != null && url != null){
                    PayLogUtils.d("**********"+url);
                    callback.onCallBack(url);
                }

            }
        }).start();

    }

    /**
     * the mainMethod for user call
     * 手动关闭支付页面
     *
     */
    public static void closePayWindow(){
        // Any exception from the lookup or from finish is printed and swallowed, and with no pay
        // screen open the method returns without effect.
        try {
            DalsaRiaPayActivity instance = DalsaRiaPayActivity.getInstance();
            if(instance == null)
            {
                return;
            }
            instance.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

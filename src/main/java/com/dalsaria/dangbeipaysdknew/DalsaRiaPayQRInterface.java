package com.dalsaria.dangbeipaysdknew;

/**
 * Result of DalsaRiaPayManager.getPayQRInfo, called on the request's worker thread.
 */
public interface DalsaRiaPayQRInterface {
    void onCallBack(String QRUrl);

    void onCallError(String error_message);
}

package com.dalsaria.dangbeipaysdknew.model;

/**
 * The data of a successful response: the pay link.
 */
public class PayQRInfo {
    private final String url;

    public PayQRInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

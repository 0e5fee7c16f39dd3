package com.dalsaria.dangbeipaysdknew.model;

/**
 * The pay server's response: the result code (0 = success), the message and the data.
 */
public class PayResponse {
    private final int code;
    private final String msg;
    private final PayQRInfo data;

    public PayResponse(int code, String msg, PayQRInfo data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PayQRInfo getData() {
        return data;
    }
}

package com.dalsaria.dangbeipaysdknew.a;

/**
 * The pay server's response: a() the result code (0 = success), b() the message, c() the data.
 */
public class a {
    private final int code;
    private final String msg;
    private final b data;

    public a(int code, String msg, b data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int a() {
        return code;
    }

    public String b() {
        return msg;
    }

    public b c() {
        return data;
    }
}

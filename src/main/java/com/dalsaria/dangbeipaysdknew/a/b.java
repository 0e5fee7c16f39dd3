package com.dalsaria.dangbeipaysdknew.a;

/**
 * The data of a successful response: a() the pay link.
 */
public class b {
    private final String url;

    public b(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}

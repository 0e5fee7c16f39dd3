package com.dalsaria.dangbeipaysdknew.http;

import com.dalsaria.dangbeipaysdknew.model.PayQRInfo;
import com.dalsaria.dangbeipaysdknew.model.PayResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The request to the pay server, whose address is the system property dalsaria.pay.url.
 * A POST of form fields named as getPayQRInfo's parameters; the reply is
 * {"code": int, "msg": string, "data": {"url": string}}.
 */
public class PayRequest {
    public static final String URL_PROPERTY = "dalsaria.pay.url";
    private static final String[] FIELDS = {"council", "appId", "uId", "payName", "appIdKey", "returnUrl",
            "isContract", "pay_mode", "extra", "uuid", "usernick", "dbkey"};

    /**
     * Any failure (no address set, no connection, a reply that isn't the JSON above) comes back
     * as a response with code -1 and the failure's message.
     */
    public static PayResponse send(String... values) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < FIELDS.length; i++) {
                form.append(i == 0 ? "" : "&").append(FIELDS[i]).append('=')
                        .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
            }
            String address = System.getProperty(URL_PROPERTY);
            if (address == null) {
                throw new IllegalStateException("no pay server address: set " + URL_PROPERTY);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(reply.toString("UTF-8"));
            int code = json.getInt("code");
            PayQRInfo data = code == 0 ? new PayQRInfo(json.getJSONObject("data").getString("url")) : null;
            return new PayResponse(code, json.optString("msg"), data);
        } catch (Exception e) {
            PayLogUtils.d("request failed: " + e);
            return new PayResponse(-1, e.toString(), null);
        }
    }
}

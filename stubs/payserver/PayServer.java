package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pay server (a billing service, not rebuilt), JDK only, on loopback.
 * A POST of the pay client's form fields gets {"code", "msg", "data": {"url"}}: code 1 for an
 * empty order (council), else code 0 and a link on this server that carries the order and the
 * amount (pay_mode). The link's page always says unpaid: no payment is ever made here.
 * Run: java -cp target/classes payserver.PayServer PORT (0 = any free port).
 */
public class PayServer {
    private final HttpServer server;

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that the pay client posts to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        if (exchange.getRequestMethod().equals("POST")) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String order = form.getOrDefault("council", "");
            String link = url().replace("/pay", "/qr?order=" + URLEncoder.encode(order, "UTF-8")
                    + "&amount=" + URLEncoder.encode(form.getOrDefault("pay_mode", ""), "UTF-8"));
            reply = order.isEmpty() ? "{\"code\": 1, \"msg\": \"order is empty\"}"
                    : "{\"code\": 0, \"msg\": \"ok\", \"data\": {\"url\": \"" + link + "\"}}";
        } else {
            reply = "unpaid";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("pay server: " + new PayServer(Integer.parseInt(args[0])).url());
    }
}

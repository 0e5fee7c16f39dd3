/*
 * Runs the dangbeipay module against a PayServer on loopback. A fresh server is started for each
 * test, and the pay client finds it through the dalsaria.pay.url system property. Calls go through
 * ModuleRun, and their answers are read from each call's result queue. The tests cover two
 * overlapping pays, a refused and an unreachable server, and closing the pay window.
 */
package com.dalsaria.dangbeipaysdknew;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.ModuleRun;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import payserver.PayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PayServer server;
    private UZModule module;

    @Before
    public void setUp() throws Exception {
        server = new PayServer(0);
        // PayRequest.send reads this property on every request, and port 0 above lets the OS pick
        // a free port, which url() reports.
        System.setProperty("dalsaria.pay.url", server.url());
        module = ModuleRun.module(Robolectric.buildActivity(EntranceActivity.class).setup().get(), "dangbeipay");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dalsaria.pay.url");
    }

    private JSONObject pay(String order) throws Exception {
        return answer(ModuleRun.call(module, "pay", "{\"order\": \"" + order + "\", \"price\": \"9.9\"}"));
    }

    private static JSONObject answer(UZModuleContext call) throws InterruptedException {
        // The answer comes from a request's worker thread, hence the 15-second wait; on timeout
        // poll gives null and the caller's getString throws.
        return call.results.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void overlappingPaysEachGetTheirOwnLink() throws Exception {
        UZModuleContext first = ModuleRun.call(module, "pay", "{\"order\": \"A1\", \"price\": \"9.9\"}");
        UZModuleContext second = ModuleRun.call(module, "pay", "{\"order\": \"B2\", \"price\": \"1\"}");
        // Both calls start before either is answered. The server builds each link from the posted
        // council and pay_mode fields, so order A1 with price 9.9 turns .../pay into
        // .../qr?order=A1&amount=9.9.
        assertEquals(server.url().replace("/pay", "/qr?order=A1&amount=9.9"), answer(first).getString("url"));
        assertEquals(server.url().replace("/pay", "/qr?order=B2&amount=1"), answer(second).getString("url"));
    }

    @Test
    public void refusedOrUnreachableServerGivesError() throws Exception {
        // An empty order makes PayServer answer code 1 with msg "order is empty", which reaches
        // the page as the error field.
        assertEquals("order is empty", pay("").getString("error"));

        // Binding port 0 and closing it leaves a port with nothing listening, so the connect
        // fails. PayRequest.send then returns code -1 with the exception's toString, which
        // contains Connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("dalsaria.pay.url", "http://127.0.0.1:" + closed.getLocalPort() + "/pay");
        assertTrue(pay("A1").getString("error").contains("Connect"));
    }

    @Test
    public void closePayWindowFinishesTheOpenOne() {
        ActivityController<DalsaRiaPayActivity> window = Robolectric.buildActivity(DalsaRiaPayActivity.class).setup();
        DalsaRiaPayManager.closePayWindow();
        assertTrue(window.get().isFinishing());
        window.destroy();
        // onDestroy clears the instance because it is still this window; the second closePayWindow
        // then runs with no window open.
        assertNull(DalsaRiaPayActivity.getInstance());
        DalsaRiaPayManager.closePayWindow();
    }
}

/*
 * Tests WXEntryActivity and WXPayEntryActivity by starting them with intents that the WeChat SDK
 * builds itself. fromWeChat writes a request or response into a Bundle, sends it with
 * MMessageActV2 toward the entry class and launches the activity from the recorded intent.
 * Responses are checked as broadcasts whose action is the package name plus a suffix and whose
 * package is the app's own. Requests are checked by the EntranceActivity start they cause, and one
 * also by the page listener in UzWx.miniToApp. Each handled message leaves the entry activity
 * finishing.
 */
package com.r416175331.ytw.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry activities as WeChat starts them; the SDK's own sender plays WeChat's part. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {
    /**
     * Robolectric's application; its shadow records the activities started and the broadcasts
     * sent, which the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a request or response, filled into bundle, to the entry activity and runs it. */
    private Activity fromWeChat(Class<? extends Activity> entry, Bundle bundle) {
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send must report success; Robolectric then records the intent instead of starting the
        // activity, and the next line takes it.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume, so anything the entry activity does in those
        // callbacks has happened by the time it is returned.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked; with none sent, get(-1) throws.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName() + action, last.getAction());
        // For example, package com.example gives the action com.example.weixinshare, and the
        // package set on the intent keeps delivery inside that app.
        assertEquals(app.getPackageName(), last.getPackage());
        return last;
    }

    @Test
    public void responsesAreBroadcastWithTheirFields() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = -4;
        auth.errStr = "denied";
        auth.code = "c0de";
        Bundle bundle = new Bundle();
        auth.toBundle(bundle);
        assertTrue(fromWeChat(WXEntryActivity.class, bundle).isFinishing());
        Intent sent = lastBroadcast(".weixinshare");
        // getIntExtra defaults to 0, so each expected number here is nonzero to tell a missing
        // extra from a sent one.
        assertEquals(-4, sent.getIntExtra("errCode", 0));
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, sent.getIntExtra("type", 0));
        assertEquals("denied", sent.getStringExtra("msg"));
        assertEquals("c0de", sent.getStringExtra("code"));

        SubscribeMessage.Resp subscribe = new SubscribeMessage.Resp();
        subscribe.templateID = "t1";
        subscribe.action = "confirm";
        subscribe.openId = "o1";
        subscribe.reserved = "r1";
        subscribe.scene = 3;
        // The SDK's handleIntent drops command 18 ("unknown cmd"), so its handler is called directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(subscribe);
        assertTrue(entry.isFinishing());
        // The subscribe response goes out under the same .weixinshare suffix as the auth response,
        // with its own field names such as templateId.
        sent = lastBroadcast(".weixinshare");
        assertEquals(ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE, sent.getIntExtra("type", 0));
        assertEquals("t1", sent.getStringExtra("templateId"));
        assertEquals("confirm", sent.getStringExtra("action"));
        assertEquals("o1", sent.getStringExtra("openId"));
        assertEquals("r1", sent.getStringExtra("reserved"));
        assertEquals(3, sent.getIntExtra("scene", 0));
    }

    @Test
    public void requestsStartTheEngine() throws Exception {
        GetMessageFromWX.Req get = new GetMessageFromWX.Req();
        get.transaction = "t1";
        Bundle bundle = new Bundle();
        get.toBundle(bundle);
        assertTrue(fromWeChat(WXEntryActivity.class, bundle).isFinishing());
        // Handling the GetMessageFromWX request starts EntranceActivity with the request's extras,
        // so a Req rebuilt from them still carries transaction t1.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", new GetMessageFromWX.Req(started.getExtras()).transaction);

        // miniToApp is a static page listener. It is set so the ShowMessageFromWX request reaches
        // it, and cleared below so it can't leak into other tests.
        UzWx.miniToApp = new UZModuleContext("{}");
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The cast picks the String filePath overload of WXAppExtendObject; the first argument,
        // the extInfo, is what later shows up as app_params.
        show.message = new WXMediaMessage(new WXAppExtendObject("{\"page\":2}", (String) null));
        bundle = new Bundle();
        show.toBundle(bundle);
        assertTrue(fromWeChat(WXEntryActivity.class, bundle).isFinishing());
        assertEquals("{\"page\":2}", UzWx.miniToApp.results.poll().getString("app_params"));
        UzWx.miniToApp = null;
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The same extInfo also reaches EntranceActivity, wrapped in the JSON string extra
        // wx_arguments.
        assertEquals("{\"page\":2}", new JSONObject(started.getStringExtra("wx_arguments")).getString("app_params"));
    }

    @Test
    public void payResponseIsBroadcast() {
        PayResp pay = new PayResp();
        pay.errCode = -2;
        Bundle bundle = new Bundle();
        pay.toBundle(bundle);
        assertTrue(fromWeChat(WXPayEntryActivity.class, bundle).isFinishing());
        // Pay responses go out under the .weixinpay suffix rather than .weixinshare.
        assertEquals(-2, lastBroadcast(".weixinpay").getIntExtra("errCode", 0));
    }
}

/*
 * Receives intents from the WeChat app through the WeChat open SDK and relays them into the app.
 * Each incoming intent, in onCreate and later in onNewIntent, is handed to api.handleIntent, which
 * calls back onReq or onResp. Requests either reopen EntranceActivity with the original extras or
 * pass a shown message's extension info to UzWx.miniToApp and EntranceActivity. Responses are
 * broadcast inside the package with the action "<package>.weixinshare".
 */
package com.r416175331.ytw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements	IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	/**
	 * Created once in onCreate and reused for every later intent.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Tim", "=========onCreate============");
		api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("Tim", "=========onNewIntent============");
		// Replacing the stored intent makes goToGetMsg's getIntent copy the extras of the newest
		// intent, not the first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("Tim", "=========onReq============");
		// A null request is ignored, and on that path the activity is not finished.
		if(req != null) {
			// Any failure, including a request type that fails the casts below, is swallowed, and
			// the activity closes.
			try {
				if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
					goToGetMsg();
				} else {
					Log.e("Tim", "=========req is not null ============");
					ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
					if(showReq != null) {
						Log.e("Tim", "=========showReq is not null ============");
						// The message's media object must be a WXAppExtendObject; its extInfo
						// string is the only data forwarded.
						String params = ((WXAppExtendObject)showReq.message.mediaObject).extInfo;
						JSONObject sendInfo = new JSONObject();
						sendInfo.put("app_params", params);
						if (UzWx.miniToApp != null) {
							UzWx.miniToApp.success(sendInfo, false);
						}
						// Both targets get the same data: the script callback when it is set, and
						// EntranceActivity as the "wx_arguments" string extra.
						startMyActivity(sendInfo);
						finish();
					}
				}
			} catch (Exception e){
				finish();
			}

		}

	}

	private void goToGetMsg() {
		Intent intent = new Intent(this, EntranceActivity.class);
		// With NEW_TASK and SINGLE_TOP, an EntranceActivity already on top of its task gets the
		// intent through onNewIntent instead of a new instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Copies every extra of the intent WeChat delivered, unchanged.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	private void startMyActivity(JSONObject sendInfo) {
		Intent intent = new Intent(this, EntranceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("wx_arguments",sendInfo.toString() );
		startActivity(intent);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("Tim", "=========onResp============");
		Intent intent = new Intent();

		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		// The cast is picked by response type and adds that type's fields; any other type carries
		// only errCode, type and msg.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			intent.putExtra("code", ((SendAuth.Resp)resp).code);
		}else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
				intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp)resp).extMsg);
		}else if(resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE){
			intent.putExtra("templateId", ((SubscribeMessage.Resp)resp).templateID);
			intent.putExtra("action", ((SubscribeMessage.Resp)resp).action);
			intent.putExtra("openId", ((SubscribeMessage.Resp)resp).openId);
			intent.putExtra("reserved", ((SubscribeMessage.Resp)resp).reserved);
			intent.putExtra("scene", ((SubscribeMessage.Resp)resp).scene);
		}
		intent.setAction(getPackageName() + ".weixinshare");
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// Only logs; the broadcast above has already been sent whatever the code.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.v(TAG, "发送被拒绝");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.v(TAG, "发送取消");
				break;
			case BaseResp.ErrCode.ERR_OK:
				Log.v(TAG, "发送成功");
				break;
			default:
				Log.v(TAG, "发送返回");
				break;
		}
		finish();
	}
}

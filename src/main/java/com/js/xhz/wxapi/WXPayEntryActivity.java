/*
 * Receives the payment result from the WeChat SDK, rebroadcasts it to the app and closes at once.
 */
package com.js.xhz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.js.xhz.XApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：发给 XApplication.CURR_WXPAY 指定的支付页面（isSuccess），然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent parses the launching intent and calls onResp on this activity with the
		// result.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(XApplication.CURR_WXPAY);
		// Only ERR_OK counts as success; a cancel and every error code send false.
		intent.putExtra("isSuccess", resp.errCode == BaseResp.ErrCode.ERR_OK);
		sendBroadcast(intent);
		finish();
	}
}

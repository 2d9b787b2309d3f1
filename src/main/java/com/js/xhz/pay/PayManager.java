/*
 * Starts payments and reports Alipay outcomes to the caller. payByWX fills a WeChat PayReq from a
 * server JSON object and sends it, and this class gets no result back for that path. payByAlipay
 * stores a PayCallBack, runs the blocking PayTask on a worker thread and passes the result string
 * to mHandler. The handler parses the resultStatus code: 9000 goes on to call_Signature for server
 * confirmation, and any other code shows a toast and calls payFaild.
 */
package com.js.xhz.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.js.xhz.BaseActivity;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

	BaseActivity mActivity;
	IWXAPI api;
	/**
	 * Set only by the public payByAlipay and read by mHandler and call_Signature, so
	 * call_Signature depends on an Alipay call having stored it first.
	 */
	private PayCallBack mCallBack;

	public PayManager(BaseActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * If any of partnerid, prepayid, noncestr, timestamp, _package or sign is missing, getString
	 * throws before registerApp runs, so no request is sent and the error is only printed.
	 */
	public void payByWX(JSONObject jsonObject) {
		api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		try {
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = jsonObject.getString("partnerid");
			req.prepayId = jsonObject.getString("prepayid");
			req.nonceStr = jsonObject.getString("noncestr");
			req.timeStamp = jsonObject.getString("timestamp");
			req.packageValue = jsonObject.getString("_package");
			req.sign = jsonObject.getString("sign");
			req.timeStamp = jsonObject.getString("timestamp");
			req.extData = "app data"; // optional
			api.registerApp("YOUR_WECHAT_APP_ID");
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 支付宝支付
	public void payByAlipay(String signStr, PayCallBack payCallBack) {
		// 判断支付宝安装结果。
		if (!CommonUtils.isMobile_spExist(mActivity)) {
			mActivity.toastMsg("未安装支付宝");
		}
		// The not-installed toast does not return early: the callback is still stored and the
		// payment still starts.
		this.mCallBack = payCallBack;
		payByAlipay(signStr);
	}

	public interface PayCallBack {
		// 支付失败的回调
		public void payFaild();

		// 支付成功的回调
		public void paySuccess();
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * this PayManager, normally the UI thread, where the toasts and activity calls are allowed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String ret = (String) msg.obj;
			
            // If both parses below fail, tradeStatus keeps this marker text, matches no code and
            // ends in the generic error toast. For "resultStatus={9000};memo={};result={}", the
            // start is 0+14=14, the end is 18, and substring(14,18) gives "9000".
            String tradeStatus = "resultStatus={";
    		int imemoStart = ret.indexOf("resultStatus=");
    		imemoStart += tradeStatus.length();
    		int imemoEnd = ret.indexOf("};memo=");
    		
            try {
				tradeStatus = ret.substring(imemoStart, imemoEnd);
			} catch (StringIndexOutOfBoundsException e) {
				try {
					String str = "resultStatus={";
					int imemoStartA = str.length();
		            int startA = ret.indexOf("resultStatus={") + imemoStartA;
		            int endA = ret.indexOf("};result=");
		            tradeStatus = ret.substring(startA, endA);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (tradeStatus.equals("9000")) {
				try {
					if (ret.contains(";openTime")) {
						 ret = ret.substring(0, ret.lastIndexOf(";openTime"));
					}
					// The trimmed result is URL-encoded as UTF-8 so it travels as one form value;
					// the checked encoding exception is only printed.
					call_Signature(URLEncoder.encode(ret, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}// 在签名前要将；openTime;=”及以后的字符移除。
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				if (tradeStatus.equals("4000")) {
					// 4000 and 4001 share one message, and every non-9000 status, listed or not,
					// ends in payFaild below.
					Toast.makeText(mActivity, "系统异常，请稍候重试", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("4001")) {
					Toast.makeText(mActivity, "系统异常，请稍候重试", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("4003")) {
					Toast.makeText(mActivity, "您的支付宝账户被冻结或不允许支付，请更换账户重试",
							Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("4004")) {
					Toast.makeText(mActivity, "支付宝账户异常，请更换账户支付宝账户异常，请更换账户",
							Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("4005")) {
					Toast.makeText(mActivity, "支付宝账户异常，请更换账户", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("4006")) {
					Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
				} else if (tradeStatus.equals("4010")) {
					Toast.makeText(mActivity, "支付宝账户异常，请更换账户", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("6000")) {
					Toast.makeText(mActivity, "支付宝服务正在升级", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("6001")) {
					Toast.makeText(mActivity, "交易已取消", Toast.LENGTH_LONG)
							.show();
				} else if (tradeStatus.equals("6002")) {
					Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(mActivity, "系统错误，请稍候重试 ", Toast.LENGTH_LONG)
							.show();
				}
				if (mCallBack != null) {
					mCallBack.payFaild();
				}
			}
		};
	};

	/**
	 * 支付宝支付
	 * 
	 * @param charge
	 */
	private void payByAlipay(final String charge) {
		// PayTask.pay blocks until the user finishes, so the result is handed to mHandler instead
		// of being handled on this worker thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(charge);

				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用，不能阻塞主线程啊
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * This posts the payment result and the device id to order/notify.json; PayCallBack is called
	 * from onSuccess or from onError.
	 */
	void call_Signature(String str) {
		// The loading indicator is dismissed in both outcomes before the callback runs.
		mActivity.showLoading();
		RequestParams params = new RequestParams();
		params.put("result", "" + str);
		params.put("device_id", Statistics.getIMEI());

		HttpUtils_2.post("order/notify.json", params,
				new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
					// The base handler confirms the payment only on s 200; any other answer reaches
					// onError.
					@Override
					public void onSuccess(BaseBean result) {
						mActivity.dismissLoading();
						mCallBack.paySuccess();
					}

					@Override
					public void onError() {
						mActivity.dismissLoading();
						mCallBack.payFaild();
					}
				});
	}
}

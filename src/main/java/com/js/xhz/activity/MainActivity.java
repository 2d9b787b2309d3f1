/*
 * Main tab host. onCreate builds the home, discover and "my" fragments, shows home, binds the
 * three tab bars, registers a broadcast receiver, checks for an app update and fetches the user
 * profile. changeFragment is the one switch point: it records currentFragment, greys every tab and
 * highlights the chosen one. onPause and onResume use currentFragment to tell the visible fragment
 * it was hidden or shown. onStart opens city selection on first run, with the choice handled in
 * onActivityResult, then forwards a push payload or a stored browser id to StartingDetailActivity.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseFragment;
import com.js.xhz.BaseFragmentActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.CityBean;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.bean.VersionBean;
import com.js.xhz.ui.fragment.DiscoverFragment;
import com.js.xhz.ui.fragment.HomeFragment;
import com.js.xhz.ui.fragment.MyFragment;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.DownLoadUtil;
import com.js.xhz.util.Logger;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public static String SHARE_IMAGE;

	public static String SHARE_IMAGE_URL;

	/**
	 * Holds one of the TAG_ values. It is written only by changeFragment and read by onPause and
	 * onResume to pick the fragment to notify.
	 */
	public int currentFragment = MainActivity.TAG_STRATING;

	public static final int TAG_STRATING = 0;

	public static final int TAG_MY = 3;

	public static final int TAG_DISCOVER = 4;

	private Fragment mHomeFragment;

	private Fragment mDiscoverFragment;

	private Fragment mMyFragment;

	private LinearLayout starting;

	private LinearLayout my;

	private LinearLayout discover;

	/**
	 * Set in init so static callers of getInstance can reach the activity; it stays null until
	 * init has run.
	 */
	private static MainActivity instance;

	private TextView mine_txt;

	private ImageView mine_img;

	/**
	 * True until the first onResume, which skips the fragment notification and keyboard handling.
	 */
	private boolean isInit = true;

	private TextView starting_txt;

	private ImageView starting_img;

	private TextView discover_txt;

	private ImageView discover_img;

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	/**
	 * Cleared after the first jpush2StartDetail call, so the launch intent's payload opens the
	 * detail screen at most once per instance.
	 */
	private boolean isJPush = true;

	public static final String MESSAGE_RECEIVED_ACTION = "com.js.xhz.MESSAGE_RECEIVED_ACTION";

	public static final String KEY_TITLE = "title";

	public static final String KEY_MESSAGE = "message";

	public static final String KEY_EXTRAS = "extras";

	public String jpushStr = "";

	/**
	 * True between onResume and onStop. It is static so other code can check whether this screen
	 * is visible.
	 */
	public static boolean isForeground = false;

	/**
	 * Static, so once browser2StartDetail clears it, later MainActivity instances in the same
	 * process skip the browser redirect.
	 */
	public static boolean isBrowser = true;

	private static final String FILE_NAME = "pic_lovely_cats.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initFragment();
		init();

		registerMessageReceiver();

		//默认检测更新
		checkUpdate();

		getUserInfo();

	}

	/**
	 * 获取用户个人信息
	 */
	public static void getUserInfo() {
		RequestParams params = new RequestParams();
		// This request is static and touches no view. A 200 result replaces XApplication.person;
		// other codes and failures leave it unchanged.
		HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				XResult<PersonBean> xResult = JSON.parseObject(
						response.toString(),
						new TypeReference<XResult<PersonBean>>() {
						});
				if (xResult.getCode() == 200) {
					XApplication.person = xResult.getData();
					
				}
			}

		});
	}

	private void browser2StartDetail() {
		String pid = XApplication.getBrowserPid();
		// The stored pid is consumed: after the detail screen opens, the pid is reset to "" and
		// isBrowser is cleared, so a later onStart does nothing here.
		if (pid != null) {
			try {
				if (!"".equals(pid) && isBrowser) {
					Intent intent = new Intent();
					intent.putExtra("starting_id", "" + pid);
					intent.setClass(this, StartingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					XApplication.setBrowserPid("");
					isBrowser = false;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void jpush2StartDetail() {
		// Reads the "jpush" extra of the intent that started the activity; onNewIntent is empty,
		// so later intents do not replace it. Only type 1 opens the detail screen, passing "pid"
		// as starting_id. Bad JSON or missing keys are caught and printed, and isJPush is cleared
		// either way.
		jpushStr = getIntent().getStringExtra("jpush");
		try {
			if (jpushStr != null && !"".equals(jpushStr) && isJPush) {
				JSONObject jsonObj = new JSONObject(jpushStr);
				if (jsonObj.getInt("type") == 1) {
					Intent intent = new Intent();
					intent.putExtra("starting_id", "" + jsonObj.getInt("pid"));
					intent.setClass(this, StartingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isJPush = false;
	}

	private void checkUpdate() {
		RequestParams params = new RequestParams();
		HttpUtils_2.get("checkUpdate.json", params,
				new JsonObjectHttpResponse<VersionBean>(VersionBean.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							final VersionBean result = JSON.parseObject(
									response.getJSONObject("data").toString(),
									VersionBean.class);
							// The dialog appears only when the server's apkCode is greater than
							// the installed version code. For example, server 12 against installed
							// 11 shows it; equal codes show nothing.
							if (result.getApkCode() > CommonUtils
									.getVersionCode(MainActivity.this)) {
								showUpdateDialog(result.getApkUrl(),
										result.getDes());
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(VersionBean result) {

					}

					@Override
					public void onError() {

					}

				});
	}

	protected void showUpdateDialog(final String apkUrl, String desc) {

		// Any exception while building or showing the dialog is caught and dropped, so nothing
		// appears and nothing is reported.
		try {
			new AlertDialog.Builder(MainActivity.this)
					.setTitle("升级提示")
					.setMessage(desc)
					.setPositiveButton("升级",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									DownLoadUtil downLoadUtil = new DownLoadUtil();
									downLoadUtil.downloadApk(MainActivity.this,
											apkUrl);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
		} catch (Exception e) {
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		CommonUtils.registerLocalReceiver(this, mMessageReceiver, filter);
	}

	/**
	 * jpush自定义接收广播
	 * 
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The message and extras are read but not kept. Any matching broadcast just switches
			// to the home tab.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				intent.getStringExtra(KEY_MESSAGE);
				intent.getStringExtra(KEY_EXTRAS);

				changeFragment(0);

			}
		}
	}

	@Override
	public void initTitle() {
		super.initTitle();

	}

	@Override
	protected void init() {

		instance = this;

		starting = (LinearLayout) findViewById(R.id.starting);
		my = (LinearLayout) findViewById(R.id.my);
		discover = (LinearLayout) findViewById(R.id.discover);
		mine_txt = (TextView) findViewById(R.id.mine_txt);
		starting_txt = (TextView) findViewById(R.id.starting_txt);
		discover_txt = (TextView) findViewById(R.id.discover_txt);

		mine_img = (ImageView) findViewById(R.id.mine_img);
		starting_img = (ImageView) findViewById(R.id.starting_img);
		discover_img = (ImageView) findViewById(R.id.discover_img);

		starting.setOnClickListener(this);
		my.setOnClickListener(this);
		discover.setOnClickListener(this);
		ShareSDK.initSDK(this);
		// Share connection and read timeouts are 20 * 1000 = 20000 ms each.
		ShareSDK.setConnTimeout(20 * 1000);
		ShareSDK.setReadTimeout(20 * 1000);

	}

	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences sp = getSharedPreferences("app_version_code", 0);

		// The "isFirst" flag in the "app_version_code" preferences is written before the picker
		// starts, so the picker opens only on the first run even if the user leaves without
		// choosing. The picker's result returns under request code 1000.
		if (!sp.getBoolean("isFirst", false)) {
			{
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("isFirst", true);
				edit.commit();

				Intent intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent, 1000);
			}
		}

		 // These run on every onStart, but each redirect is gated by its own flag.
		 jpush2StartDetail();
		 browser2StartDetail();

	}

	public static MainActivity getInstance() {
		return instance;
	}

	private void initFragment() {

		mHomeFragment = new HomeFragment();
		mDiscoverFragment = new DiscoverFragment();
		mMyFragment = new MyFragment();

		changeFragment(MainActivity.TAG_STRATING);

	}

	private void resetStatus() {
		mine_img.setImageResource(R.drawable.tab_mine_normal);
		starting_img.setImageResource(R.drawable.tab_home_normal);
		discover_img.setImageResource(R.drawable.tab_discover_normal);

		mine_txt.setTextColor(getResources().getColor(R.color.col_8d8d8d));
		starting_txt.setTextColor(getResources().getColor(R.color.col_8d8d8d));
		discover_txt.setTextColor(getResources().getColor(R.color.col_8d8d8d));
	}

	/**
	 * Any select other than 0, TAG_MY or TAG_DISCOVER is still recorded and greys all tabs, but it
	 * shows no fragment and highlights nothing.
	 */
	public void changeFragment(int select) {

		currentFragment = select;

		// reset
		resetStatus();

		switch (select) {
		case 0:

			// Recreates the fragment if its field is null; initFragment normally fills all three.
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
			}

			replaceFragment(mHomeFragment);

			starting_img.setImageResource(R.drawable.tab_home_press);
			starting_txt.setTextColor(getResources()
					.getColor(R.color.col_01bbb0));

			break;

		case TAG_MY:

			if (mMyFragment == null) {
				mMyFragment = new MyFragment();
			}

			replaceFragment(mMyFragment);

			mine_img.setImageResource(R.drawable.tab_mine_press_new);
			mine_txt.setTextColor(getResources()
					.getColor(R.color.col_01bbb0));

			break;
		case TAG_DISCOVER:

			if (mDiscoverFragment == null) {
				mDiscoverFragment = new DiscoverFragment();
			}

			replaceFragment(mDiscoverFragment);

			discover_img.setImageResource(R.drawable.tab_discover_press);
			discover_txt.setTextColor(getResources().getColor(
					R.color.col_01bbb0));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);

		// Tells the visible fragment it is hidden when the activity pauses; onResume sends the
		// matching false.
		switch (currentFragment) {
		case TAG_STRATING:
			if (mHomeFragment != null) {
				((BaseFragment) mHomeFragment).onHiddenChanged(true);
			}
			break;

		case TAG_MY:
			if (mMyFragment != null) {
				((BaseFragment) mMyFragment).onHiddenChanged(true);
			}
			break;

		case TAG_DISCOVER:
			if (mDiscoverFragment != null) {
				((BaseFragment) mDiscoverFragment).onHiddenChanged(true);
			}
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);

		Logger.v("LM", "mainactivity onresume");

		isForeground = true;

		// The first resume after creation returns here, before the fragment notification and
		// keyboard calls.
		if (isInit) {
			isInit = false;
			return;
		}
		switch (currentFragment) {
		case TAG_STRATING:
			if (mHomeFragment != null) {
				mHomeFragment.onHiddenChanged(false);
			}
			break;

		case TAG_MY:
			if (mMyFragment != null) {
				mMyFragment.onHiddenChanged(false);
			}
			break;

		case TAG_DISCOVER:
			if (mDiscoverFragment != null) {
				mDiscoverFragment.onHiddenChanged(false);
			}
			break;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getContentView(), 2);
		// Shows and then hides the keyboard on the content view's window, so it ends closed when
		// returning to this screen.
		imm.hideSoftInputFromWindow(getContentView().getWindowToken(), 0); // 强制隐藏键盘

	}

	@Override
	protected void onNewIntent(Intent intent) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is Activity.RESULT_CANCELED, and requestCode is not checked. The extras
		// must carry a CityBean under "city".
		if (resultCode == 0 && data != null) {
			CityBean bean = (CityBean) data.getExtras().get("city");

			// Only a city whose id differs from 131 updates the title and the stored default city,
			// vendor city and name. Choosing 131 keeps the current settings.
			if (Integer.parseInt("131") != bean
					.getCity_id()) {

				// 修改title
				getTitleBack().setText(bean.getName());
				// 保存定位的id和名称
				XApplication.setDefaultCityId(bean.getCity_id() + "");
				XApplication.setDefaultVendorCityId(bean.getCity_id() + "");
				XApplication.setDefaultCity(bean.getName());

				Logger.d("LM", "MainActivity-onActivityResult-所选城市的id  "
						+ bean.getCity_id() + "currentFragment--"
						+ currentFragment);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.starting:
			changeFragment(MainActivity.TAG_STRATING);
			break;

		case R.id.discover:
			changeFragment(MainActivity.TAG_DISCOVER);
			break;
		case R.id.my:
			changeFragment(MainActivity.TAG_MY);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backCount starts at 1. The first press toasts, raises it to 2 and schedules message
			// 0 in 2000 ms to reset it. A second press inside that window sees 2 and finishes.
			// finish() only schedules the close, so the toast and increment still run. Back
			// presses return false here.
			if (backCount == 2) {
				finish();
			}
			toastMsg("再按一次退出熊孩子");
			backCount++;
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 两秒后重置返回键计数
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only one handled; it restores backCount to 1 and ends the
			// two-second window.
			switch (msg.what) {
			case 0:
				backCount = 1;
				break;
			default:
				break;
			}
		};
	};
	private int backCount = 1;

	@Override
	public void onBackPressed() {
		// Same two-press rule as onKeyDown, applied to back events that reach onBackPressed.
		if (backCount == 2) {
			finish();
		}
		toastMsg("再按一次退出熊孩子");
		backCount++;
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onDestroy() {
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 获取设备Mac地址 device_id
	 */
	private String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// The device id falls back first to the Wi-Fi MAC, then to ANDROID_ID, and the MAC is
			// also stored under "mac". Any exception makes the method return null.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据jpush消息类型分发
	 * 
	 * @param jpushStr
	 */
	private void jpush2Activity(String jpushStr) {
		try {
			JSONObject jsonObject = new JSONObject(jpushStr);
			// Only type 4 acts: it broadcasts the raw payload under "msg" with HShareActivity's
			// action. Types 1–3, 5, 6 and all others do nothing here, and bad JSON is printed and
			// ignored.
			if (jsonObject.getInt("type") == 1
					|| jsonObject.getInt("type") == 2
					|| jsonObject.getInt("type") == 3) {
				// 无需处理

			} else if (jsonObject.getInt("type") == 4) {
				Intent intent = new Intent();
				intent.setAction(HShareActivity.HIDDEN_CODE_WINDOW_HSHAI);
				intent.putExtra("msg", jpushStr);
				sendBroadcast(intent);

			} 
			
			else if (jsonObject.getInt("type") == 5) {
				// 无需处理
			} else if (jsonObject.getInt("type") == 6) {
				// 无需处理
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

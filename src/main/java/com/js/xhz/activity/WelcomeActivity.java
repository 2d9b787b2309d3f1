/*
 * Full-screen splash that runs before MainActivity. If the activity was opened through a link,
 * onCreate reads a product id from the link query and stores it in XApplication, and sets
 * MainActivity.isBrowser. After two seconds a posted task saves the current app version code. It
 * then starts MainActivity with CLEAR_TOP, carries over any "jpush" extra and finishes the splash.
 * onResume and onPause report the page to push and analytics services, and the back and home keys
 * are kept from the base-class handling while the splash shows.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(this);
		XApplication.cur_Page = "launch_page";
		Statistics.sendStatistics(this, "-", XApplication.cur_Page, "0", "-","1");
		XApplication.last_Page =XApplication.cur_Page; 
	}


	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("WelcomeActivity"); 
	    MobclickAgent.onPause(this);
	    
	}
	ImageView logo_welcom;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 隐藏标题
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// 设置全屏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        
		// 启动页时 设置成false
		MobclickAgent.openActivityDurationTrack(false);
		// 启动页调用updateOnlineConfig，会自动更新在线参数
		MobclickAgent.updateOnlineConfig(this);
        
        schemeUri = getIntent().getData();
        if(null != schemeUri){
        	scheme = schemeUri.getQuery();
        	Logger.d("scheme", "---"+scheme);
        	if(scheme != null){
        		int eq = scheme.indexOf("=");
        		int amp = scheme.indexOf("&", eq + 1);
        		// Takes the value of the first query parameter, up to the next '&'; e.g.
        		// "pid=123&src=web" gives eq 3 and amp 7, so pid is "123", and a query with no '='
        		// gives "".
        		pid = eq < 0 ? "" : scheme.substring(eq + 1, amp < 0 ? scheme.length() : amp);
        		if(pid != null && !"".equals(pid)){
        			// 保存到静态变量中
        			XApplication.setBrowserPid(pid);
        			MainActivity.isBrowser = true;
        		}
        	}
        }
        
        logo_welcom = (ImageView) findViewById(R.id.logo_welcome);
        
        // The 2000 ms delay is the splash display time; the task reads the jpush extra from the
        // original intent when it fires.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				checkSliding();
				Intent home= new Intent();
				String jpush = getIntent().getStringExtra("jpush");
				if(jpush != null && !"".equals(jpush))
					home.putExtra("jpush", jpush);
				home.setClass(WelcomeActivity.this, MainActivity.class);
				// CLEAR_TOP removes activities above an existing MainActivity in the task instead
				// of stacking a second copy.
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
			}
		}, 2000);
    }
	private Uri schemeUri;
	private String scheme = "";
	private String pid = "";
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ||keyCode ==  KeyEvent.KEYCODE_HOME) {
			// Returning false without calling super skips the base handling for back and home
			// while the splash is shown.
			return false;
		}
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * 首次进入app检查升级
     */
    private boolean checkSliding() {
    	// Returns true when the installed version code is higher than the stored one and saves the
    	// new code; on first launch the stored default 0 makes it true, e.g. code 5 stores 5.
    	boolean sliding =false;
    	SharedPreferences sp = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
    	int saveCode = sp.getInt("app_version_code", 0);
    	if (CommonUtils.getVersionCode(this)>saveCode) {
    		sliding =true;
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putInt("app_version_code", CommonUtils.getVersionCode(this));
    		editor.commit();
    	}
    	return sliding;
    }
}

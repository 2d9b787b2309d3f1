package com.js.xhz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 放 Fragment 的页面基类: 标题栏 (城市/搜索/标题/右侧按钮), Fragment 区域, 底部页签.
 * 标题栏由其中的 BaseFragment 设置.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	private TextView titleBack;
	private TextView titleView;
	private TextView titleNext;
	private View searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_fragment_activity);
		initTitle();
		init();
	}

	public void initTitle() {
		titleBack = (TextView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleNext = (TextView) findViewById(R.id.next);
		searchLayout = findViewById(R.id.search_layout);
	}

	protected abstract void init();

	public TextView getTitleBack() {
		return titleBack;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getTitleNext() {
		return titleNext;
	}

	public View getSearch_layout() {
		return searchLayout;
	}

	/** Fragment 区域 */
	public View getContentView() {
		return findViewById(R.id.base_content);
	}

	public void replaceFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.base_content, fragment).commit();
	}

	public void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}

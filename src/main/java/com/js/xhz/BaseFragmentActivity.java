/*
 * Hosts switchable fragments under one title bar. onCreate sets the base layout, looks up the
 * title views in initTitle, then calls the subclass's init; fragments later reach those views
 * through the getters. replaceFragment adds each fragment only once and flips visibility with hide
 * and show, remembering the visible one in shownFragment.
 */
package com.js.xhz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
	/**
	 * The fragment last passed to replaceFragment; null until the first call.
	 */
	private Fragment shownFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_fragment_activity);
		// initTitle runs before init, so the title getters already return views when the subclass
		// shows its first fragment.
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

	/** 每个 Fragment 只添加一次; 切换时隐藏当前的, 显示所选的 (它们的 onHiddenChanged 因此运行) */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Passing the fragment already shown skips the hide and only shows it again.
		if (shownFragment != null && shownFragment != fragment) {
			transaction.hide(shownFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.base_content, fragment);
		}
		shownFragment = fragment;
		transaction.commit();
	}

	public void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}

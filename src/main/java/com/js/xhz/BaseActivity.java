/*
 * Builds every page from one shared title bar with the page's own layout below it. onCreate
 * inflates the base layout, finds the title-bar views and makes both back and cancel call
 * finish(). It then inflates the subclass layout into base_content before calling the hooks, so
 * initView and initData can already find content views. The three hooks forward to getLayoutId,
 * initViews and loadData. The title-bar fields and the lazily built loading dialog are shared by
 * every helper below.
 */
package com.js.xhz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 页面基类: 标题栏 (返回/标题/右侧按钮) 在上, 页面的内容布局 getContentView() 在下.
 * 创建时依次调用 initView(), initData().
 * 另一版本的页面用 getLayoutId()/initViews()/loadData()/setHeadTitle(), 它们由前者调用.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Root of the whole title bar; setTitleBarColor, setTitleBarVisible and setTitleBarEnabled act
	 * on it as one block.
	 */
	private View titleBar;
	private TextView titleBack;
	private TextView titleCancel;
	private TextView titleView;
	private Button titleNext;
	/**
	 * Created on the first showLoading and reused after that; it stays null until then, which
	 * dismissLoading checks for.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		titleBar = findViewById(R.id.title_layout);
		titleBack = (TextView) findViewById(R.id.back);
		titleCancel = (TextView) findViewById(R.id.cancel);
		titleView = (TextView) findViewById(R.id.title);
		titleNext = (Button) findViewById(R.id.next);
		// One listener is shared by back and cancel; setBackClick later replaces it on back only,
		// so cancel still closes the page.
		View.OnClickListener finish = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		titleBack.setOnClickListener(finish);
		titleCancel.setOnClickListener(finish);
		// The content is attached before initView and initData run, so they can look up its views.
		// getContentView must return a real layout, which a subclass supplies by overriding it or
		// getLayoutId.
		LayoutInflater.from(this).inflate(getContentView(), (ViewGroup) findViewById(R.id.base_content));
		initView();
		initData();
	}

	/** 内容布局 */
	public int getContentView() {
		// Overriding getContentView, as HAdsWebActivity does, means getLayoutId is never
		// consulted. Likewise, overriding initView skips initViews, and overriding initData skips
		// loadData.
		return getLayoutId();
	}

	public int getLayoutId() {
		return 0;
	}

	protected void initView() {
		initViews();
	}

	protected void initViews() {
	}

	protected void initData() {
		loadData();
	}

	protected void loadData() {
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	public void setHeadTitle(String text) {
		setTitleText(text);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getTitleBack() {
		return titleBack;
	}

	public TextView getLeftView() {
		return getTitleBack();
	}

	public TextView getTitleCancel() {
		return titleCancel;
	}

	public Button getTitleNext() {
		return titleNext;
	}

	public Button getRightButton() {
		return getTitleNext();
	}

	public Button getRightView() {
		return getTitleNext();
	}

	public Button getTitleRightButton() {
		return getTitleNext();
	}

	public void setRightText(String text) {
		titleNext.setText(text);
	}

	public void setBackClick(View.OnClickListener listener) {
		titleBack.setOnClickListener(listener);
	}

	public void setBackClickListener(View.OnClickListener listener) {
		setBackClick(listener);
	}

	public void setNextClick(View.OnClickListener listener) {
		titleNext.setOnClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		setNextClick(listener);
	}

	/** colorRes: 颜色资源 */
	public void setTitleBarColor(int colorRes) {
		titleBar.setBackgroundColor(getResources().getColor(colorRes));
	}

	public void setTitleBarVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** false: 去掉标题栏, 内容布局自带标题 (其 id 不再与标题栏的重名) */
	public void setTitleBarEnabled(boolean enabled) {
		// Passing true does nothing, and a removed bar is never put back; the other title-bar
		// methods still change the detached view.
		if (!enabled && titleBar.getParent() != null) {
			((ViewGroup) titleBar.getParent()).removeView(titleBar);
		}
	}

	public View getView(int id) {
		return findViewById(id);
	}

	/** 加载对话框，返回键可关闭 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.loading_dialog);
			loadingDialog.setContentView(R.layout.loading_dialog);
		}
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void showLoadingDialog() {
		showLoading();
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void dismissDialog() {
		dismissLoading();
	}

	public void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		toastMsg(msg);
	}

	/** 推入动画 */
	public void push_in_anim(View view, Context context) {
		view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_in));
	}
}

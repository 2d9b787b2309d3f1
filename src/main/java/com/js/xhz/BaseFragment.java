/*
 * Gives fragments a fixed creation order: onCreateView inflates the layout from getContentView,
 * stores it in mView, then runs initView and initData before returning it. onHiddenChanged turns
 * the hide and show calls made by BaseFragmentActivity.replaceFragment into pause and resume. The
 * title-bar helpers cast the host activity to BaseFragmentActivity and change its single title
 * bar, so a change made by one fragment stays until another fragment sets it again.
 */
package com.js.xhz;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类: 内容布局 getContentView(), 创建时依次调用 initView(), initData();
 * 显示/隐藏时 (onHiddenChanged) 调用 resume()/pause().
 * 标题栏是所在 BaseFragmentActivity 的标题栏.
 * 另一版本的 Fragment 用 getLayoutId()/initView(View)/loadData()/onPageShow()/onPageHide(), 它们由前者调用.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onCreateView before initView runs; findViewById searches only inside it, so lookups
	 * work from initView onward.
	 */
	private View mView;
	private Dialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false, because the fragment manager attaches the returned view to the container itself.
		mView = inflater.inflate(getContentView(), container, false);
		initView();
		initData();
		return mView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only changes of hidden state arrive here; adding a fragment the first time does not call
		// onHiddenChanged, so resume does not run on its first appearance.
		if (hidden) {
			pause();
		} else {
			resume();
		}
	}

	protected int getContentView() {
		return getLayoutId();
	}

	protected int getLayoutId() {
		return 0;
	}

	protected void initView() {
		initView(mView);
	}

	protected void initView(View view) {
	}

	protected void initData() {
		loadData();
	}

	protected void loadData() {
	}

	protected void resume() {
		onPageShow();
	}

	protected void pause() {
		onPageHide();
	}

	protected void onPageShow() {
	}

	protected void onPageHide() {
	}

	protected View findViewById(int id) {
		return mView.findViewById(id);
	}

	protected View findView(int id) {
		return findViewById(id);
	}

	private BaseFragmentActivity getTitleActivity() {
		// Every title helper depends on this cast, so the host must be a BaseFragmentActivity; the
		// views it returns are shared with the host's other fragments.
		return (BaseFragmentActivity) getActivity();
	}

	protected void setTitleText(String text) {
		getTitleActivity().getTitleView().setText(text);
	}

	protected void setBackText(String text) {
		getTitleActivity().getTitleBack().setText(text);
	}

	protected void setBackVisiable(int visibility) {
		getTitleActivity().getTitleBack().setVisibility(visibility);
	}

	protected void setNextVisiable(int visibility) {
		getTitleActivity().getTitleNext().setVisibility(visibility);
	}

	protected void setSearchVisiable(int visibility) {
		getTitleActivity().getSearch_layout().setVisibility(visibility);
	}

	protected void setTitleVisiable(int visibility) {
		getTitleActivity().getTitleView().setVisibility(visibility);
	}

	protected void setNextDrawable(int resId) {
		getTitleActivity().getTitleNext().setBackgroundResource(resId);
	}

	protected void setBackOnClickListener(View.OnClickListener listener) {
		getTitleActivity().getTitleBack().setOnClickListener(listener);
	}

	protected void setNextOnClickListener(View.OnClickListener listener) {
		getTitleActivity().getTitleNext().setOnClickListener(listener);
	}

	/** 换页时恢复标题栏: 右侧按钮只在设了它的页面显示 */
	protected void resetTitle() {
		// Only the right button is hidden; title text, the back view and any listeners keep what
		// the previous page set.
		setNextVisiable(View.GONE);
	}

	/** 加载对话框，返回键可关闭 */
	public void showLoading() {
		if (loadingDialog == null) {
			// getActivity() gives the dialog its context, so this needs the fragment to be
			// attached; a detached fragment gets null here.
			loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
			loadingDialog.setContentView(R.layout.loading_dialog);
		}
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}

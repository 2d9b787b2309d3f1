/*
 * A bottom share panel inflated from a layout with four buttons, hidden until show is called. Each
 * press is passed to both callback types if they are set, the ClickShareAction and the
 * OrderShareCallback, and then the panel closes. show, dismiss and toggle switch its visibility
 * and tell the status listener.
 */
package com.js.xhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.js.xhz.R;

/**
 * 底部弹出的分享面板：新浪微博、微信好友、朋友圈、取消
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

	public interface ClickShareAction {
		void shareSina();

		void shareWechat();

		void shareFriend();

		void shareCancel();
	}

	public interface onStatusListener {
		void onShow();

		void onDismiss();
	}

	private ClickShareAction mShareAction;
	private OrderShareCallback mShareCallback;
	private onStatusListener mStatusListener;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_share, this);
		findViewById(R.id.ll_share_sina).setOnClickListener(this);
		findViewById(R.id.ll_share_wechat).setOnClickListener(this);
		findViewById(R.id.ll_share_friend).setOnClickListener(this);
		findViewById(R.id.btn_share_cancel).setOnClickListener(this);
		// Starts hidden, so isShow is false until the first show.
		setVisibility(View.GONE);
	}

	public void setShareInterface(ClickShareAction shareAction) {
		mShareAction = shareAction;
	}

	/**
	 * An overload of the setter above; both callbacks are kept and both are called.
	 */
	public void setShareInterface(OrderShareCallback shareCallback) {
		mShareCallback = shareCallback;
	}

	public void setOnStatusListener(onStatusListener statusListener) {
		mStatusListener = statusListener;
	}

	public void setSinaVisibility(int visibility) {
		findViewById(R.id.ll_share_sina).setVisibility(visibility);
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Only showing slides in with an animation; dismiss hides at once.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
		if (mStatusListener != null) {
			mStatusListener.onShow();
		}
	}

	public void dismiss() {
		setVisibility(View.GONE);
		if (mStatusListener != null) {
			mStatusListener.onDismiss();
		}
	}

	public void toggle() {
		if (isShow()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share_sina:
			// Each button maps to one method in each interface, e.g. the wechat button calls
			// shareWechat and shareWx.
			if (mShareAction != null) mShareAction.shareSina();
			if (mShareCallback != null) mShareCallback.shareSina();
			break;
		case R.id.ll_share_wechat:
			if (mShareAction != null) mShareAction.shareWechat();
			if (mShareCallback != null) mShareCallback.shareWx();
			break;
		case R.id.ll_share_friend:
			if (mShareAction != null) mShareAction.shareFriend();
			if (mShareCallback != null) mShareCallback.shareWxMoments();
			break;
		case R.id.btn_share_cancel:
			if (mShareAction != null) mShareAction.shareCancel();
			if (mShareCallback != null) mShareCallback.onShareCancel();
			break;
		}
		// Every press, cancel included, ends here, closing the panel and firing the status
		// listener's onDismiss.
		dismiss();
	}
}

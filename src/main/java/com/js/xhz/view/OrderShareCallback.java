/*
 * ShareView calls one of these per button press, then closes itself.
 */
package com.js.xhz.view;

/**
 * ShareView的按钮回调
 */
public interface OrderShareCallback {
	void shareSina();

	void shareWx();

	void shareWxMoments();

	void onShareCancel();
}

/*
 * Callback pair that a popup's owner implements to react when the popup is shown and when it is
 * hidden.
 */
package com.js.xhz.PopupButtonListener;

/**
 * 弹出消失监听
 */
public interface PopupButtonListener_2 {
    void onShow();

    void onHide();
}

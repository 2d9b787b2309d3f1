/*
 * Named alias of PullToRefreshBase.OnRefreshListener that adds no methods.
 */
package com.js.xhz.view.refreshview;

import android.view.View;

public interface PullToRefreshListener<V extends View> extends PullToRefreshBase.OnRefreshListener<V> {
}

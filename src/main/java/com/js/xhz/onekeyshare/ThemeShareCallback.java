package com.js.xhz.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 主题模板使用的分享回调。<br>
 * the interface used to share content by BeautifulDialog.
 *
 */
public interface ThemeShareCallback {
    /**
     * Keys are the selected platforms; each value holds that platform's share fields by name.
     */
    public abstract void doShare(
    		HashMap<Platform, HashMap<String, Object>> selectedPlatforms);
}

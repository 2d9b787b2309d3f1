package com.js.xhz.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 
 * 分享内容自定义回调。<br>
 * The callback to customize the content of different channels, based on which 
 * the user will get a different text,image,link.
 */
public interface ShareContentCustomizeCallback {
    /**
     * Nothing is returned, so any customization must be written into paramsToShare itself.
     */
    public abstract void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

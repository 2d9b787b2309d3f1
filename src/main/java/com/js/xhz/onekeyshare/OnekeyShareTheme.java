package com.js.xhz.onekeyshare;

/**
 * 快捷分享控件界面主题枚举。<br>
 * The enumeration of theme for OnekeyShare dialog. <br>
 */
public enum OnekeyShareTheme {
    /**
     * Declaration order fixes each ordinal; appending new themes keeps existing ordinals
     * unchanged.
     */
    CLASSIC, SKYBLUE
}

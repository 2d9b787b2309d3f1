/*
 * Shows the About Us page titled "关于我们", whose only dynamic content is the app version, rendered
 * as "V " followed by CommonUtils.getVersionName, e.g. "V 1.0".
 */
package com.js.xhz.activity;

import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.util.CommonUtils;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity{

    private TextView version_name;

    @Override
    public int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setTitleText("关于我们");

        version_name = (TextView) findViewById(R.id.app_version_name_text);

        version_name.setText("V " +  CommonUtils.getVersionName(AboutUsActivity.this));
    }

    @Override
    protected void initData() {

    }
}

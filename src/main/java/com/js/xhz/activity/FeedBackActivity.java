/*
 * Feedback screen: the text in the content field is posted to feedback/c.json, and the activity
 * closes only after the server accepts it. The back button hides the soft keyboard, using the
 * field's window token, before finishing. onResume and onPause report the page to analytics as a
 * pair.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity {
	private EditText content;
	private Button submit;
	@Override
	public int getContentView() {
		return R.layout.feedback;
	}
	@Override
    protected void initView() {
		setTitleText("意见反馈");
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedBack();
			}
		});
		setBackClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(content.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
	}
	@Override
    protected void initData() {
    }
	private void submitFeedBack() {
		RequestParams params = new RequestParams();
		// The emptiness check runs before the loading dialog appears, so only non-empty content is
		// ever posted.
		if (CommonUtils.isEmpty(content)) { // 不能为空
			toastMsg("反馈内容不能为空");
		} else { // 提交反馈信息到后台
			showLoading();
			params.put("content", content.getText().toString() + "");
			HttpUtils_2.post("feedback/c.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
				@Override
				public void onSuccess(BaseBean result) {
					// The screen finishes only on success; on error only the loading dialog is
					// dismissed, so the typed text stays for another try.
					toastMsg("反馈成功");
					dismissLoading();
					finish() ; 
				}
				@Override
				public void onError() {
					dismissLoading();
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Page start and resume here are paired with page end and pause in onPause.
	    MobclickAgent.onPageStart("FeedBackActivity");
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("FeedBackActivity");
	    MobclickAgent.onPause(this);
	}
}

/*
 * Sets up friend invitations for one product's activity. It fetches award data for the product's
 * pid from activity/yue.json and fills the promotion line and an editable SMS text from it. The
 * user can then open the share panel, or hand the award to ContactsFriendsActivity with type "3".
 * Both actions need a logged-in user and send anyone else to LoginActivity. awardInfo stays null
 * until the fetch succeeds, and until then the contact and WeChat actions show a failure toast
 * instead.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.AwardInfo;
import com.js.xhz.bean.ProductBean;
import com.js.xhz.http.HttpResponseHandler;
import com.js.xhz.parser.BaseParser;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.PageTracker;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class FriendsPlayActivity extends BaseActivity implements OnClickListener, OrderShareCallback
{
    private ProductBean product;
    private TextView promoText;
    private EditText smsContentEdit;
    private TextView shareToggleButton;
    private TextView sendSmsButton;
    private ShareView shareView;
    
    AwardInfo awardInfo;
    private int maxSmsLength = 30;
	@Override
	public int getLayoutId() {
		return R.layout.activity_friends_play;
	}

	@Override
	protected void initView() {
		setTitleText("约伴同玩");
		promoText = (TextView)findViewById(R.id.friends_promo_text);
		smsContentEdit = (EditText)findViewById(R.id.sms_content);
		shareToggleButton = (TextView)findViewById(R.id.send_other);
		sendSmsButton = (TextView)findViewById(R.id.send_contact);
		shareView = (ShareView)findViewById(R.id.share_overlay_view);
		// Sina is hidden here, matching the empty shareSina.
		shareView.setSinaVisibility(View.GONE);
		bindListeners();
	}
	
	@Override
	protected void initData() {
		// The intent must carry a ProductBean under "product", and its pid selects the award.
		product = (ProductBean) getIntent().getSerializableExtra("product");
		RequestParams params = new RequestParams();
		params.put("pid", product.getPid());
		HttpApi.HttpHelper.get("activity/yue.json", params, new HttpResponseHandler<BaseParser<AwardInfo>>() {

			@Override
			protected BaseParser<AwardInfo> parseResponse(String result, boolean isFromCache) throws Throwable {
				BaseParser<AwardInfo> parser = new BaseParser<AwardInfo>(new AwardInfo());
				if (StringUtil2.isEmpty(result)) {
					return parser;
				}
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("error")) {
					parser.setError(jsonObject.getInt("error"));
				}
				// The award is parsed only when the reply's error code is 0. An empty body returns
				// a parser with no award.
				if(0 == parser.getError()){
					parser.paseData(result);
				}
				return parser;
			}
			
			@Override
			protected void onSuccess(BaseParser<BaseParser<AwardInfo>> result) {
				 // The handler wraps the parser, so two getResult calls reach the AwardInfo. It
				 // may be null, which bindAwardInfo skips.
				 awardInfo= result.getResult().getResult();
				bindAwardInfo(awardInfo);
			}
		});
	}
	
	private void bindAwardInfo(AwardInfo awardInfo) {
		if (awardInfo != null) {
			// With a promotion flag of "1", the money per SMS is shown in the tip, and it must be
			// numeric for Integer.valueOf.
			if ("1".equals(awardInfo.getHas_promotion())) {
				promoText.setVisibility(View.VISIBLE);
				promoText.setText(String.format(getString(R.string.contact_promotion_tip),
						Integer.valueOf(awardInfo.getSms_single_money())));
			} else {
				promoText.setVisibility(View.GONE);
			}
			smsContentEdit.setText(awardInfo.getSms_content());
		}
	}	

	private void bindListeners() {
		shareToggleButton.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
		shareView.setShareInterface(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_other :
				if (XApplication.isLogin()) {
					if (shareView.isShow()) {
						shareView.dismiss();
					} else {
						shareView.show();
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.send_contact :
				// Edited text replaces the award's SMS content before the hand-off, while an empty
				// field keeps the text the server sent.
				if (awardInfo != null && !TextUtils.isEmpty(smsContentEdit.getText().toString())) {
					awardInfo.setSms_content(smsContentEdit.getText().toString());
				}
				if (XApplication.isLogin()) {
					if (awardInfo != null) {
						Intent intent = new Intent(this, ContactsFriendsActivity.class);
						intent.putExtra("awardInfo", awardInfo);
						// ContactsFriendsActivity sends this "3" back as the type of its upload.
						intent.putExtra("type", "3");
						startActivity(intent);
					} else {
						Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onShareCancel() {
		shareView.dismiss();
	}

	@Override
	public void shareSina() {
		
	}

	@Override
	public void shareWx() {
		if (awardInfo != null) {
			// A WeChat chat share puts the title and the URL together in the message title, while
			// moments use their own title and subtitle. Both pass "3" and the award's kid.
			ShareManager.getInstance(this).shareWxHavePage(awardInfo.getWx_title() + " " + awardInfo.getWx_url(),
					awardInfo.getWx_sub_title(), awardInfo.getWx_image_url(), awardInfo.getWx_url(), "", "",
					"3", awardInfo.getKid());
		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void shareWxMoments() {
		if (awardInfo != null) {
			ShareManager.getInstance(this).shareWxMomentsHavePage(awardInfo.getWx_pyq_title(),
					awardInfo.getWx_pyq_sub_title(), awardInfo.getWx_image_url(), awardInfo.getWx_url(), "", "",
					"3", awardInfo.getKid());
		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}
    
    @Override
	protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("FriendsPlayActivity");
    	MobclickAgent.onResume(this);
    	XApplication.cur_Page = "xhz_friends_play_page";
    	PageTracker.trackPage(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
    	XApplication.last_Page = XApplication.cur_Page;
	}
	@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("FriendsPlayActivity");
			MobclickAgent.onPause(this);
		}
}

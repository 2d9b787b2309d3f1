/*
 * Lets the user pick device contacts and invite them by SMS for the award passed in the intent,
 * then reports the chosen contacts to activity/up.json. initView reads the award (SMS text, money
 * per message, promotion flag) and binds the views. initData loads the contact list on a
 * background thread and hands off to the main-thread handler, which shows the bottom controls and
 * attaches the adapter. Selection state lives on each SortModel in sortModels, which select-all,
 * the letter bar and the send button all read. Sending opens the SMS composer with every selected
 * number and posts the names and numbers, and the screen closes when that post returns, whatever
 * the outcome.
 */
package com.js.xhz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ContactsAdapter;
import com.js.xhz.bean.AwardInfo;
import com.js.xhz.bean.SortModel;
import com.js.xhz.http.HttpResponseHandler;
import com.js.xhz.parser.BaseParser;
import com.js.xhz.util.DataManager;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.PageTracker;
import com.js.xhz.util.SharedHelper;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.view.SideBar;
import com.js.xhz.view.SideBar.OnTouchingLetterChangedListener;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;

public class ContactsFriendsActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout rewardLayout;
	private RelativeLayout bottomLayout;

	private ImageView selectAllButton;
	private TextView sendButton;
	TextView tipTextView;
	TextView selectedCountText;
	TextView promotionText;
	private FrameLayout footerFrame;

	ListView contactsListView;
	private TextView letterHint;
	private SideBar sideBar;

	ContactsAdapter contactsAdapter;
	ArrayList<SortModel> sortModels;

	SharedPreferences prefs;
	/**
	 * Created with the activity, so it runs on the main thread after the loader thread has filled
	 * sortModels, keeping view work off the background thread. The message's what value is not
	 * read.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setButtonsVisible(true);
			contactsAdapter = new ContactsAdapter(ContactsFriendsActivity.this, sortModels);
			contactsListView.setAdapter(contactsAdapter);
			dismissDialog();
		}
	};

	private AwardInfo awardInfo;
	private String smsContent;// 短信内容
	String smsTotalMoney;// 短信总共钱数
	Integer smsSingleMoney;// 每条短信价钱
	DataManager dataManager;
	SharedHelper sharedHelper;

	/** All contacts are selected */
	private boolean allSelected = false;

	/**
	 * Sent back as the type field of the upload. FriendsPlayActivity passes "3".
	 */
	private String requestType;

	/**
	 * set bottom buttons visible or invisible
	 * 
	 * @param visible
	 */
	private void setButtonsVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the space of the three areas in the layout while they
		// are hidden.
		if (visible) {
			rewardLayout.setVisibility(View.VISIBLE);
			footerFrame.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			rewardLayout.setVisibility(View.INVISIBLE);
			footerFrame.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_contacts_friends;
	}

	private void bindListeners() {
		rewardLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Blank letters are ignored, and "@" has no section to jump to. Otherwise the list
				// jumps to the first contact under that letter, and -1 means no contact starts
				// with it.
				if (s == null || s.trim().length() == 0) {
					return;
				}
				if (!s.equals("@")) {
					// 该字母首次出现的位置
					int position = contactsAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						contactsListView.setSelection(position);
					}
				}
			}
		});
	}

	/**
	 * Returns true at the first selected contact, and false for an empty list.
	 */
	private boolean hasSelectedContact() {
		for (SortModel model : sortModels) {
			if (model.isSelect()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ContactsFriendsActivity");
		MobclickAgent.onResume(this);
		XApplication.cur_Page = "xhz_contacts_page";
		PageTracker.trackPage(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	final boolean hasContactsPermission() {
		// Asks the package manager whether the package "com.js.xhz" holds READ_CONTACTS. A result
		// of 0 is PackageManager.PERMISSION_GRANTED.
		return (getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, "com.js.xhz") == 0);
	}

	@Override
	protected void initView() {
		// The intent must carry awardInfo, and its money per SMS must be a numeric string, since
		// Integer.valueOf throws otherwise.
		awardInfo = (AwardInfo) getIntent().getSerializableExtra("awardInfo");
		requestType = getIntent().getStringExtra("type");
		smsSingleMoney = Integer.valueOf(awardInfo.getSms_single_money());
		smsContent = awardInfo.getSms_content();
		smsTotalMoney = awardInfo.getSms_total_money();

		setTitleText("邀请好友");
		rewardLayout = (RelativeLayout) findViewById(R.id.contact_reward_btn);
		tipTextView = (TextView) findViewById(R.id.contact_tip);
		bottomLayout = (RelativeLayout) findViewById(R.id.contact_bottom);
		selectAllButton = (ImageView) findViewById(R.id.select_all_button);
		sendButton = (TextView) findViewById(R.id.send_sms_button);
		selectedCountText = (TextView) findViewById(R.id.selected_count);
		promotionText = (TextView) findViewById(R.id.contact_promotion_text);
		footerFrame = (FrameLayout) findViewById(R.id.contact_footer_btn);
		contactsListView = (ListView) findViewById(R.id.address_list);
		letterHint = (TextView) findViewById(R.id.letter_dialog);
		sideBar = (SideBar) findViewById(R.id.right_letter_bar);
		sideBar.setTextView(letterHint);

		selectedCountText.setText(String.format(getString(R.string.selected_contact_number), 0));

		// The cost line is shown only when the award's promotion flag is "1", and it starts at 0
		// until select-all updates it.
		if ("1".equals(awardInfo.getHas_promotion())) {
			promotionText.setVisibility(View.VISIBLE);
			promotionText.setText(String.format(getString(R.string.send_sms_cost_money), 0));
		} else {
			promotionText.setVisibility(View.GONE);
		}
		bindListeners();

	}

	@Override
	protected void initData() {
		dataManager = DataManager.getInstance();
		sharedHelper = new SharedHelper();
		prefs = getSharedPreferences("premission", Context.MODE_PRIVATE);
		loadContacts();
	}

	private void loadContacts() {
		showLoadingDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Contacts are fetched from DataManager only once per activity instance. The empty
				// message then moves the adapter setup to the main thread.
				if (sortModels == null) {
					sortModels = dataManager.getValues();
				}
				handler.sendEmptyMessage(0x01);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_reward_btn:
			// 进入点击我来奖励界面
			Intent rewardIntent = new Intent(this, RewardActivity.class);
			startActivity(rewardIntent);
			break;
		case R.id.select_all_button:
		case R.id.select_all_text:
			// Toggles every contact between all selected and none. It then recounts instead of
			// assuming a total, and shows the cost as count times smsSingleMoney: for example, 12
			// contacts at 2 each gives 24.
			if (!allSelected) {
				for (SortModel model : sortModels) {
					model.setSelect(true);
				}
				selectAllButton.setImageResource(R.drawable.btn_select_press);
				// select all
			} else {
				for (SortModel model : sortModels) {
					model.setSelect(false);
				}
				selectAllButton.setImageResource(R.drawable.btn_select_normal);
			}
			allSelected = !allSelected;

			int selectedContactCount = 0;
			for (SortModel model : sortModels) {
				if (model.isSelect()) {
					selectedContactCount++;
				}
			}
			selectedCountText.setText(String.format(getString(R.string.selected_contact_number),
					selectedContactCount));
			promotionText.setText(String.format(getString(R.string.send_sms_cost_money), selectedContactCount
					* smsSingleMoney));
			// The adapter gets the same list back so that it redraws the new selection marks.
			contactsAdapter.updateList(sortModels);
			break;
		case R.id.send_sms_button:
			if (hasSelectedContact()) {
				StringBuilder addrStringBuilder = new StringBuilder();
				// Numbers are joined into one URI such as smsto:111;222; and the last semicolon is
				// cut. hasSelectedContact guarantees at least one number, so the cut never reaches
				// into the prefix.
				addrStringBuilder.append("smsto:");
				for (SortModel model : sortModels) {
					if (model.isSelect()) {
						addrStringBuilder.append(model.getTelphone() + ";");
					}
				}
				String sendPhones = addrStringBuilder.toString().substring(0, addrStringBuilder.toString().length() - 1);
				Uri uri = Uri.parse(sendPhones);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.putExtra("address", sendPhones);
				it.setData(uri);
				it.putExtra("sms_body", smsContent);
				// Intent.setType clears the data URI set just above, so the composer gets the
				// numbers from the address extra.
				it.setType("vnd.android-dir/mms-sms");
				startActivity(it);

				// The upload lists each selected contact as name#phone, joined by semicolons with
				// no trailing one, e.g. n1#111;n2#222.
				StringBuilder sb = new StringBuilder();
				ArrayList<SortModel> models = sortModels;
				for (int i = 0; i < models.size(); i++) {
					SortModel sortModel = models.get(i);
					if (sortModel.isSelect()) {
						// separate entries only between already appended contacts
						if (sb.length() > 0) {
							sb.append(";");
						}
						sb.append(sortModel.getName() + "#" + sortModel.getTelphone());
					}
				}
				// send post request
				RequestParams params = new RequestParams();
				// channel is fixed to "1", and kid ties the upload to this award.
				params.put("type", requestType);
				params.put("kid", awardInfo.getKid());
				params.put("channel", "1");
				params.put("sms_array", sb.toString());
				HttpApi.HttpHelper.post("activity/up.json", params, new HttpResponseHandler<BaseParser<BaseParser<?>>>() {

					@Override
					protected BaseParser<BaseParser<?>> parseResponse(String res, boolean isCache) throws Throwable {
						BaseParser<BaseParser<?>> parser = new BaseParser<BaseParser<?>>();
						if (StringUtil2.isEmpty(res)) {
							return parser;
						}
						JSONObject json = new JSONObject(res);
						if (json.has("error")) {
							parser.setError(json.getInt("error"));
						}
						return parser;
					}

					@Override
					protected void onSuccess(BaseParser<BaseParser<BaseParser<?>>> result) {
						finish();
					}

					@Override
					protected void onFailure(int statusCode, Throwable error, String content) {
						finish();
					}
				});
			} else {
				Toast.makeText(this, "至少选择一个联系人", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ContactsFriendsActivity");
		MobclickAgent.onPause(this);
	}
}

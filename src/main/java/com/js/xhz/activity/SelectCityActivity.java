/*
 * Lists cities for the user to pick from: BaseActivity hooks supply the layout and title, and
 * initData posts to get_city.json, parses its "data" object into a CityListBean and binds that
 * list to a CityAdapter. While rows are drawn, the server's default city becomes the app default
 * if none is stored yet; tapping a row saves its position, returns the CityBean to the caller as
 * the result and closes the screen. Page views go to Umeng analytics and to the app's own
 * statistics.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ViewHolder;
import com.js.xhz.bean.CityBean;
import com.js.xhz.bean.CityListBean;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

	private ListView cityList;
	/**
	 * Set by CityAdapter's constructor and read by every adapter method; it is the list the rows
	 * are drawn from.
	 */
	private List<CityBean> dataLists;
	private CityAdapter mAdapter;
	protected List<CityBean> dataList = new ArrayList<CityBean>();

	@Override
	public int getContentView() {
		return R.layout.select_city_new;
	}

	@Override
	protected void initData() {
		getAllCitys();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Logger.d("Activity","SelectCityActivity--onStart");
	}
	@Override
	protected void onDestroy() {
		Logger.d("Activity","SelectCityActivity--onDestroy");
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setTitleText("所在城市");
		// The title bar shows cancel in place of back.
		getTitleBack().setVisibility(View.GONE);
		getTitleCancel().setVisibility(View.VISIBLE);
		cityList = (ListView) findViewById(R.id.city_list);
	}
	
	private void getAllCitys() {
		showLoading();
		RequestParams params = new RequestParams();
		// No parameters are sent. If "data" is missing, the JSONException is logged and the list
		// stays without an adapter.
		HttpUtils_2.post("get_city.json", params,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissLoading();
						try {
							CityListBean tagBean = JSON.parseObject(response.getJSONObject("data").toString(), CityListBean.class);
							dataList = tagBean.getList();
							mAdapter = new CityAdapter(dataList);
							cityList.setAdapter(mAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						dismissLoading();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These start and resume calls pair with the end and pause calls in onPause.
		MobclickAgent.onPageStart("SelectCityActivity");
		MobclickAgent.onResume(this);
		// Reports a view from the last recorded page to this one, then makes this page the last
		// one.
		XApplication.cur_Page = "xhz_city_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-",
				"0");
		XApplication.last_Page = XApplication.cur_Page;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectCityActivity");
		MobclickAgent.onPause(this);
	}

	class CityAdapter extends BaseAdapter {
		public CityAdapter(List<CityBean> dataList) {
			dataLists = dataList;
		}

		@Override
		public int getCount() {
			return dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so only the text and the click listener are rebound below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.select_city_item_new, parent, false);
			}

			TextView rb_city = (TextView) ViewHolder.getAdapterView(convertView, R.id.city_name_text);
			final CityBean bean = dataLists.get(position);
			rb_city.setText(bean.getName());
			
			// The server default becomes the stored city, city ids and position only while no
			// city is stored, so a city chosen earlier stays when the list is left without a tap.
			if (bean.getIs_default()==1 && !getSharedPreferences("default_city_key", MODE_PRIVATE).contains("default_city_name")) {
				XApplication.setDefaultCity(bean.getName());
				XApplication.setDefaultCityId("" + bean.getCity_id());
				XApplication.setDefaultVendorCityId("" + bean.getCity_id());
				XApplication.setDefaultCityPosition(position);
			}
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Saves the tapped row's position, then returns the chosen CityBean under
					// "city" with result code 0 and closes the list.
					XApplication.setDefaultCityPosition(position);
					Intent intent = new Intent();
					intent.putExtra("city", bean);
					setResult(0, intent);
					finish();
				}
				
			});
			
			return convertView;
		}
	}

}

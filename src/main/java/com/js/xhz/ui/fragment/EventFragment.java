/*
 * Shows a pull-to-refresh list of events, fetched page by page from index.json and filtered by the
 * business id from the arguments. initView wires the list, its adapter and three listeners, and
 * starts location updates. loadData posts a request whose EventDataCallback fills startingList,
 * the list the adapter shows and item clicks read. When the request ends, the callback hides the
 * loading view and sends EventHandler a message whose what says whether more pages exist. page is
 * shared state: pull-down sets it to 1, and scrolling to the end raises it before each loadData.
 */
package com.js.xhz.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.alibaba.fastjson.JSON;
import com.js.xhz.BaseFragment;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.EventListAdapter;
import com.js.xhz.bean.StartingBean;
import com.js.xhz.tracker.ClickTracker;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.PageTracker;
import com.js.xhz.util.http.HttpHelper;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class EventFragment extends BaseFragment implements AMapLocationListener {

	PullToRefreshListView refreshListView;
	
	EventListAdapter adapter;
	
	/**
	 * Set by the AMapLocation callback; stays null until the first fix arrives.
	 */
	Double latitude;
	
	Double longitude;
	
	/**
	 * 定位服务
	 */
	private LocationManagerProxy locationManager;
	
	/**
	 * Read from the argument key busniessId and sent as the business filter in every request.
	 */
	private String businessId;
	
	private TextView titleText;

	private FrameLayout errorFrame;

	private TextView errorText;

	private ImageView errorIcon;

	private TextView errorMessage;

	private LinearLayout loadingLayout;

	private LinearLayout noDataLayout;

	private ListView listView;

	private TextView emptyText;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	List<StartingBean> startingList = new ArrayList<StartingBean>();

	/**
	 * Page to request next; when it is 1, the callback clears startingList before adding the
	 * response.
	 */
	int page = 1 ;
	
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that builds the
	 * fragment.
	 */
	Handler handler = new EventHandler(this);

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_event;
	}

	@Override
	protected void initView(View v) {
		
		
		// Arguments may be absent, which leaves businessId null.
		Bundle mArguments = getArguments();
		if (mArguments != null)  {
			
			businessId = mArguments.getString("busniessId");
		}
		
		initViews(v);
		
		// Location updates start here and are removed in onDestroyView.
		startLocation();
		
		refreshListView = (PullToRefreshListView) findView(R.id.pull_refresh_list);
		// More events load when the list is scrolled to its end, not by pulling up.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		
		listView = (ListView) refreshListView.getRefreshableView();
		
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		// The adapter is given startingList itself; the callback changes this list and passes it
		// back through setData.
		adapter = new EventListAdapter(getActivity(), startingList);
		listView.setAdapter(adapter);
		
		//设置监听事件
		refreshListView.setOnRefreshListener(new RefreshListener(this));
	
		listView.setOnItemClickListener(new EventItemClickListener(this));
	}

	private void initViews(View view) {

		noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
		titleText = (TextView) (view.findViewById(R.id.text1));
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		emptyText = (TextView) view.findViewById(R.id.empty_list_text_view);
		errorText = (TextView) view.findViewById(R.id.api_load_error_txt);
		errorFrame = (FrameLayout) view.findViewById(R.id.error_frame);
		errorIcon = (ImageView) view.findViewById(R.id.error_frame_icon);
		errorMessage = (TextView) view.findViewById(R.id.error_frame_text);

		emptyText.setText(getActivity().getResources().getString(
				R.string.no_data_hint));
		// All four status views start hidden; the data callback later shows noDataLayout when the
		// list is empty.
		noDataLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		errorFrame.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void startLocation() {
		
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// Asks for updates every 2000 ms or every 10 m of movement, delivered to this fragment as
		// the listener.
		locationManager.requestLocationUpdates("gps", 2000, 10, this);
	}

	@Override
	public void onDestroyView() {
		// The listener is removed before the view is destroyed so that updates stop reaching this
		// fragment.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroyView();
	}

	@Override
	protected void loadData()
	{
		//第一次进页面 显示  加载页面
		if (page == 1  )
		{
			showLoading();
		}
		
		RequestParams params = new RequestParams();
		params.put("lat", "" + XApplication.geoLat);
		params.put("lng", "" + XApplication.geoLng);
		params.put("page", page);
		params.put("city_id", XApplication.getDefaultCityId());
		params.put("business", businessId);
		ClickTracker.getInstance().setValue("");
		
		// The callback reads page when the response arrives, not when the request is sent.
		HttpHelper.request("index.json", params, new EventDataCallback(this,StartingBean.class));
	}
	
	@Override
	protected void onPageShow() {
		
		MobclickAgent.onPageStart("EventFragment");
		MobclickAgent.onResume(getActivity());
		
		XApplication.cur_Page = "xhz_experience_page";
		// Tracked with the previous page before last_Page is overwritten, so the order of these
		// lines matters.
		PageTracker.track(getActivity(), XApplication.last_Page , XApplication.cur_Page , "0" , "-", "0");
		XApplication.last_Page =  XApplication.cur_Page;
	}

	@Override
	protected void onPageHide() {

		// Pairs with the MobclickAgent start and resume calls in onPageShow.
		MobclickAgent.onPageEnd("EventFragment");
		MobclickAgent.onPause(getActivity());
		
	}

	/**
	 * These LocationListener callbacks are left empty; fixes are handled by the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		
		// A null fix is ignored, keeping the previous coordinates.
		if(location!=null){
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		
		String mLocation = "定位成功:(" + longitude + "," + latitude + ")";
		}
	}
	

	/** 收起刷新头和加载尾; what 为 1 时还有更多 */
	static class EventHandler extends Handler {
		private EventFragment fragment;

		EventHandler(EventFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Both the header and the footer are completed, since either one may have started the
			// load.
			fragment.refreshListView.onPullDownRefreshComplete();
			fragment.refreshListView.onPullUpRefreshComplete();
			fragment.refreshListView.setHasMoreData(msg.what == 1);
		}
	}

	/** 下拉刷新第一页, 滚到底加载下一页 */
	static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private EventFragment fragment;

		RefreshListener(EventFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting page makes the callback clear startingList before adding the response.
			fragment.page = 1;
			fragment.loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// page is raised before loadData so the request asks for the next page.
			fragment.page++;
			fragment.loadData();
		}
	}

	/** 打开活动详情 */
	static class EventItemClickListener implements AdapterView.OnItemClickListener {
		private EventFragment fragment;

		EventItemClickListener(EventFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(fragment.getActivity(), StartingDetailActivity.class);
			// position indexes startingList directly, the same list the adapter was given.
			intent.putExtra("starting_id", fragment.startingList.get(position).getPid());
			fragment.startActivity(intent);
		}
	}

	/** data 是一页活动: 第一页替换列表, 以后的页接在后面; 没有活动时显示 nodata_layout */
	static class EventDataCallback extends JsonHttpListener {
		private EventFragment fragment;
		private Class<StartingBean> cls;
		/**
		 * Starts true, so a request that never reaches onSuccess leaves loading more enabled.
		 */
		private boolean hasMore = true;

		EventDataCallback(EventFragment fragment, Class<StartingBean> cls) {
			super(fragment.getActivity());
			this.fragment = fragment;
			this.cls = cls;
		}

		@Override
		public void onSuccess(JSONObject response) {
			List<StartingBean> list = JSON.parseArray(response.optString("data"), cls);
			// Example: page 1 with 10 items gives 10 rows. Page 2 with 0 items keeps those 10 rows
			// and sets hasMore false, so the footer reports no more data.
			if (fragment.page == 1) {
				fragment.startingList.clear();
			}
			fragment.startingList.addAll(list);
			fragment.adapter.setData(fragment.startingList);
			fragment.noDataLayout.setVisibility(fragment.startingList.isEmpty() ? View.VISIBLE : View.GONE);
			hasMore = !list.isEmpty();
		}

		@Override
		public void onFinish() {
			fragment.dismissLoading();
			// Sends 1 or 0, which EventHandler turns into setHasMoreData.
			fragment.handler.sendEmptyMessage(hasMore ? 1 : 0);
		}
	}
}

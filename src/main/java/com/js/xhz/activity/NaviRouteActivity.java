/*
 * Shows a map centred on a destination passed in the intent, and hands off to a route screen for
 * the travel mode the user picks. onCreate reads Baidu-style lat/lng extras and converts them
 * through bd_decrypt into the endGGLat/endGGLng fields, then builds the end point and the map,
 * because both read those fields. initView places one end marker that carries the address as its
 * snippet, and the info window adapter methods here render that snippet into a custom view. Each
 * mode button starts RoadLineActivity with the current location, the converted destination, the
 * address and a roadType code. The lifecycle callbacks forward to the MapView and send page
 * statistics.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 起点到终点路径的计算和显示。
 */
public class NaviRouteActivity extends Activity implements View.OnClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

	private AMap mAMap; //地图AMap
	private MapView mMapView; //地图View

	private NaviLatLng mNaviStart; //起点经纬度
	private NaviLatLng mNaviEnd; //终点经纬度

	// 规划线路
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	private boolean mIsDriveMode = true;
	private boolean mIsCalculateRouteSuccess = false;
	
	/*地址txt*/
	private String addressStr;
	
	/*地址txt*/
	private TextView addressText;
	
	private LinearLayout backLayout;
	private LinearLayout walkLayout;
	private LinearLayout busLayout;
	private LinearLayout driveLayout;
	
	/*百度地图经纬度 转为 高德地图经纬度*/
	private double endBDLat;
	private double endBDLng;
	/**
	 * The converted coordinates are written only by bd_decrypt and are read by the marker, the
	 * camera and every mode button.
	 */
	private double endGGLat;
	private double endGGLng;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_simple_route);
		
		/*百度地图经纬度 转为 高德地图经纬度*/
		endBDLat = Double.parseDouble(getIntent().getExtras().get("lat") + "");
		// Like the line above, appending "" turns the extra into text, whether it was stored as a
		// String or a number; a missing key becomes "null" and parseDouble throws
		// NumberFormatException.
		endBDLng = Double.parseDouble(getIntent().getExtras().get("lng") + "");
		// Must run before mNaviEnd is built and before initView, because both read the endGGLat
		// and endGGLng fields that this call fills.
		bd_decrypt(endBDLat, endBDLng);
		
		/*起点为当前定位，终点为转换后的经纬度*/
		mNaviStart = new NaviLatLng(XApplication.geoLat,XApplication.geoLng);
		mNaviEnd = new NaviLatLng(endGGLat,endGGLng);

		// A missing extra leaves this null, and render then shows the text "null" because it
		// appends "" to the snippet.
		addressStr = getIntent().getStringExtra("address");

		Logger.d("NAVI", "start  lat--"+XApplication.geoLat+"--lng--"+XApplication.geoLng) ;
		Logger.d("NAVI", "end    lat--"+endGGLat+"--lng--"+endGGLng);
		

		initView(savedInstanceState);

		mIsCalculateRouteSuccess = false;
		mIsDriveMode = true;
	}

	private void initView(Bundle savedInstanceState) {

		//底部按钮
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		walkLayout = (LinearLayout)findViewById(R.id.map_walk_layout);
		busLayout = (LinearLayout)findViewById(R.id.map_bus_layout);
		driveLayout = (LinearLayout)findViewById(R.id.map_drive_layout);

		backLayout.setOnClickListener(this);
		walkLayout.setOnClickListener(this);
		busLayout.setOnClickListener(this);
		driveLayout.setOnClickListener(this);
		

		// Each list receives exactly one point here: the start and end built in onCreate.
		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);

		mMapView = (MapView) findViewById(R.id.simple_route_map);
		mMapView.onCreate(savedInstanceState); // 此方法必须调用
		
		mAMap = mMapView.getMap();
		
		//设置显示自定义窗口
		mAMap.setInfoWindowAdapter(this); 
		
		//设置默认显示一个infowinwow
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(new LatLng(endGGLat, endGGLng));
		// The address travels as the marker snippet, and render reads it back with getSnippet to
		// fill the info window.
		markerOption.snippet(addressStr);
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.end));

		Marker marker = mAMap.addMarker(markerOption);
		// The adapter set above builds the window at once, so the address shows without a tap.
		marker.showInfoWindow();
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(endGGLat, endGGLng), 14);
		mAMap.moveCamera(cameraUpdate);

		mAMap.setInfoWindowAdapter(this);
	}

	//短提示
	private void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		// The three mode cases build identical intents except for roadType: 1 for bus, 2 for
		// drive, 3 for walk, as the case comments say. The start is read from XApplication at
		// click time, so it can differ from mNaviStart if the location changed after onCreate.
		switch (view.getId()) {

		//公交
		case R.id.map_bus_layout:{

			Intent intent = new Intent();
			intent.setClass(NaviRouteActivity.this, RoadLineActivity.class);
			intent.putExtra("startLatLng", new LatLonPoint(XApplication.geoLat, XApplication.geoLng));
			intent.putExtra("endLatLng", new LatLonPoint(endGGLat, endGGLng));
			intent.putExtra("address", addressStr);
			intent.putExtra("roadType", 1);
			startActivity(intent);

		}break;

		//驾车
		case R.id.map_drive_layout:{

			Intent intent = new Intent();
			intent.setClass(NaviRouteActivity.this, RoadLineActivity.class);
			intent.putExtra("startLatLng", new LatLonPoint(XApplication.geoLat, XApplication.geoLng));
			intent.putExtra("endLatLng", new LatLonPoint(endGGLat, endGGLng));
			intent.putExtra("address", addressStr);
			intent.putExtra("roadType", 2);
			startActivity(intent);

		}break;

		//步行
		case R.id.map_walk_layout:{

			Intent intent = new Intent();
			intent.setClass(NaviRouteActivity.this, RoadLineActivity.class);
			intent.putExtra("startLatLng", new LatLonPoint(XApplication.geoLat, XApplication.geoLng));
			intent.putExtra("endLatLng", new LatLonPoint(endGGLat, endGGLng));
			intent.putExtra("address", addressStr);
			intent.putExtra("roadType", 3);
			startActivity(intent);

		}break;
		
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes here and still passes the event to super, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按了返回键
			NaviRouteActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NaviRouteActivity");
		MobclickAgent.onResume(this);
		
		XApplication.cur_Page="xhz_product_map_page";
		// The statistic is sent before last_Page is overwritten, so it carries the previous page
		// as origin; swapping these lines would report this page as its own origin.
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page=XApplication.cur_Page;
		
		// onResume, onPause and onDestroy each forward to the MapView, matching the onCreate call
		// made in initView.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NaviRouteActivity");
		MobclickAgent.onPause(this);
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	
	 /**
	  * Scales the arguments of the small sine and cosine corrections in bd_decrypt; it equals pi
	  * times 3000 divided by 180.
	  */
	 private double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	//百度地图经纬度 转为 高德地图经纬度(gcj) 还可以再精确一些
	    private void bd_decrypt(double bd_lat, double bd_lon)
	    {
	        // Subtracts fixed offsets and treats the result as a point in polar form. It nudges
	        // the radius z and the angle theta by small sine and cosine terms, then converts back,
	        // writing the fields instead of returning a value. For example, bd_lon 116.0065 and
	        // bd_lat 40.006 give x = 116 and y = 40 before the corrections, so the output lies
	        // close to lat 40, lng 116.
	        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
	        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
	        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
	        endGGLng = z * Math.cos(theta);
	        endGGLat = z * Math.sin(theta);
	    }


		@Override
		public boolean onMarkerClick(Marker arg0) {
			return false;
		}


		@Override
		public void onInfoWindowClick(Marker arg0) {
			
		}
		
		public void render(Marker marker, View view) {

			// Appending "" turns a null snippet into the text "null"; the view passed in must
			// contain navi_info_window_layout, and both adapter methods make sure it does.
			String title = marker.getSnippet();
			addressText = (TextView) view.findViewById(R.id.address_text);
			addressText.setText(title+"");

		}


		@Override
		public View getInfoContents(Marker arg0) {
			
			// Both adapter methods build the same view and differ only in height: 1/10 of the
			// screen here, 1/12 in getInfoWindow. Width is 3/4 of the screen, and all of it uses
			// integer division: on a 1080x1920 screen this gives 810 by 192 here and 810 by 160
			// there.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					UIUtils.getScreenWidth() * 3 / 4, UIUtils.getScreenHeight() * 1 / 10);
			final View infoContent = getLayoutInflater().inflate(R.layout.navi_info_window_layout, null);
			LinearLayout infoWindow = new LinearLayout(NaviRouteActivity.this);
			infoWindow.addView(infoContent, lp);
			render(arg0, infoWindow);
			return infoWindow;
		}


		@Override
		public View getInfoWindow(Marker arg0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					UIUtils.getScreenWidth() * 3 / 4, UIUtils.getScreenHeight() * 1 / 12);
			final View infoContent = getLayoutInflater().inflate(R.layout.navi_info_window_layout, null);
			LinearLayout infoWindow = new LinearLayout(NaviRouteActivity.this);
			infoWindow.addView(infoContent, lp);
			render(arg0, infoWindow);
			return infoWindow;
		}




}

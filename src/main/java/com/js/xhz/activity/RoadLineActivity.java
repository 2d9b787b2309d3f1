/*
 * Shows a list of routes between two points. initData reads the start and end LatLonPoint extras
 * and starts one asynchronous AMap route search, chosen by roadType. The matching callback then
 * fills lineList with the adapter for that travel mode. initView runs first, so lineList exists by
 * the time a result arrives.
 */
package com.js.xhz.activity;

import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.RouteBusSearchAdapter;
import com.js.xhz.adapter.RouteDriveSearchAdapter;
import com.js.xhz.adapter.RouteWalkSearchAdapter;

/**
 * 查看路线: roadType 1 公交, 2 驾车, 3 步行, 列出起点到终点的路线.
 */
public class RoadLineActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

	private ListView lineList;

	@Override
	public int getContentView() {
		return R.layout.look_roadline_layout;
	}

	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("address"));
		lineList = (ListView) findViewById(R.id.line_list);
	}

	@Override
	protected void initData() {
		LatLonPoint start = getIntent().getParcelableExtra("startLatLng");
		LatLonPoint end = getIntent().getParcelableExtra("endLatLng");
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// A missing roadType counts as 1, the bus search. Any value other than 1 or 2, such as 3
		// or 0, falls to the walking search.
		switch (getIntent().getIntExtra("roadType", 1)) {
		case 1:
			// The bus search is scoped to the city returned by XApplication.getDefaultCity().
			routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BusDefault, XApplication.getDefaultCity(), 0));
			break;
		case 2:
			routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
			break;
		default:
			routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
			break;
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Each of the three callbacks puts a new adapter on the same list, built from the paths of
		// its own result type, so only the search started in initData fills it.
		lineList.setAdapter(new RouteBusSearchAdapter(this, result.getPaths()));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		lineList.setAdapter(new RouteDriveSearchAdapter(this, result.getPaths()));
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		lineList.setAdapter(new RouteWalkSearchAdapter(this, result.getPaths()));
	}
}

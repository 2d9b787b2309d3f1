// Stand-in for AMap search (com.amap.api.services.route.RouteSearch): a map server without map
// data. Each query gets one straight route from start to end (great-circle length, time at the
// mode's speed), on the main looper (code 0 = success).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int WalkDefault = 0;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		float d = query.fromAndTo.distance();
		// Unlike AMap's server search, this builds one straight path whose seconds are its metres
		// divided by 5.5, so 11000 m gives 2000 s; the bus line name is fixed.
		final BusRouteResult result = new BusRouteResult(Collections.singletonList(new BusPath(d, (long) (d / 5.5f),
				Collections.singletonList(new BusStep(new RouteBusLineItem("直达线"))), 0f)));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBusRouteSearched(result, 0);
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		float d = query.fromAndTo.distance();
		final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(new DrivePath(d,
				(long) (d / 8.3f), Collections.singletonList(new DriveStep("直行")))));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		float d = query.fromAndTo.distance();
		final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(new WalkPath(d,
				(long) (d / 1.2f), Collections.singletonList(new WalkStep("直行")))));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onWalkRouteSearched(result, 0);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		float distance() {
			double la1 = Math.toRadians(from.getLatitude()), la2 = Math.toRadians(to.getLatitude());
			double dla = la2 - la1, dlo = Math.toRadians(to.getLongitude() - from.getLongitude());
			double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
			return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * Mode, city and night flag are ignored in this stub, though AMap's search uses them.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * Waypoints, avoid areas and the avoided road are dropped here, unlike in AMap.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}
}

/*
 * Lists AMap walking route options, one row per WalkPath. Each row is labelled with up to the
 * first two distinct road names, along with total time and distance.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.js.xhz.R;

import java.util.List;

public class RouteWalkSearchAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	private List<WalkPath> poiItems = null;

	public RouteWalkSearchAdapter(Context context, List<WalkPath> pathList) {
		this.context = context;
		this.poiItems = pathList;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return poiItems.size();
	}

	public Object getItem(int position) {
		return poiItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.route_result_item_layout, null);
		} 
		 TextView lineText = (TextView)convertView.findViewById(R.id.line_text);
	        TextView timeText = (TextView)convertView.findViewById(R.id.time_text);
	        TextView distanceText = (TextView)convertView.findViewById(R.id.distance_text);
	
        // Starts with a fixed prefix; at most two road names are added, with a joiner placed right
        // after the first.
        String busLineName = "途径  ";
        String tackBusID = "";
        int roadNum = 0;
        // Skips null steps and steps with an empty road. A road is appended only when it differs
        // from tackBusID, the last one added, and the loop ends after the second. Example: roads
        // X, X, Y give prefix, X, joiner, Y. If only X appears, the label ends with the joiner;
        // with no roads, only the prefix shows.
        for (int j = 0; j < poiItems.get(position).getSteps().size(); j++) {
			WalkStep step = poiItems.get(position).getSteps().get(j);
            if (step == null) {
                continue;
            }
            if (step.getRoad() == null || "".equals(step.getRoad())) { 
                continue;
            }
            if (!tackBusID.equals(step.getRoad())) {
            	tackBusID = step.getRoad();
            	roadNum++;                
                busLineName = busLineName + step.getRoad();
                if(roadNum < 2){
                	busLineName = busLineName +" 和 ";
                }
            }
            if(roadNum == 2){
                break;
            }
		}                
		lineText.setText(busLineName+"");      
		// Seconds become whole minutes, so a 90 second walk shows 1; metres become fractional
		// kilometres, so 800 shows 0.8.
		timeText.setText(poiItems.get(position).getDuration()/60+"分钟");
		distanceText.setText(poiItems.get(position).getDistance()/1000f+"公里");
		return convertView;
	}


}

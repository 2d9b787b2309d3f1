/*
 * Lists AMap bus route options, one row per BusPath, showing the chain of bus lines taken plus
 * total time, total distance and walking distance. The list is fixed at construction. getView
 * builds the line text by walking the path's steps in order.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.js.xhz.R;

import java.util.List;

public class RouteBusSearchAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	private List<BusPath> poiItems = null;

	public RouteBusSearchAdapter(Context context, List<BusPath> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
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
        TextView walkDistanceText = (TextView)convertView.findViewById(R.id.walk_distance_text);  
        ImageView lineImg = (ImageView) convertView.findViewById(R.id.walk_line_img);  
        
        String busLineName = "";
        
        // Each step yields its bus line name, or an empty name when the step has no named line.
        for(int i =0;i<poiItems.get(position).getSteps().size();i++){
        	String name = "";
            BusStep step = poiItems.get(position).getSteps().get(i);
            if(step!=null&&step.getBusLine()!=null&&step.getBusLine().getBusLineName()!=null&&!"".equals(step.getBusLine().getBusLineName()))
            {
            	name = step.getBusLine().getBusLineName();
            	// drop the "(...)" suffix of the line name
            	int bracket = name.indexOf("(");
            	if (bracket >= 0) {
            		name = name.substring(0, bracket);
            	}
            }
            // The first step's name goes in without a separator, even when it is empty. Each later
            // step adds a dash and its name only when the name is non-empty. Example: steps with
            // lines A, none and B give "A-B".
            if(i==0)//第一个
            {
            	busLineName =busLineName + name;
            }
            else if(!TextUtils.isEmpty(name))
            {
            	busLineName =busLineName +"-" + name;
            }

        }    
		lineText.setText(busLineName+"");      
		// Duration in seconds divided by 60 with integer division, so 125 seconds shows as 2
		// minutes.
		timeText.setText(poiItems.get(position).getDuration()/60+"分钟");
		// Metres over 1000f gives fractional kilometres, e.g. 2500 becomes 2.5.
		distanceText.setText(poiItems.get(position).getDistance()/1000f+"公里");
		walkDistanceText.setText("步行"+poiItems.get(position).getWalkDistance()+"米");
		lineImg.setVisibility(View.VISIBLE);
		walkDistanceText.setVisibility(View.VISIBLE);
		return convertView;
	}


}

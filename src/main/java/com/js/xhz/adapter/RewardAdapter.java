/*
 * Lists reward rows from a list the caller owns: the invited friend's name and phone, and the
 * money with a yuan unit after it. A null list shows no rows. The list is read live, so changes to
 * it show once the caller calls notifyDataSetChanged.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.RewardList;

import java.util.List;

/**
 * Rewards received for invited friends: the friend's name and phone, and the money.
 */
public class RewardAdapter extends BaseAdapter {

	private Context mContext;
	private List<RewardList> rewards;

	public RewardAdapter(Context context, List<RewardList> rewards) {
		this.mContext = context;
		this.rewards = rewards;
	}

	@Override
	public int getCount() {
		return rewards == null ? 0 : rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reward, parent, false);
		}
		RewardList reward = rewards.get(position);
		TextView name = ViewHolder.getAdapterView(convertView, R.id.name);
		TextView phone = ViewHolder.getAdapterView(convertView, R.id.phone);
		TextView money = ViewHolder.getAdapterView(convertView, R.id.price);
		name.setText(reward.getName());
		phone.setText(reward.getPhone());
		// The amount is shown as returned, with the unit appended.
		money.setText(reward.getMoney() + "元");
		return convertView;
	}
}

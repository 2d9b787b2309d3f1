/*
 * Generic base adapter for a single item layout. getView gets an HPicViewHolder for the row from
 * HPicViewHolder.get, passes it with the item at that position to the subclass's convert, and
 * returns the holder's view. Subclasses implement only convert to fill the row.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.js.xhz.util.pic.HPicViewHolder;

import java.util.List;

public abstract class HPicBaseAdapter<T> extends BaseAdapter
{
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public HPicBaseAdapter(Context context, List<T> mDatas, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;

	}

	@Override
	public int getCount()
	{
		// mDatas must be non-null, and because it is the caller's list, changes to it appear after
		// notifyDataSetChanged.
		return mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final HPicViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();

	}

	public abstract void convert(HPicViewHolder helper, T item);

	private HPicViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
	{
		return HPicViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}

}

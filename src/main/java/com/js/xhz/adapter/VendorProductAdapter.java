/*
 * Binds VendorProductBean items to rows showing a title, type, review count and price, capped at
 * three rows. setDataList swaps in a new list and calls notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder kept as the view tag, so child lookups run only when a row is
 * inflated.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.VendorProductBean;

import java.util.List;

public class VendorProductAdapter extends BaseAdapter{

	private LayoutInflater inflater;
    private Context mContext;
	private List<VendorProductBean> dataList;

    public VendorProductAdapter(Context context, List<VendorProductBean> list){
        this.mContext = context;
		this.dataList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
        // Caps the count at three: 5 products give 3 rows, 2 give 2, and a null list gives 0. The
        // list view only asks getView for positions below this count.
        return dataList == null ? 0 : dataList.size() > 3 ? 3 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
        return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setDataList(List<VendorProductBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder  = new ViewHolder();
        VendorProductBean element = dataList.get(position);
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.vendor_product_list_item, parent,false);
            holder.vendorName = (TextView)convertView.findViewById(R.id.vendor_name_text);
			holder.productType = (TextView)convertView.findViewById(R.id.product_type_text);
			holder.commentCount = (TextView)convertView.findViewById(R.id.comment_count_text);
			holder.productPrice = (TextView)convertView.findViewById(R.id.product_price_text);
			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The empty-string prefix makes each value a String, so setText shows it as text whatever
        // the getter's type.
        holder.vendorName.setText(""+element.getTitle());
		holder.productType.setText(""+element.getType());
        // The review count is followed by a suffix meaning "reviews".
        holder.commentCount.setText(element.getCommentCount() + "条点评");
        holder.productPrice.setText("" + element.getPrice());

		return convertView;
	}
	
	class ViewHolder
	{
		TextView vendorName;
		TextView productType;
		TextView commentCount;
		TextView productPrice;
	}

}

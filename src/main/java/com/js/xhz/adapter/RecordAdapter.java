/*
 * Binds RecordBean rows into a list, each showing an image, title, address with distance, coin
 * count, a date gap and a three-segment progress bar. Callers fill it with setData or addData.
 * Either startAnimation overload later updates one row in place by changing that bean's step and
 * coin and redrawing. Taps on a row's code and share areas are forwarded to the
 * GrowingFragment.RecordCallBack given at construction, if one was given.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.bean.RecordBean;
import com.js.xhz.ui.fragment.GrowingFragment;
import com.js.xhz.util.MyCalendar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

    TranslateAnimation animation;
    /**
     * Starts as an empty list, but setData stores the caller's list reference, so later addData
     * calls append into that same list object. A null passed to setData makes getCount return 0,
     * and any later addData call then throws.
     */
    private List<RecordBean> beans = new ArrayList<RecordBean>();

    private LayoutInflater inflater;
    private Context mContext;
    private GrowingFragment.RecordCallBack mCallBack;
    private Handler mHandler = new Handler();
    /**
     * Captured once in the constructor, so every row's date gap is measured from the date the
     * adapter was created, not the moment the row is drawn.
     */
    private String curDate = "";
    private int width = -1;
    private long mId = -1;

    public RecordAdapter(Context context, GrowingFragment.RecordCallBack callBack) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mCallBack = callBack;
        curDate = MyCalendar.getCurDate();
    }

    public void setData(List<RecordBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void addData(List<RecordBean> beans) {
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (beans == null) ? 0 : beans.size();
    }

    /**
     * Updates the first bean whose order number equals order_num. The step is replaced, while coin
     * is added to the existing total, e.g. 30 plus 5 gives 35. Only the first match changes and
     * triggers a redraw; with no match nothing happens and the list is not redrawn.
     */
    public void startAnimation(int step, int coin, String order_num) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getOrderNum().equals(order_num + "")) {
                beans.get(i).setStep(step);
                beans.get(i).setCoin(beans.get(i).getCoin() + coin);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same update as the order-number overload, but the row is found by comparing pid values.
     */
    public void startAnimation(int step, int coin, long pid) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getPid() == pid) {
                beans.get(i).setStep(step);
                beans.get(i).setCoin(beans.get(i).getCoin() + coin);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the RecordBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The record's pid serves as the row id, so ids follow the data rather than the position.
        return beans.get(position).getPid();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecordBean bean = beans.get(position);

        // Rows are recycled, and a view is inflated only when none is handed back. Every field
        // below must therefore be set on each call, or a reused row would keep values from its
        // previous record.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record, parent, false);
        }

        ImageView img = ViewHolder.getAdapterView(convertView, R.id.img);
        TextView title = ViewHolder.getAdapterView(convertView, R.id.title);
        TextView location = ViewHolder.getAdapterView(convertView, R.id.location);
        TextView count = ViewHolder.getAdapterView(convertView, R.id.count);

        View progress1 = ViewHolder.getAdapterView(convertView, R.id.progress1);
        View progress2 = ViewHolder.getAdapterView(convertView, R.id.progress2);
        View progress3 = ViewHolder.getAdapterView(convertView, R.id.progress3);
        LinearLayout code = ViewHolder.getAdapterView(convertView, R.id.code);
        LinearLayout share = ViewHolder.getAdapterView(convertView, R.id.share);

        TextView icon_time = ViewHolder.getAdapterView(convertView, R.id.icon_time);

        UrlImageViewHelper.setUrlDrawable(img, bean.getImage(), R.drawable.zhanwei);
        title.setText(bean.getTitle() + "");
        // Joins address and distance around a fixed label; a null value appears as the text null.
        location.setText(bean.getAddress() + "距离您" + bean.getDistance());
        count.setText(bean.getCoin() + "");
        icon_time.setText(MyCalendar.getDateSpace(curDate, bean.getStart_date()));

        int step = bean.getStep();
        // Steps 1 to 3 fill that many segments with a per-step drawable and clear the rest. Any
        // other value, including 0, clears all three segments.
        switch (step) {
            default:
                progress1.setBackgroundResource(R.color.transparent_all);
                progress2.setBackgroundResource(R.color.transparent_all);
                progress3.setBackgroundResource(R.color.transparent_all);
                break;
            case 1:
                progress1.setBackgroundResource(R.drawable.progress_1);
                progress2.setBackgroundResource(R.color.transparent_all);
                progress3.setBackgroundResource(R.color.transparent_all);
                break;
            case 2:
                progress1.setBackgroundResource(R.drawable.progress_2);
                progress2.setBackgroundResource(R.drawable.progress_2);
                progress3.setBackgroundResource(R.color.transparent_all);
                break;
            case 3:
                progress1.setBackgroundResource(R.drawable.progress_3);
                progress2.setBackgroundResource(R.drawable.progress_3);
                progress3.setBackgroundResource(R.drawable.progress_3);
                break;
        }

        // Listeners are replaced on each bind so a recycled row acts on its current bean, not the
        // one it showed earlier. The null checks let the adapter run without a callback.
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCallBack != null) {
                    mCallBack.showCode(bean.getCodes());
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCallBack != null) {
                    mCallBack.showShow(bean.getOrderNum(), bean.getPid());
                }
            }
        });

        return convertView;
    }
}

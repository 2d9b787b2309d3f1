/*
 * Pager adapter that turns each BannerNew into a full-page ImageView loaded from its img URL, with
 * a click listener tied to that banner. Pages are created on demand, added to the pager container,
 * and removed again in destroyItem. The caller's list is kept by reference, not copied, and a null
 * list counts as zero pages.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.js.xhz.R;
import com.js.xhz.bean.BannerNew;
import com.js.xhz.img.ImageLoad;

import java.util.List;

public class HomeBannerAdaper extends PagerAdapter {

    private List<BannerNew> banners;

    Context context;

    public HomeBannerAdaper(Context context, List<BannerNew> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerNew banner = banners.get(position);
        // 填充数据
        ImageView view = new ImageView(context);
        ImageLoad.display(context, view, banner.img,
                R.drawable.default_icon);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // 设置事件监听
        view.setOnClickListener(new BannerClickListener(this, banner));
        // 添加到容器
        container.addView(view);
        // The view itself is the page key. That is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }
}

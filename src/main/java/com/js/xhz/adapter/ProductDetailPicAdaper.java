/*
 * Pager adapter that shows one product image per page from a list of URL strings. Each page is a
 * new ImageView that is added to the pager container and removed in destroyItem. There is no click
 * handling, and a null list counts as zero pages.
 */
package com.js.xhz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.js.xhz.R;
import com.js.xhz.img.ImageLoad;

import java.util.List;

/**
 * 产品详情图片适配器
 *
 */
public class ProductDetailPicAdaper extends PagerAdapter {

    private List<String> imageUrls;

    private Context context;

    public ProductDetailPicAdaper(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取图片url
        String url = imageUrls.get(position);
        // 填充数据
        ImageView view = new ImageView(context);
        ImageLoad.display(context, view, url,
                R.drawable.default_icon);
        // CENTER_CROP fills the page, keeps the aspect ratio and trims whatever overflows.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 添加到容器
        container.addView(view);
        // The returned view is the page key, which isViewFromObject matches by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}

/*
 * Shows the comments for one item in a swipeable pager of two fragments: CommentAllFragment at
 * index 0 and CommentHasPicFragment at index 1. Both fragments receive the "starting_id" from the
 * launching Intent. A two-button filter bar above the pager mirrors the current page: tapping a
 * filter moves the pager, and swiping restyles the filter. Both paths write the page index into
 * the static XConstance.FILTER_TYPE. Because that field is static, the last choice carries over to
 * later instances within the process, and onCreate runs initBarStatus after initView to reopen on
 * it.
 */
package com.js.xhz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.adapter.ViewPagerAdapter;
import com.js.xhz.ui.fragment.CommentAllFragment;
import com.js.xhz.ui.fragment.CommentHasPicFragment;
import com.js.xhz.util.Logger;
import com.js.xhz.util.XConstance;
import com.js.xhz.view.MyViewPager;

import java.util.ArrayList;

/**
 * 点评界面(Activity).
 */
public class CommentWithProductActivity extends FragmentActivity implements View.OnClickListener
{

    
    private MyViewPager mPager;
    /**
     * Fragments in page order; index 0 and 1 must line up with FILTER_TYPE values 0 and 1 used by
     * the filter bar.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment> ();
    private CommentAllFragment allFrag;
    private CommentHasPicFragment hasPicFrag;
    private LinearLayout backLayout;
    private TextView productFilter;
    private TextView vendorFilter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_with_product_layout);
        // Logs the carried-over FILTER_TYPE before initBarStatus applies it.
        Logger.d("FILTER_TYPE",XConstance.FILTER_TYPE+"");
        initView();
        initBarStatus();
    }

    private void initView(){
        backLayout=(LinearLayout) findViewById(R.id.back_layout);
        productFilter = (TextView) findViewById(R.id.filter_product_text);
        vendorFilter = (TextView) findViewById(R.id.filter_vendor_text);
        mPager = (com.js.xhz.view.MyViewPager) findViewById(R.id.viewpager);
        mPager.setScrollble(true);
        // Replaces the field initializer's list, so the adapter receives a list holding exactly
        // these two fragments.
        fragmentList = new ArrayList<Fragment> ();
        String pid = getIntent().getStringExtra("starting_id");
        // One Bundle instance is shared by both fragments, each reading the same pid under
        // "starting_id"; arguments are set before the adapter attaches the fragments, as Fragment
        // requires.
        Bundle bundle = new Bundle();
        bundle.putString("starting_id", pid);
        allFrag=new CommentAllFragment();
        hasPicFrag=new CommentHasPicFragment();
        allFrag.setArguments(bundle);
        hasPicFrag.setArguments(bundle);
        fragmentList.add(allFrag);
        fragmentList.add(hasPicFrag);
        mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Page 0 is shown first; initBarStatus may switch to page 1 right after.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }

            @Override
            public void onPageSelected(int arg0) {
                
                // Fires for swipes and also for the setCurrentItem calls in onClick and
                // initBarStatus when they change the page. The selected side gets its _press
                // drawable and white text, and the other side gets its plain drawable and
                // col_01bbb0 text.
                if (arg0 == 0)
                {

                    XConstance.FILTER_TYPE = 0;
                    productFilter.setBackgroundResource(R.drawable.filter_left_press);
                    productFilter.setTextColor(getResources().getColor(R.color.white));

                    vendorFilter.setBackgroundResource(R.drawable.filter_right);
                    vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));

                }
                else if (1 == arg0)
                {
                    XConstance.FILTER_TYPE = 1;
                    productFilter.setBackgroundResource(R.drawable.filter_left);
                    productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
                    
                    vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
                    vendorFilter.setTextColor(getResources().getColor(R.color.white));
                }
            }
            
        });
        backLayout.setOnClickListener(this);
        productFilter.setOnClickListener(this);
        vendorFilter.setOnClickListener(this);
    }
    
    private void initBarStatus()
    {

        // Any value other than 0 selects page 1; jumping without animation avoids a visible slide
        // when the screen opens on the second tab.
        if (XConstance.FILTER_TYPE == 0)
        {
            productFilter.setBackgroundResource(R.drawable.filter_left_press);
            productFilter.setTextColor(getResources().getColor(R.color.white));

            vendorFilter.setBackgroundResource(R.drawable.filter_right);
            vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
            
            mPager.setCurrentItem(0, false);
        }
        else
        {
            productFilter.setBackgroundResource(R.drawable.filter_left);
            productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));

            vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
            vendorFilter.setTextColor(getResources().getColor(R.color.white));
            
            mPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen. Each filter tap sets FILTER_TYPE, restyles the bar and
        // jumps the pager without animation. The same styling is repeated in onPageSelected and
        // initBarStatus, so all three places must stay in step.
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.filter_product_text:
                XConstance.FILTER_TYPE = 0;
                productFilter.setBackgroundResource(R.drawable.filter_left_press);
                productFilter.setTextColor(getResources().getColor(R.color.white));

                vendorFilter.setBackgroundResource(R.drawable.filter_right);
                vendorFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
                
                mPager.setCurrentItem(0, false);
                break;
            case R.id.filter_vendor_text:
                XConstance.FILTER_TYPE = 1;
                productFilter.setBackgroundResource(R.drawable.filter_left);
                productFilter.setTextColor(getResources().getColor(R.color.col_01bbb0));
                
                vendorFilter.setBackgroundResource(R.drawable.filter_right_press);
                vendorFilter.setTextColor(getResources().getColor(R.color.white));
                
                mPager.setCurrentItem(1, false);
                break;
        }

    
    }

}

/*
 * Lets the user rate and review an order passed in the launching Intent under "order". initView
 * sends the five star buttons, the clear link and the submit button to the single onClick
 * dispatcher, and initData fills the header from the order. submitComment posts the text together
 * with the chosen score. The star buttons only update curStar and swap the star strip's
 * background, so the score sent is the last star tapped, or 5 if none was. onResume and onPause
 * report page entry and exit to Umeng analytics and to Statistics, passing the page name along
 * through XApplication's static last_Page and cur_Page.
 */
package com.js.xhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.MyOrderBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonResponseHandler;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView img;
    private LinearLayout star;
    private TextView reEdit;
    private EditText content;
    private Button submit;
    
    private Button star_1,star_2,star_3,star_4,star_5;
    private TextView orderTitle;
    /**
     * Read from the "order" extra in initData; submitComment takes its pid and order number from
     * it.
     */
    private MyOrderBean mOrderBean;
    /**
     * Score sent with the comment, 1 to 5 as set by the star buttons; it starts at 5, so an
     * untouched rating submits five stars.
     */
    private int curStar = 5;
    
    @Override
    public int getContentView() {
        return R.layout.comment;
    }

    @Override
    protected void initView() {
        img = (ImageView) getView(R.id.img);
        star = (LinearLayout) getView(R.id.star);
        reEdit = (TextView) getView(R.id.reEdit);
        content = (EditText) getView(R.id.content);
        submit = (Button) getView(R.id.submit);
        star_1 = (Button) getView(R.id.start_1);
        star_2 = (Button) getView(R.id.start_2);
        star_3 = (Button) getView(R.id.start_3);
        star_4 = (Button) getView(R.id.start_4);
        star_5 = (Button) getView(R.id.start_5);
        orderTitle = (TextView) getView(R.id.orderTitle);
        // All seven clickable views share this activity's onClick, which branches on the view id.
        reEdit.setOnClickListener(this);
        submit.setOnClickListener(this);
        star_1.setOnClickListener(this);
        star_2.setOnClickListener(this);
        star_3.setOnClickListener(this);
        star_4.setOnClickListener(this);
        star_5.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The null check leaves the layout's default texts and image in place when the extra is
        // absent; the ""+ concatenation keeps setText from ever receiving null.
        mOrderBean=(MyOrderBean) getIntent().getSerializableExtra("order");
        if(mOrderBean!=null){
            setTitleText(""+mOrderBean.getDisplay());
            orderTitle.setText(""+mOrderBean.getTitle());
            // Loads the order image asynchronously and shows the launcher icon until it arrives or
            // if loading fails.
            UrlImageViewHelper.setUrlDrawable(img, mOrderBean.getImage(), R.drawable.ic_launcher);
        }
    }
    
    /**
     * Sends pid, order_num, content and score as form fields to product/comment/c.json, but only
     * if the text is 20 to 200 characters inclusive. Length counts UTF-16 chars, so each Chinese
     * character counts as one: 19 characters shows the limit toast and sends nothing, while
     * exactly 200 is posted.
     */
    private void submitComment(){
        if(!CommonUtils.isEmpty(content.getText().toString()) && content.getText().toString().length()>=20 && content.getText().toString().length()<=200){
            showLoading();
            RequestParams params =new RequestParams();
            params.put("pid", ""+mOrderBean.getPid());
            params.put("order_num", ""+mOrderBean.getOrder_num());
            params.put("content", ""+content.getText().toString());
            params.put("score", ""+curStar);
            HttpUtils_2.post("product/comment/c.json",params,new JsonResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    CommentActivity.this.toastMsg("评论成功");
                    CommentActivity.this.dismissLoading();
                    CommentActivity.this.finish();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    CommentActivity.this.toastMsg("评论失败");
                    CommentActivity.this.dismissLoading();
                }
            });
        }else{
            //评论内容最少20字
            toastMsg("评论内容最少20字,最多200字");
        }
        
    }
    
    
    @Override
    public void onClick(View v) {
        // Each star case sets both the score and the matching star_N background, so the strip
        // always shows the value that will be sent.
        switch (v.getId()) {
        case R.id.submit:
            submitComment();
            break;
        case R.id.start_1:
            curStar=1;
            star.setBackgroundResource(R.drawable.star_1);
            break;
        case R.id.start_2:
            curStar=2;
            star.setBackgroundResource(R.drawable.star_2);
            break;
        case R.id.start_3:
            curStar=3;
            star.setBackgroundResource(R.drawable.star_3);
            break;
        case R.id.start_4:
            curStar=4;
            star.setBackgroundResource(R.drawable.star_4);
            break;
        case R.id.start_5:
            curStar=5;
            star.setBackgroundResource(R.drawable.star_5);
            break;
        case R.id.reEdit:
            // Clears only the text; the chosen score is kept.
            content.setText("");
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected void onResume() {
    
        super.onResume();
        MobclickAgent.onPageStart("CommentActivity");
        MobclickAgent.onResume(this);
        // cur_Page is set before sendStatistics so the event carries the previous page and this
        // one; last_Page is updated afterwards so the next screen reports this page as its source.
        XApplication.cur_Page = "xhz_my_order_comment_page";
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }
    
    
    @Override
    protected void onPause() {
    
        super.onPause();
        // Closes the page view opened by onPageStart in onResume.
        MobclickAgent.onPageEnd("CommentActivity");
        MobclickAgent.onPause(this);
    }
    
}

/*
 * Shows the progress of one refund. The refund code from the launching intent is sent to the
 * refund detail endpoint, and the parsed OrderRefundDetailBean is drawn into a price/code/account
 * header and a fixed four-step timeline. Each step has icon, name, content and time views, and
 * each of the three connector lines follows the passed flag of the step after it. A button opens
 * ApplyRefundActivity for the order number from the same intent; it is shown only when the base
 * bean says the refund is refundable. Calls run in one order: initView reads extras and views,
 * initData starts the request, and the response handler calls bindDetail.
 */
package com.js.xhz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.bean.OrderRefundDetailBaseBean;
import com.js.xhz.bean.OrderRefundDetailBean;
import com.js.xhz.bean.OrderRefundDetailProcessBean;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.List;

/**
 * <p>退款详情页
 *
 */

public class OrderRefundDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView priceView,accountView,codeView;

    private TextView step1Icon,step2Icon,step3Icon,step4Icon,
            step1Name,step2Name,step3Name,step4Name,
            step1Time,step2Time,step3Time,step4Time,
            step1Content,step2Content,step3Content,step4Content;

    private View line1,line2,line3;

    private Button applyButton;

    /**
     * Both come from the intent extras "code" and "order_num". refundCode drives the request, and
     * orderNum is only handed on by the button.
     */
    private String refundCode,orderNum;

    @Override
    public int getLayoutId() {
        return R.layout.order_refund_detail;
    }

    @Override
    protected void initView() {
        setTitleText("退款详情");

        // Read here, before initData runs, because initData sends refundCode as the request's code
        // parameter.
        refundCode = getIntent().getStringExtra("code");
        orderNum = getIntent().getStringExtra("order_num");

        priceView = (TextView)findViewById(R.id.price);
        accountView = (TextView)findViewById(R.id.account);
        codeView = (TextView)findViewById(R.id.code);
        step1Icon = (TextView)findViewById(R.id.step1Icon);
        step2Icon = (TextView)findViewById(R.id.step2Icon);
        step3Icon = (TextView)findViewById(R.id.step3Icon);
        step4Icon = (TextView)findViewById(R.id.step4Icon);
        step1Name = (TextView)findViewById(R.id.step1Name);
        step2Name = (TextView)findViewById(R.id.step2Name);
        step3Name = (TextView)findViewById(R.id.step3Name);
        step4Name = (TextView)findViewById(R.id.step4Name);
        step1Content = (TextView)findViewById(R.id.step1Content);
        step2Content = (TextView)findViewById(R.id.step2Content);
        step3Content = (TextView)findViewById(R.id.step3Content);
        step4Content = (TextView)findViewById(R.id.step4Content);
        step1Time = (TextView)findViewById(R.id.step1Time);
        step2Time = (TextView)findViewById(R.id.step2Time);
        step3Time = (TextView)findViewById(R.id.step3Time);
        step4Time = (TextView)findViewById(R.id.step4Time);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        // This button (id cancelRefund) starts the apply-refund screen. Its visibility is set from
        // each response in bindDetail.
        applyButton = (Button)findViewById(R.id.cancelRefund);
        applyButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        loadDetail(refundCode);
    }

    private void loadDetail(String code){
        final RequestParams params = new RequestParams();
        params.put("code",code);
        HttpApi.HttpHelper.request("order/refund/detail.json", params,
                new RefundDetailResponseHandler(this, OrderRefundDetailBean.class));
    }

	/**
	 * Fills the header and the four timeline rows from one response. process is read by index 0 to
	 * 3, so it must hold at least four entries in timeline order; a shorter list throws on get,
	 * and any further entries are ignored.
	 */
	private void bindDetail(OrderRefundDetailBean detail){
        OrderRefundDetailBaseBean base = detail.getBase();
        List<OrderRefundDetailProcessBean> process = detail.getProcess();

        priceView.setText("¥ " + base.getMoney());
        // Appending "" turns the getter's value into text whatever its type.
        codeView.setText(base.getCode()+"");
        accountView.setText((base.getAccount()+""));


        // A step counts as passed only when has_passed is exactly the string "1". Any other value,
        // including null, shows the normal icon.
        if("1".equals(process.get(0).getHas_passed())){
        	step1Icon.setBackgroundResource(R.drawable.order_status_seected);
        }else{
        	step1Icon.setBackgroundResource(R.drawable.order_status_normal);
        }
        step1Name.setText(process.get(0).getName()+"");
        step1Content.setText(process.get(0).getContent()+"");
        step1Time.setText(process.get(0).getTime()+"");

        // From the second step on, the line before a step follows that step. For example, if steps
        // 1 and 2 passed and steps 3 and 4 did not, line1 is selected while line2 and line3 stay
        // normal.
        if("1".equals(process.get(1).getHas_passed())){
        	step2Icon.setBackgroundResource(R.drawable.order_status_seected);
        	line1.setBackgroundResource(R.drawable.order_line_selected);
        }else{
        	step2Icon.setBackgroundResource(R.drawable.order_status_normal);
        	line1.setBackgroundResource(R.drawable.order_line_normal);
        }
        step2Name.setText(process.get(1).getName()+"");
        step2Content.setText(process.get(1).getContent()+"");
        step2Time.setText(process.get(1).getTime()+"");

        if("1".equals(process.get(2).getHas_passed())){
        	step3Icon.setBackgroundResource(R.drawable.order_status_seected);
        	line2.setBackgroundResource(R.drawable.order_line_selected);
        }else{
        	step3Icon.setBackgroundResource(R.drawable.order_status_normal);
        	line2.setBackgroundResource(R.drawable.order_line_normal);
        }
        step3Name.setText(process.get(2).getName()+"");
        step3Content.setText(process.get(2).getContent()+"");
        step3Time.setText(process.get(2).getTime()+"");

        if("1".equals(process.get(3).getHas_passed())){
        	step4Icon.setBackgroundResource(R.drawable.order_status_seected);
        	line3.setBackgroundResource(R.drawable.order_line_selected);
        }else{
        	step4Icon.setBackgroundResource(R.drawable.order_status_normal);
        	line3.setBackgroundResource(R.drawable.order_line_normal);
        }
        step4Name.setText(process.get(3).getName()+"");
        step4Content.setText(process.get(3).getContent()+"");
        step4Time.setText(process.get(3).getTime()+"");


        //是否可申请通过
        if("1".equals(base.getIs_refundable())){
            // Only an is_refundable of exactly "1" shows the button. Otherwise it is set to GONE,
            // so it is removed from the layout rather than just hidden.
            applyButton.setVisibility(View.VISIBLE);
        }else{
            applyButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelRefund:
                //申请退款
            	Intent intent=new Intent(OrderRefundDetailActivity.this, ApplyRefundActivity.class);
        		// Passes the order number from this screen's intent, not the refund code.
        		intent.putExtra("order_num", orderNum);
        		startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderRefundDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderRefundDetailActivity");
        MobclickAgent.onResume(this);
    }

    /** data 解析成 OrderRefundDetailBean 后显示 */
    static class RefundDetailResponseHandler extends JsonHttpListener {
        private OrderRefundDetailActivity activity;

        RefundDetailResponseHandler(OrderRefundDetailActivity activity, Class<OrderRefundDetailBean> cls) {
            // The bean class goes to the parent listener, and onSuccess reads the parsed result
            // back through getModel.
            super(activity, cls);
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The cast matches the class given to super in the constructor.
            activity.bindDetail((OrderRefundDetailBean) getModel());
        }
    }
}

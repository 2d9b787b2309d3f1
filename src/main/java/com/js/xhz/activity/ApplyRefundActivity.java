/*
 * Lets the user tick refundable codes of one order, pick or type a reason, and submit a refund
 * request. initViews reads the order number from the intent and wires the views, and initData
 * loads the refundable codes; ApplyRefundInfoHandler passes the parsed bean to showApplyInfo,
 * which installs a fresh RefundCodeAdapter. Each checkbox toggle in the adapter edits the shared
 * selectedCodes list and running amount, then redraws the total, the count and the gold-bean hint.
 * The reason is whichever of the radio group or the text field changed last, and onClick checks
 * codes and reason before submitRefund posts; RefundSubmitHandler shows an image toast, sets
 * result 200 and closes the screen.
 */
package com.js.xhz.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.adapter.ViewHolder;
import com.js.xhz.bean.ApplyRefundBean;
import com.js.xhz.bean.ApplyRefundCodeBean;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.util.JsonHttpListener;
import com.js.xhz.util.http.HttpHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import com.umeng.analytics.MobclickAgent;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created anew by showApplyInfo each time the code list arrives.
     */
    private RefundCodeAdapter adapter;

    private ListView listView;

    private String orderNum;

    /**
     * Refundable codes from the server, replaced wholesale by showApplyInfo; the adapter reads
     * this field directly on every getCount and getView rather than keeping its own copy.
     */
    List<ApplyRefundCodeBean> codeBeans = new ArrayList<ApplyRefundCodeBean>();
    /**
     * Codes the user has ticked, in tick order; the adapter uses contains() to restore each row's
     * checkbox, and submitRefund joins them with commas.
     */
    List<String> selectedCodes = new ArrayList<String>();

    private RadioGroup radioGroup;
    RadioButton selectedRadio;
    EditText reasonEdit;
    /**
     * Refund reason sent to the server, written by both RefundReasonCheckedListener and
     * RefundReasonTextWatcher; null or empty makes onClick refuse to submit.
     */
    String reason;

    TextView amountText;
    TextView hintText;
    TextView couponText;
    /**
     * Running refund total, changed only through add2 and subtract2 in the checkbox listener so
     * repeated toggles add up in decimal rather than binary.
     */
    double amount;
    double maxAmount;

    /**
     * 去掉数值末尾为零的小数部分
     */
    private String formatNumber(Double number){
        // Drops a fractional part made only of zeros: 12.0 becomes "12", while 12.5 stays "12.5".
        // Only a string of digits, a dot and digits is touched, so anything else, such as "1.0E7",
        // is returned unchanged.
        String value = "" + number;
        String result = value;
        if(Pattern.compile("^\\d+\\.\\d+$").matcher(value).matches()) {

            result = value.substring(0, value.indexOf("."));

            // Parses the digits after the dot; zero means the fraction was all zeros, so the
            // integer part set above is kept, otherwise the full string is restored.
            Double d = Double.valueOf(value.substring((value.indexOf(".") + 1), value.length()));
            if (d != 0) {
                result = value;
            }
        }
        return result;
    }

    private void showApplyInfo(ApplyRefundBean bean){
        // Resets the shown total, count and hint to zero for the new list; selectedCodes and
        // amount themselves are not cleared here.
        codeBeans = bean.getCodelist();
        adapter = new RefundCodeAdapter(this);
        listView.setAdapter(adapter);

        amountText.setText("0");
        hintText.setVisibility(View.GONE);
        couponText.setText("" + 0);
    }

    private void loadApplyInfo(String orderNum){
        RequestParams params = new RequestParams();
        params.put("order_num", orderNum);
        // The order is sent as order_num and the response is parsed into ApplyRefundBean before
        // ApplyRefundInfoHandler runs.
        HttpHelper.get("order/apply/refund.json", params, new ApplyRefundInfoHandler(this, ApplyRefundBean.class));
    }

    private void submitRefund(){
        RequestParams params = new RequestParams();
        // Submission names the order order_no, unlike order_num in loadApplyInfo.
        params.put("order_no", orderNum);
        StringBuffer sb = new StringBuffer();
        if(selectedCodes != null && selectedCodes.size() > 0){
            // Builds "a,b,c," and then drops the trailing comma; this relies on onClick having
            // checked that at least one code is selected, so the buffer is not empty when
            // deleteCharAt runs.
            for(int i = 0; i < selectedCodes.size(); i++){
                sb.append(selectedCodes.get(i) + ",");
            }
        }
        sb.deleteCharAt(sb.length()-1);

        params.put("codelist", sb);
        params.put("reason", reason);
        HttpHelper.post("/order/refund.json", params, new RefundSubmitHandler(this, BaseBean.class));
    }

    /**
     * Desc : 显示ToastIcon
     */
    final void showToastIcon(){
        // A toast whose whole content is one image, centered on screen instead of using the usual
        // text toast.
        Toast t = new Toast(this);
        t.setGravity(Gravity.CENTER, 0, 0);
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.toast_refund_apply_success);
        t.setView(view);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * 确定型加法
     */
    public double add2(double v1, double v2) {
        // Each double goes through its shortest decimal string before adding, so 0.1 + 0.2 gives
        // 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }


    /**
     * 确定型减法
     */
    public double subtract2(double v1, double v2) {
        // Same decimal route as add2, so 0.3 - 0.1 gives 0.2 rather than 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    @Override
    protected void initViews() {

        setTitleText("申请退款");

        // Used by both the load request and the submit request.
        orderNum = getIntent().getStringExtra("order_num");

        listView = (ListView) findViewById(R.id.listView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        amountText = (TextView) findViewById(R.id.amountText);
        hintText = (TextView) findViewById(R.id.hintText);
        couponText = (TextView) findViewById(R.id.couponText);

        reasonEdit = (EditText) findViewById(R.id.reasonEdit);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        // Both listeners below write the shared reason field; the last one to fire decides what is
        // sent.
        radioGroup.setOnCheckedChangeListener(new RefundReasonCheckedListener(this));
        reasonEdit.addTextChangedListener(new RefundReasonTextWatcher(this));
    }

    @Override
    protected void initData() {
        loadApplyInfo(orderNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                // Codes are checked before the reason, and each failure shows a message and stops
                // without a request.
                if(selectedCodes == null || selectedCodes.size() <= 0){
                    showToast("请选择需要退款的券码");
                    return;
                }

                if(null == reason || "".equals(reason)){
                    showToast("请选择退款原因");
                    return;
                }

                submitRefund();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page opened under the same name in onResume, so the two names must
        // stay equal.
        MobclickAgent.onPageEnd("ApplyRefundActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApplyRefundActivity");
        MobclickAgent.onResume(this);
    }

    /** 可退的券码, 勾选时累计退款金额、张数和退回的金豆 */
    static class RefundCodeAdapter extends BaseAdapter {
        /**
         * Reads and writes the activity's fields directly: codeBeans for rows, selectedCodes and
         * amount for the selection.
         */
        private ApplyRefundActivity activity;

        RefundCodeAdapter(ApplyRefundActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list from the server shows zero rows instead of failing.
            return activity.codeBeans == null ? 0 : activity.codeBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.codeBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_refund_code, parent, false);
            }
            final ApplyRefundCodeBean bean = activity.codeBeans.get(position);
            CheckBox check = ViewHolder.getAdapterView(convertView, R.id.code_check);
            TextView price = ViewHolder.getAdapterView(convertView, R.id.price);
            // The listener is cleared before setChecked so restoring the state of a recycled row
            // does not fire the previous row's listener and change the total.
            check.setOnCheckedChangeListener(null);
            check.setText(bean.getName() + "  " + bean.getCode());
            check.setChecked(activity.selectedCodes.contains(bean.getCode()));
            price.setText("¥" + bean.getPrice());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The price string is parsed on each toggle and added to or subtracted from
                    // the running amount.
                    double value = Double.parseDouble(bean.getPrice());
                    if (isChecked) {
                        activity.selectedCodes.add(bean.getCode());
                        activity.amount = activity.add2(activity.amount, value);
                    } else {
                        activity.selectedCodes.remove(bean.getCode());
                        activity.amount = activity.subtract2(activity.amount, value);
                    }
                    // Gold beans are recounted over all codes on every toggle instead of kept as a
                    // running sum; for example ticked codes with goldbean 5 and 0 give 5 and show
                    // the hint, while a total of 0 hides it.
                    int goldbean = 0;
                    for (ApplyRefundCodeBean code : activity.codeBeans) {
                        if (activity.selectedCodes.contains(code.getCode())) {
                            goldbean += Integer.parseInt(code.getGoldbean());
                        }
                    }
                    activity.amountText.setText(activity.formatNumber(activity.amount));
                    // The count shown is the number of ticked codes, not a sum of prices.
                    activity.couponText.setText("" + activity.selectedCodes.size());
                    activity.hintText.setText("另退回" + goldbean + "金豆");
                    activity.hintText.setVisibility(goldbean > 0 ? View.VISIBLE : View.GONE);
                }
            });
            return convertView;
        }
    }

    /** data 解析成 ApplyRefundBean 后显示 */
    static class ApplyRefundInfoHandler extends JsonHttpListener {
        private ApplyRefundActivity activity;

        ApplyRefundInfoHandler(ApplyRefundActivity activity, Class<ApplyRefundBean> cls) {
            super(activity, cls);
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // getModel is cast to the class passed to super, ApplyRefundBean here.
            activity.showApplyInfo((ApplyRefundBean) getModel());
        }
    }

    /** 选中的原因 */
    static class RefundReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private ApplyRefundActivity activity;

        RefundReasonCheckedListener(ApplyRefundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Keeps the checked button so the text watcher can fall back to it; its label replaces
            // any typed reason.
            activity.selectedRadio = (RadioButton) group.findViewById(checkedId);
            activity.reason = activity.selectedRadio.getText().toString();
        }
    }

    /** 填写的原因, 清空时回到选中的原因 */
    static class RefundReasonTextWatcher implements TextWatcher {
        private ApplyRefundActivity activity;

        RefundReasonTextWatcher(ApplyRefundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text wins; when the field is emptied, the reason falls back to the checked
            // radio's label, or null if none was checked, which onClick then rejects.
            if (s.length() > 0) {
                activity.reason = s.toString();
            } else {
                activity.reason = activity.selectedRadio == null ? null : activity.selectedRadio.getText().toString();
            }
        }
    }

    /** 提交成功: 提示, 并让订单详情重新加载 (resultCode 200) */
    static class RefundSubmitHandler extends JsonHttpListener {
        private ApplyRefundActivity activity;

        RefundSubmitHandler(ApplyRefundActivity activity, Class<BaseBean> cls) {
            super(activity, cls);
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            activity.showToastIcon();
            // Result 200 is set before finish so the opening screen receives it.
            activity.setResult(200);
            activity.finish();
        }
    }
}

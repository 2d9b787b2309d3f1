/*
 * Shows one user post, chosen by the "sid" intent extra. Each time the screen resumes it fetches
 * the post from the server, fills a header view with avatar, main image, nickname, date and text,
 * and passes the post's image URLs to an inner adapter that lists one image per row below the
 * header. A share panel, toggled by the title bar button and backed by a mask view while open,
 * shares the post text, its main image and a page link built from sid to three targets. The share
 * methods read the displayed text and the image URL saved by the last successful fetch.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.ShowAndShowDetail;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.RoundImage;
import com.js.xhz.view.ShareView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShowAndShowDetailActivity extends BaseActivity implements ShareView.ClickShareAction {

    String sid;
    private String SHARE_IMAGE_URL;
    private ShareView mShareView;
    private View view_mask;
    RoundImage head_logo;//用户头像
    ImageView show_logo;//秀秀图片
    TextView nickname;//用户昵称
    TextView date;//日期
    TextView show_content;//秀秀内容
    List<String> images;//秀秀图片列表

    ListView listView;
    ListImageAdapter adapter;

    @Override
    public int getContentView() {
        // The post id is read from the launching intent here; onResume sends it as the sid
        // parameter and every share method builds the page link from it.
        sid = getIntent().getStringExtra("sid");
        return R.layout.activity_showandshow_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowAndShowDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowAndShowDetailActivity");
        MobclickAgent.onResume(this);
        // The request runs on every resume, so coming back to this screen reloads the post; the
        // loading indicator is dismissed in both the error and success callbacks.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        // Concatenating with an empty string turns the numeric coordinates into request strings.
        params.put("lng", XApplication.geoLng + "");
        params.put("lat", XApplication.geoLat + "");
        HttpUtils_2.get("product/shai/r.json", params, new JsonObjectHttpResponse<ShowAndShowDetail>(ShowAndShowDetail.class) {

            @Override
            public void onError() {
                dismissLoading();
            }

            @Override
            public void onSuccess(ShowAndShowDetail result) {
                UrlImageViewHelper.setUrlDrawable(head_logo, result.getAvatar(), R.drawable.zhanwei_small);
                UrlImageViewHelper.setUrlDrawable(show_logo, result.getImage(), R.drawable.zhanwei);
                // Saved in a field because the share callbacks run later and have no access to
                // this result.
                SHARE_IMAGE_URL = result.getImage();
                // Appending "" means a null field shows as the text "null" rather than throwing.
                setTitleText(result.getContent() + "");
                nickname.setText(result.getNickname() + "");
                date.setText(result.getDate() + "");
                show_content.setText(result.getContent() + "");
                images = result.getImages();
                adapter.setDataList(images);
                adapter.notifyDataSetChanged();
                dismissLoading();
                // The list animation starts only after the header and rows are bound.
                push_in_anim(listView, ShowAndShowDetailActivity.this);
            }

        });
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent and added with addHeaderView before setAdapter,
        // the order older ListView versions require; it occupies the first position, so image rows
        // follow it.
        View mHeaderView = LayoutInflater.from(this) .inflate(R.layout.showandshow_detail_header, null);
        head_logo = (RoundImage) mHeaderView.findViewById(R.id.head_logo);
        show_logo = (ImageView) mHeaderView.findViewById(R.id.show_logo);
        nickname = (TextView) mHeaderView.findViewById(R.id.nickname);
        date = (TextView) mHeaderView.findViewById(R.id.date);
        show_content = (TextView)mHeaderView.findViewById(R.id.show_content);
        listView = (ListView) findViewById(R.id.listView);
        listView.addHeaderView(mHeaderView);
        // images is still null here, so the adapter reports zero rows until onSuccess supplies the
        // list.
        adapter = new ListImageAdapter(this,images);
        listView.setAdapter(adapter);

        view_mask = findViewById(R.id.view_mask);
        mShareView = (ShareView) findViewById(R.id.mShareView);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        // The mask's visibility follows the share panel: shown when it opens, gone when it closes.
        mShareView.setOnStatusListener(new ShareView.onStatusListener() {

            @Override
            public void onShow() {
                view_mask.setVisibility(View.VISIBLE);
            }


            @Override
            public void onDismiss() {
                view_mask.setVisibility(View.GONE);
            }
        });
        // Tapping the dimmed area closes an open share panel.
        view_mask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                }
            }
        });
        getTitleNext().setVisibility(View.VISIBLE);
        getTitleNext().setBackgroundResource(R.drawable.share);
        // The title button toggles the panel, opening it when hidden and closing it when shown.
        setNextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShareView.isShow()) {
                    mShareView.dismiss();
                } else
                    mShareView.show();

            }
        });
    }

    @Override
    public void shareSina() {
        // The text is the post content, two spaces, then the page link; the same link is also
        // passed separately, with the saved image URL and two empty trailing arguments.
        ShareManager.getInstance(this).shareSinaHavePage("决胜熊孩子", show_content.getText().toString() + "  " +"http://share.example/product/shai/"+ sid + ".html", SHARE_IMAGE_URL, "http://share.example/product/shai/"+ sid + ".html","", "");

    }

    @Override
    public void shareWechat() {
        ShareManager.getInstance(this).shareWxHavePage(show_content.getText().toString() + "   " + "http://share.example/product/shai/" + sid + ".html", show_content.getText().toString(), SHARE_IMAGE_URL, "http://share.example/product/shai/"+ sid + ".html","", "");
    }

    @Override
    public void shareFriend() {
        // Unlike the chat share, the moments text is prefixed with the fixed app title before the
        // content and link.
        ShareManager.getInstance(this).shareWxMomentsHavePage("决胜熊孩子" + "   " + show_content.getText().toString() + "   " + "http://share.example/product/shai/" + sid + ".html", show_content.getText().toString(), SHARE_IMAGE_URL, "http://share.example/product/shai/"+ sid + ".html","", "");
    }

    @Override
    public void shareCancel() {

    }

    /**
     * Holds the post's image URLs; a null or empty list gives zero rows, so the list can be
     * swapped at any time through setDataList.
     */
    public class ListImageAdapter extends BaseAdapter {

        private List<String> list = null;
        private Context mContext;

        public ListImageAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list != null && list.size() != 0) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (list != null && list.size() != 0) {
                return list.get(position);
            }
            // With no list, an Integer 0 is returned in place of a URL.
            return 0;
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports the same id, 0.
            return 0;
        }

        public void setDataList(List<String> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup arg2) {
            // A fresh row is inflated on every call and convertView is not reused; each row's
            // image is loaded from its URL with a placeholder shown meanwhile.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_showandshowdetail, null);
            ImageView img = (ImageView) view.findViewById(R.id.home_img);
            UrlImageViewHelper.setUrlDrawable(img, list.get(positon), R.drawable.zhanwei);

            return view;
        }
    }

}

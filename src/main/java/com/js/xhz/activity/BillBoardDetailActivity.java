/*
 * Shows a ranking page in a WebView and lets the user share it. start packs the title, url, image
 * url and rank id into the intent; initViews reads them, sets up the title bar, share panel and
 * floating share button, then shows the loading view and loads the url, and onPageFinished hides
 * it. The three share callbacks build the same detail link from the server base url and the rank
 * id, and return without sharing when the rank id is empty.
 */
package com.js.xhz.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.StringUtil2;
import com.js.xhz.util.http.ServerConfig;
import com.js.xhz.view.OrderShareCallback;
import com.js.xhz.view.ShareView;

public class BillBoardDetailActivity extends BaseActivity implements OrderShareCallback{

    private WebView webView;

    String title;
    private String url, rankId, imgUrl;

    ShareView shareView;
    View shareButton;
    Context context;

    /**
     * The rank id travels under the key rank_id and the image under imgUrl; initViews reads back
     * the same keys.
     */
    public static void start(Context context,String title, String url, String rankId, String imgUrl){
        Intent intent = new Intent(context, BillBoardDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("rank_id", rankId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_board_detail;
    }

    @Override
    protected void initViews() {
        context = this;
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        url = getIntent().getStringExtra("url");
        rankId = getIntent().getStringExtra("rank_id");
        imgUrl = getIntent().getStringExtra("imgUrl");
        // The right title button is shown with the share icon; no click listener is attached to it
        // here.
        getTitleRightButton().setVisibility(View.VISIBLE);

        getTitleRightButton().setBackgroundResource(R.drawable.ic_share_black);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareView = (ShareView)findViewById(R.id.share_view);
        shareButton = findViewById(R.id.share);
        shareView.setEnabled(true);
        shareView.setShareInterface(this);
        // Hides the floating share button while the panel is shown and shows it again when the
        // panel is dismissed.
        shareView.setOnStatusListener(new ShareView.onStatusListener() {
            @Override
            public void onDismiss() {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
                shareButton.setVisibility(View.GONE);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareView.show();
            }
        });

        webView = (WebView)findViewById(R.id.wv_post_details);
        // JavaScript is turned on for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded into this same WebView instead of leaving the screen.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view shown before loadUrl; this runs for each page that
                // finishes, including followed links.
                hideLoading();
                super.onPageFinished(view, url);
            }
        });
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void shareSina() {
        // Without a rank id there is no detail link to share, so nothing happens.
        if(StringUtil2.isEmpty(rankId)){
            return;
        }else{
            ShareManager.getInstance(this).shareSinaHavePage(
                    "童学汇教育机构排行榜",
                    "TOP榜单#" + title + "#机构排行",
                    imgUrl,
                    ServerConfig.getBaseUrl() + "/rank/detail/" + rankId + ".html",
                    "", "");
        }

    }

    @Override
    public void shareWx() {
        if(StringUtil2.isEmpty(rankId)){
            return;
        }else{
            ShareManager.getInstance(this).shareWxHavePage(
                    "童学汇教育机构排行榜",
                    "TOP榜单#" + title + "#机构排行",
                    imgUrl,
                    ServerConfig.getBaseUrl() + "/rank/detail/" + rankId + ".html",
                    "", "","","");
        }
    }

    @Override
    public void shareWxMoments() {
        if(StringUtil2.isEmpty(rankId)){
            return;
        }else{
            // The moments variant puts the title and the description together, separated by a
            // newline, in the first argument.
            ShareManager.getInstance(this).shareWxMomentsHavePage(
                    "童学汇教育机构排行榜\nTOP榜单#" + title + "#机构排行",
                    "TOP榜单#" + title + "#机构排行",
                    imgUrl,
                    ServerConfig.getBaseUrl() + "/rank/detail/" + rankId + ".html",
                    "","","","");
        }
    }

    @Override
    public void onShareCancel() {

    }
}

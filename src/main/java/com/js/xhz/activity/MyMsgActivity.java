/*
 * Shows the user's notifications in a swipeable pull-to-refresh list, paged by cursor instead of
 * page number. lastId is -1 for a fresh load, sent as type "new". Otherwise it holds the nid of
 * the last loaded message, sent as last_id with type "old". A response of fewer than 10 items is
 * taken as the end: scroll loading is turned off and lastId goes back to -1. Swiping a row away
 * asks the server to delete it, and the row is removed locally only after success. onResume and
 * onPause report analytics and update the shared XApplication page fields.
 */
package com.js.xhz.activity;

import com.js.xhz.BaseActivity;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.MyMsgAdapter;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.MsgBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.refreshview.PullToRefreshBase;
import com.js.xhz.view.refreshview.PullToRefreshSwipListView;
import com.js.xhz.view.swipelistview.BaseSwipeListViewListener;
import com.js.xhz.view.swipelistview.SwipeListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: 查看我的消息
 * @FileName: MyMsgActivity.java
 * @Package com.js.xhz.activity
 */
public class MyMsgActivity extends BaseActivity {

	private SwipeListView mListView;
	private PullToRefreshSwipListView mPullListView;
	private MyMsgAdapter adapter;
	/**
	 * -1 means the next request fetches the newest messages and replaces the list; any other value
	 * is the nid cursor for loading older ones.
	 */
	private long lastId = -1;

	@Override
	public int getContentView() {
		return R.layout.my_msg;
	}

	@Override
	protected void initView() {
		setTitleText("我的消息");
		mPullListView = (PullToRefreshSwipListView) findViewById(R.id.pullToRefresh);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter = new MyMsgAdapter(this, mListView));
		mListView.setSwipeMode(3);
		mListView.setSwipeActionLeft(0);
		mListView.setOffsetLeft(CommonUtils.getDeviceWidth()
				- CommonUtils.getDeviceDensity(this) * 50);
		mListView.setAnimationTime(0);

		mListView
				.setDivider(getResources().getDrawable(R.drawable.about_dotted_line));
		mListView.setDividerHeight(2);
		mListView.setSwipeOpenOnLongPress(false);
		mListView.setSwipeListViewListener(new TestBaseSwipeListViewListeners());
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {

						// The indicators close immediately. Resetting lastId makes getMsg request
						// the newest messages and rebuild the list.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(true);
						CommonUtils.setLastUpdateTime(mPullListView);
						lastId = -1;
						getMsg();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						{
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							// If lastId is -1 at this point, getMsg fetches the newest messages
							// and replaces the list instead of appending.
							getMsg();
						}

					}
				});
	}

	@Override
	protected void initData() {
		getMsg();
	}

	/**
	 * @Title getMsg
	 * @Description 得到消息
	 * void
	 */
	private void getMsg() {
		RequestParams params = new RequestParams();
		//如果是加载更多
		if (lastId != -1) {
			params.put("type", "old");
			params.put("last_id", lastId+"");
			
		} else {
			params.put("type", "new");
		}
		HttpUtils_2.post("notice/new.json", params,
				new JsonArrayHttpResponse<MsgBean>(MsgBean.class) {
					@Override
					public void onError() {

					}

					@Override
					public void onSuccess(List<MsgBean> result) {
						if (lastId == -1) {
							// A fresh load installs a new adapter instead of clearing the old one;
							// the swipe listener and deleteMessage read the adapter field, so they
							// work on the new list.
							mListView.setAdapter(adapter = new MyMsgAdapter(MyMsgActivity.this,mListView));
							adapter.setData(result);
						} else {
							adapter.addData(result);
						}
						// 10 acts as the full page size. For example, 10 items set lastId to the
						// 10th item's nid; 7 items end loading and reset lastId.
						if (result.size() < 10) {
							mPullListView.setHasMoreData(false);
							lastId = -1;
						} else {
							mPullListView.setHasMoreData(true);
							lastId = result.get(result.size() - 1).getNid();
						}
					}
				});
	}
	
	/**
	 * @Title deleteMessage
	 * @Description 删除消息
	 * @param id
	 * void
	 */
	private void deleteMessage(final long id, final int position) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("id", id+"");
		HttpUtils_2.post("notice/d.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			
			@Override
			public void onSuccess(BaseBean result) {
				dismissLoading();
				// The row is removed locally only after the server confirms. Its current position
				// is looked up by nid, since earlier removals may have shifted rows.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).getNid() == id) {
						adapter.deletItem(i);
						break;
					}
				}
				// The toast shows even if no row with this nid is still in the adapter.
				toastMsg("删除成功");
			}
			
			@Override
			public void onError() {
				dismissLoading();
			}
		});
		
		
	}

	class TestBaseSwipeListViewListeners extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			// A front click does nothing beyond the base listener.
			super.onClickFrontView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
				// The nid is read at dismiss time from the row's current position, and each
				// dismissed row sends its own delete request.
				deleteMessage(adapter.getItem(position).getNid(), position);
			}
		}

	}
	
	@Override
	  protected void onResume() {
	    super.onResume();
	    // Messages are not reloaded here; onResume only records analytics and updates the page
	    // fields.
	    MobclickAgent.onPageStart("MyMsgActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	    XApplication.cur_Page = "xhz_my_message_page";
				    Statistics.sendStatistics(this, XApplication.last_Page,XApplication.cur_Page,"0","-","0");
				    XApplication.last_Page = XApplication.cur_Page;
	  }
	
	@Override
	    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MyMsgActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
	    MobclickAgent.onPause(this);
	      }

}

/*
 * A pull-to-refresh container for a detail screen whose refreshable view is a ScrollView inflated
 * from a layout. The ScrollView holds a user header, a picture grid, a star image, a product link
 * and a comment list. createRefreshableView inflates the layout and caches its child views,
 * setShaiDetail fills them from a HotShaiBean, and the comment methods pass data to one shared
 * comment adapter. Pull readiness is judged from the ScrollView's scroll offset rather than from
 * list positions. When scroll loading is enabled, a footer is placed in the scroll_view_foot
 * container, and startLoading, onPullUpRefreshComplete and setHasMoreData drive its state. The
 * public filling methods rely on scrollView and commentAdapter, which only createRefreshableView
 * assigns.
 */
package com.js.xhz.view.horizontalScrollView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.activity.StartingDetailActivity;
import com.js.xhz.adapter.HShaiDetaiCommentListAdapter;
import com.js.xhz.adapter.HotPicAdapter;
import com.js.xhz.bean.HotShaiBean;
import com.js.xhz.bean.HotShaiCommentBean;
import com.js.xhz.util.AbStrUtil;
import com.js.xhz.view.RoundImage;
import com.js.xhz.view.refreshview.FooterLoadingLayout;
import com.js.xhz.view.refreshview.ILoadingLayout;
import com.js.xhz.view.refreshview.LoadingLayout;
import com.js.xhz.view.refreshview.RotateLoadingLayout;
import com.js.xhz.weight.ImagePagerActivity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PullToRefreshShaiDetailView extends HPullToRefreshBase<View> implements
		AbsListView.OnScrollListener{
	
	/**
	 * Comment list nested inside the ScrollView; the touch listener set in createRefreshableView
	 * consumes its drag events.
	 */
	private  ListView mCommentListView;
	// 底部视图
	private LoadingLayout mLoadMoreFooterLayout;
	/**
	 * Optional outside listener; both scroll callbacks forward to it when it is set.
	 */
	private AbsListView.OnScrollListener mScrollListener;
	private ScrollView scrollView;
	private HShaiDetaiCommentListAdapter commentAdapter;
	/**
	 * Backing list handed to the comment adapter when it is created; later changes go through the
	 * adapter's methods.
	 */
	private List<HotShaiCommentBean> commentData = new ArrayList<HotShaiCommentBean>();
	/**
	 * Container looked up by R.id.scroll_view_foot that receives the load-more footer; it is found
	 * lazily in setScrollLoadEnabled.
	 */
	private LinearLayout footLayout;
	private GridView picGird;
	private HotPicAdapter mPicAdapter;
	private RoundImage userHead;
	private TextView nickNameTxt;
	private TextView dateTxt;
	private TextView timeTxt;
	private TextView addressText;
	private TextView commentCountTxt;
	private TextView praiseCountTxt;
	private TextView commentListCountTxt;
	private TextView contentText;
	private TextView recommendProductText;
	private RelativeLayout recommendProductLayout;
	/**
	 * A plain ImageView that shows a star drawable chosen from the rounded score.
	 */
	private ImageView ratingBar;

	public PullToRefreshShaiDetailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Pull-up loading is switched off for every instance, since both shorter constructors
		// chain to this one.
		this.setPullLoadEnabled(false);
	}

	public PullToRefreshShaiDetailView(Context context) {
		this(context, null);
	}

	public PullToRefreshShaiDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) 
	{
		// Inflated without a parent and returned as the refreshable view; each widget below is
		// looked up inside it once and cached in a field.
		scrollView=(ScrollView) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_shai_detai_view, null);
		scrollView.scrollTo(0, 0);
		picGird=(GridView) scrollView.findViewById(R.id.pic_grid);
		userHead=(RoundImage) scrollView.findViewById(R.id.user_head);
		nickNameTxt=(TextView) scrollView.findViewById(R.id.nick_name_txt);
		dateTxt=(TextView) scrollView.findViewById(R.id.date_txt);
		timeTxt=(TextView) scrollView.findViewById(R.id.time_txt);
		addressText=(TextView) scrollView.findViewById(R.id.address_text);
		commentCountTxt=(TextView) scrollView.findViewById(R.id.comment_text);
		praiseCountTxt=(TextView) scrollView.findViewById(R.id.praise_text);
		commentListCountTxt=(TextView) scrollView.findViewById(R.id.comment_count_text);
		contentText=(TextView) scrollView.findViewById(R.id.content_text);
		recommendProductLayout=(RelativeLayout) scrollView.findViewById(R.id.recommend_product_layout);
		recommendProductText=(TextView) scrollView.findViewById(R.id.recommend_product_text);
		ratingBar=(ImageView) scrollView.findViewById(R.id.ratingBar);
		mCommentListView=(ListView) scrollView.findViewById(R.id.comment_list);
		// Returning true for ACTION_MOVE keeps drags away from the ListView's own touch handling,
		// so only the outer ScrollView moves the content; other actions return false and reach the
		// list.
		mCommentListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;

				switch (event.getAction()) 
				{
				
				case MotionEvent.ACTION_MOVE:
					flag = true;// 拖动时消费事件，列表自身不滚动
				}
				return flag;
			}

		});
		// The adapter is created once here; setCommentListData, addCommentList and addCommentData
		// all act on this same instance.
		commentAdapter =new HShaiDetaiCommentListAdapter(context, commentData);
		mCommentListView.setAdapter(commentAdapter);
		return scrollView;
	}
	
	public void refreshPraiseSuccess(){
		// The lookup is repeated only when the cached field is null, and it needs the scrollView
		// assigned in createRefreshableView.
		if(praiseCountTxt==null){
			praiseCountTxt=(TextView) scrollView.findViewById(R.id.praise_text);
		}
		// Empty text, or the literal "null" that ""+null produces in setShaiDetail, counts as
		// zero, so the first praise shows "1".
		if(AbStrUtil.isEmpty(praiseCountTxt.getText().toString())||praiseCountTxt.getText().toString().equalsIgnoreCase("null")){
			praiseCountTxt.setText("1");
		}else {
			// The shown text must be a plain integer, so "7" becomes "8". Any other non-empty
			// text makes parseInt throw.
			praiseCountTxt.setText(""+(Integer.parseInt(praiseCountTxt.getText().toString())+1));
		}
	}
	
	/**
	 * Bumps the comment counter text: empty becomes "1", otherwise e.g. "3" becomes "4". Only an
	 * emptiness check guards parseInt here, so the text must be a plain integer.
	 */
	public void refreshCommentSuccess(){
		if(commentCountTxt==null){
			commentCountTxt=(TextView) scrollView.findViewById(R.id.comment_text);
		}
		if(AbStrUtil.isEmpty(commentCountTxt.getText().toString())){
			commentCountTxt.setText("1");
		}else {
			commentCountTxt.setText(""+(Integer.parseInt(commentCountTxt.getText().toString())+1));
		}
	}
	
	/**
	 * Appends one comment through the shared adapter; neither counter text is changed here.
	 */
	public void addCommentData(HotShaiCommentBean data){
		commentAdapter.addData(data);
	}

	
	/**
	 * Fills the header from one bean. Each view field is looked up again only if it is null.
	 * Fields left unset by the bean keep their earlier content only where a condition below skips
	 * them.
	 */
	public void setShaiDetail(final Context context,final HotShaiBean shaiBean){
		if(picGird==null){
			picGird=(GridView) scrollView.findViewById(R.id.pic_grid);
		}
		if(userHead==null){
			userHead=(RoundImage) scrollView.findViewById(R.id.user_head);
		}
		if(nickNameTxt==null){
			nickNameTxt=(TextView) scrollView.findViewById(R.id.nick_name_txt);
		}
		if(dateTxt==null){
			dateTxt=(TextView) scrollView.findViewById(R.id.date_txt);
		}
		if(timeTxt==null){
			timeTxt=(TextView) scrollView.findViewById(R.id.time_txt);
		}
		if(addressText==null){
			addressText=(TextView) scrollView.findViewById(R.id.address_text);
		}
		if(commentCountTxt==null){
			commentCountTxt=(TextView) scrollView.findViewById(R.id.comment_text);
		}
		if(praiseCountTxt==null){
			praiseCountTxt=(TextView) scrollView.findViewById(R.id.praise_text);
		}
		if(contentText==null){
			contentText=(TextView) scrollView.findViewById(R.id.content_text);
		}
		if(recommendProductText==null){
			recommendProductText=(TextView) scrollView.findViewById(R.id.recommend_product_text);
		}
		if(recommendProductLayout==null){
			recommendProductLayout=(RelativeLayout) scrollView.findViewById(R.id.recommend_product_layout);
		}
		if(ratingBar==null){
			ratingBar=(ImageView) scrollView.findViewById(R.id.ratingBar);
		}
		// The pictures are filled only when both images and suffix are non-null. Otherwise the
		// grid keeps its previous contents.
		if(shaiBean.getImages()!=null&&shaiBean.getSuffix()!=null){
			mPicAdapter=new HotPicAdapter(context, true, shaiBean.getImages(),shaiBean.getSuffix().getSmall());
			picGird.setAdapter(mPicAdapter);
			picGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The cast requires getImages to return an ArrayList at click time. The viewer
					// gets the normal-size suffix, while the grid used the small one.
					imageBrower(context, position, (ArrayList<String>)shaiBean.getImages(),shaiBean.getSuffix().getNormal());
				}
			});
		}
			// The "" + prefix turns each value into text, so a null getter result shows as "null"
			// rather than reaching setText as null.
			UrlImageViewHelper.setUrlDrawable(userHead, shaiBean.getAvatar(),R.drawable.zhanwei_small);
			nickNameTxt.setText(""+shaiBean.getNickname());
			dateTxt.setText(""+shaiBean.getDate());
			timeTxt.setText(""+shaiBean.getTime());
			addressText.setText(""+shaiBean.getAddress());
			commentCountTxt.setText(""+shaiBean.getEvaluate_person());
			praiseCountTxt.setText(""+shaiBean.getPraise_person());
			contentText.setText(""+shaiBean.getContent());
			// The score text is parsed as a double and rounded, so "3.6" gives 4 and star_4, and
			// "2.4" gives 2 and star_2. A rounded value outside 1 to 5, such as 0 from "0.3",
			// falls to default and shows star_5. Non-numeric text makes parseDouble throw.
			if(!AbStrUtil.isEmpty(shaiBean.getScore())&&!shaiBean.getScore().equalsIgnoreCase("null")){
				switch (Integer.parseInt(""+Math.round(Double.parseDouble(shaiBean.getScore())))) {
				case 1:
					ratingBar.setImageResource(R.drawable.star_1);
					break;
				case 2:
					ratingBar.setImageResource(R.drawable.star_2);
					break;	
				case 3:
					ratingBar.setImageResource(R.drawable.star_3);
					break;
				case 4:
					ratingBar.setImageResource(R.drawable.star_4);
					break;
				case 5:
					ratingBar.setImageResource(R.drawable.star_5);
					break;
				default:
					ratingBar.setImageResource(R.drawable.star_5);
					break;
				}
				ratingBar.setVisibility(View.VISIBLE);
			}else {
				// INVISIBLE hides the stars but keeps their space in the layout.
				ratingBar.setVisibility(View.INVISIBLE);
			}
			// The text and click handler are set only when a product title exists. Otherwise the
			// layout keeps whatever it showed before and is not hidden.
			if(!AbStrUtil.isEmpty(shaiBean.getPtitle())&&!shaiBean.getPtitle().equalsIgnoreCase("null"))
			{
				recommendProductText.setText(""+shaiBean.getPtitle());
				recommendProductLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getContext(), StartingDetailActivity.class);
						// The product id is read from the bean at click time and passed under the
						// key "starting_id".
						intent.putExtra("starting_id", shaiBean.getPid());
						getContext().startActivity(intent);
					}
				});
			}
	}
	
	/**
	 * Shows the count as 评论(count), so "12" gives 评论(12) and null gives 评论(null).
	 */
	public void setCommentListCount(String count){
		if(commentListCountTxt==null){
			commentListCountTxt=(TextView) scrollView.findViewById(R.id.comment_count_text);
		}
		commentListCountTxt.setText("评论("+count+")");
	}
	
	/**
	 * Replaces the comments through the adapter. The list lookup refills the field, but the list
	 * itself is not used here.
	 */
	public void setCommentListData(List<HotShaiCommentBean> dataList)
	{
		if(mCommentListView==null){
			mCommentListView=(ListView) scrollView.findViewById(R.id.comment_list);
		}
		commentAdapter.setDataList(dataList);
	}
	
	/**
	 * Appends a page of comments to the adapter's existing data.
	 */
	public void addCommentList(List<HotShaiCommentBean> dataList){
		commentAdapter.addDataList(dataList);
	}
	

	/**
	 * Sets both the own footer and whatever getFooterLoadingLayout returns; with scroll loading on
	 * they are the same object, so it gets the state twice. NO_MORE_DATA makes hasMoreData false,
	 * which stops onScrollStateChanged from starting loads, and true restores PULL_TO_REFRESH.
	 */
	public void setHasMoreData(boolean hasMoreData) 
	{
		if (!hasMoreData) 
		{
			if (mLoadMoreFooterLayout != null) 
			{
				mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
			}
			LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
			if (footerLoadingLayout != null) 
			{
				footerLoadingLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
			}
		}else
		{
			if (mLoadMoreFooterLayout != null) 
			{
				mLoadMoreFooterLayout.setState(ILoadingLayout.State.PULL_TO_REFRESH);
			}
			LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
			if (footerLoadingLayout != null) {
				footerLoadingLayout.setState(ILoadingLayout.State.PULL_TO_REFRESH);
			}
		}
	}
	
	/**
	 * 设置滑动监听
	 * 
	 * @param l
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) 
	{
		mScrollListener = l;
	}
	
	@Override
	protected boolean isReadyForPullUp() { // 是否滑到底部
		// Pull-up readiness comes from the ScrollView offset, not from list items.
		return isLastItemVisible();
	}

	@Override
	protected boolean isReadyForPullDown() { // 是否滑到顶部
		return isFirstItemVisible();
	}
	
	@Override
	public void startLoading() { // 开始加载
		// The base class runs first, then the own footer shows REFRESHING.
		super.startLoading();
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		}
	}

	@Override
	public void onPullUpRefreshComplete() // 结束加载
	{
		// Once the base class has finished, the own footer is set back to RESET.
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
		}
	}
	
	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The footer is created once and reused on later toggles.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
			}
			// It is added only when it has no parent, because adding a view that already has one
			// throws IllegalStateException, so enabling again never attaches it twice. footLayout
			// is found through this view's findViewById, so scroll_view_foot must exist inside
			// this view's hierarchy.
			if(mLoadMoreFooterLayout.getParent()==null){
				if(footLayout==null){
					footLayout=(LinearLayout) findViewById(R.id.scroll_view_foot);
				}
				footLayout.addView(mLoadMoreFooterLayout);
			}
			mLoadMoreFooterLayout.show(true);
		} else {
			// Disabling only hides the footer; it stays attached so it can be shown again.
			if (mLoadMoreFooterLayout != null) {
				mLoadMoreFooterLayout.show(false);
			}
		}
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		// With scroll loading on, callers get the in-content footer instead of the base one.
		return isScrollLoadEnabled() ? mLoadMoreFooterLayout : super
				.getFooterLoadingLayout();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load starts only on IDLE or FLING at the bottom, with scroll loading on and the footer
		// not in NO_MORE_DATA.
		if (isScrollLoadEnabled() && hasMoreData()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				if (isReadyForPullUp()) {
					startLoading();
				}
			}
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
		}
	}

	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context,AttributeSet attrs) {
		return new RotateLoadingLayout(context);
	}


	private boolean hasMoreData() {
		// A footer that was never created counts as having more data.
		return mLoadMoreFooterLayout == null
				|| mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
	}

	private boolean isFirstItemVisible() 
	{
		// At the top only when scrollY is exactly 0.
		if (scrollView.getScrollY() == 0) 
			return true;

		return false;
	}

	/**
	 * 判断是否滑到底部
	 * 
	 * @return
	 */
	private boolean isLastItemVisible() 
	{
		int scrollHeight=scrollView.getScrollY();
		// getChildAt(0) is the ScrollView's single content child. When the content is shorter than
		// the viewport the difference is negative, so any offset counts as the bottom.
		int viewHeight=scrollView.getChildAt(0).getMeasuredHeight();
		int visibleHeight= scrollView.getHeight();
		// The bottom counts once scrollY reaches the difference. With a content height of 2000
		// and a viewport of 800, scrollY must be at least 1200.
		if (scrollHeight>=(viewHeight-visibleHeight)) 
			return true;
		return false;
	}
	
	/**
	 * 图片浏览功能
	 * 
	 * @param context
	 * @param position
	 *            当前位置
	 * @param urls2
	 *            图片集合
	 * @param suffix
	 *            图片后缀
	 */
	protected void imageBrower(Context context, int position,
			ArrayList<String> urls2, String suffix) {
		// 打开图片浏览器
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The image list, the tapped grid index and the suffix travel as the extras image_urls,
		// image_index and suffix.
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("suffix", suffix);
		context.startActivity(intent);
	}
	

}

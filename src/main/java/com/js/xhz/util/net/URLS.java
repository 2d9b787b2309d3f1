/*
 * Holds the server endpoint paths used by the app. Each path is relative and is appended to
 * BASE_URL by HttpUtils_2. AGREEMENT and ABOUT are the exceptions: they hold complete page
 * addresses.
 */
package com.js.xhz.util.net;

public class URLS {
	public static final String BASE_URL = System.getProperty("xhz.base_url", "https://api.shop.example/");

	/**
	 * None of the relative paths start with a slash, so they rely on the trailing slash of
	 * BASE_URL.
	 */
	public static final String REGIST = "reg.json";
	public static final String LOGIN = "login.json";// 登录用
	public static final String SEND_MOBILE_CODE = "send_mobile_code.json";

	public static final String SELECTION = "menu.json";
	/**
	 * SELECTION2 and FILTER_MENU hold the same path, as do SELECTIONLIST2 and FILTER_MENU_SELECT;
	 * changing one of a pair does not change the other.
	 */
	public static final String SELECTION2 = "v2/menu.json";
	public static final String FILTER_MENU = "v2/menu.json";
	public static final String FILTER_MENU_SELECT = "v2/select.json";

	public static final String SELECTIONLIST = "select.json";
	public static final String SELECTIONLIST2 = "v2/select.json";
	public static final String PRODETAIL = "product/r.json";
	/**
	 * This is the v2 shai detail path; SHOWANDSHOWDETAIL holds the unprefixed product/shai/r.json.
	 */
	public static final String HOT_SHAI_DETAIL = "v2/product/shai/r.json";
	public static final String HOT_SHAI_DETAIL_PRAISE = "product/shai/praise.json";
	public static final String HOT_SHAI_DETAIL_COMMENT = "product/shai/comment/c.json";
	public static final String HOT_SHAI_DETAIL_COMMENT_LIST = "product/shai/comment/rs.json";

	/**
	 * Favourites are added, deleted and listed through the c, d and rs endpoints under fav/.
	 */
	public static final String TO_FAV = "fav/c.json";
	public static final String COLLECT_DELETE = "fav/d.json";// 收藏删除
	public static final String COLLECT = "fav/rs.json";// 查看收藏
	public static final String INDEX = "index.json";
	public static final String HOME_INDEX = "front.json";
	public static final String HOME_LIKE = "likes.json";
	public static final String DISCOVER = "discovery.json";
	// 热门晒分享
	public static final String HOT_SHAI = "product/shai/hot.json";// 热卖晒
	public static final String SHOWANDSHOW = "product/shai/rs.json";// 热卖晒
	public static final String RECOMMEND = "product/recom/rs.json"; // 推荐商品
	public static final String DISCOUNT = "product/youhui.json"; // 优惠商品
	public static final String SHOWANDSHOWDETAIL = "product/shai/r.json";// 晒一晒详情
	public static final String VOUCHER = "product/voucher/r.json"; // 代金券
	public static final String COMMENT = "product/comment/c.json"; // 提交评论
	public static final String OTHER_PRODUCT = "product/rel_product.json"; // 浏览过的其他商品
	public static final String COMMENT_LIST = "product/comment/rs.json"; // 评论列表
	public static final String RELEASE = "product/shai/c.json";

	/**
	 * Test_CITY and CITY point to the same endpoint.
	 */
	public static final String Test_CITY = "get_city.json";// 城市列表
	public static final String CITY = "get_city.json";// 城市列表
	public static final String UPLOAD = "upload.json";// 身份证上传
	/**
	 * Logged-in and anonymous order submission use separate endpoints.
	 */
	public static final String LOGIN_SUBMIT_ORDER = "order/c.json";// 订单提交(登录)
	public static final String UNLOGIN_SUBMIT_ORDER = "order/unlogin_c.json";// 订单提交(未登录)
	public static final String ZHIFUBAO_REQ_ODER_INFO = "order/pay.json";// 请求支付宝支付信息
	public static final String WEIXIN_REQ_ODER_INFO = "order/pay_wx.json";// 请求微信支付信息
	public static final String ORDER = "order/rs.json";// 订单信息
	/**
	 * Called for orders whose payment app was killed before it returned, so that the order status
	 * can be updated.
	 */
	public static final String NOTIFY = "order/notify.json";// 调用这个接口，
			// 支付宝或者微信支付被强行杀死的订单，订单状态需要送此接口通知

	public static final String COIN = "user/coin/r.json";// 账户
	public static final String RECORD = "user/record/rs.json";// 收藏浏览，美购

	// 个人中心
	public static final String MY_SHOW = "product/user/shai/rs.json";// 个人中心- 我的晒一晒
	public static final String USER_INFO = "user/r.json";// 获取用户信息
	public static final String PRESS_GOOD = "praise.json";// 赞
	public static final String FEED_BACK = "feedback/c.json";// 意见反馈
	public static final String COIN_DETAIL = "user/coin/rs.json";// 个人中心
			// -获取推荐/优惠/美购...的金币
	// 更新接口
	public static final String UPDATE = "checkUpdate.json";

	/**
	 * SHOW_AND_SHOW_NEW and COMMENT_WITH_PRODUCT share this path.
	 */
	public static final String SHOW_AND_SHOW_NEW = "v2/product/shai/rs.json";// 晒一晒新接口
	/**
	 * Despite the V3 name, this path is product/v2/r.json.
	 */
	public static final String PRODUCT_DETAIL_V3 = "product/v2/r.json";// 商品详情接口
	public static final String COMMENT_WITH_PRODUCT = "v2/product/shai/rs.json";// 查看带有评论的晒一晒
//	商品搜索热词
	public static final String SEARCH_HOT_WORD = "hot.json";
//	版本停用的统计
	public static final String STATISTICS = "statistics.json";
	public static final String NEWS = "notice/new.json";// 消息
	public static final String DEL_NEWS = "notice/d.json";// 清除消息

	/**
	 * These two are full addresses, not relative paths; passing them through HttpUtils_2 would
	 * prefix BASE_URL and produce a malformed URL.
	 */
	public static final String AGREEMENT = "http://m.shop.example/pages/m/help/agree.html";// 用户使用协议
	public static final String ABOUT = "http://m.shop.example/pages/m/help/about.html";// 关于我们

	//	添加过期订单标记
	public static final String CLEAR_EXPIRE_ORDER = "order/clear.json";
	//	更新用户信息
	public static final String CHANGE_INFO = "user/u.json";
	//	修改用户手机号码
	public static final String CHANGE_PHONE = "user/phone/u.json";
	//	修改用户密码。
	public static final String CHANGE_PWD = "user/update_pwd.json";
	//	重置用户密码信息
	public static final String RESET_PWD = "user/reset_pwd.json";
	//	商家评论列表
	public static final String VENDOR_COMMENT = "vendor/comment.json";
	//	商家菜单
	public static final String VENDOR_MENU = "vendor/menu.json";
	//	商家菜单-查看商品
	public static final String VENDOR_SELECT = "vendor/select.json";
	//	读取商家信息
	public static final String VENDOR_DETAIL  = "vendor/detail.json";
	//	查看访问用户是否绑定手机号
	public static final String IS_BINDING_PHONE = "user/is_binding_phone.json";
}

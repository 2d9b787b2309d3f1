/*
 * Serves the order endpoints of the in-memory backend. register binds each path to a handler that
 * reads the request through Req and reads and changes the orders, users, vouchers and invites held
 * in Store. create prices an order and stores it as a JSON object with one code per ticket; paid,
 * payNotify and refund then move it through the statuses unpay, pay and refund. Expiry is never
 * written: state derives it on each read, so listings, seat counts and payment checks call state
 * rather than reading status. Most handlers first resolve the caller with s.need and, through mine
 * or own, touch only that user's orders.
 */
package shopbackend;

import static shopbackend.Store.err;
import static shopbackend.Store.list;
import static shopbackend.Store.money;
import static shopbackend.Store.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopbackend.BackendServer.Api;
import shopbackend.BackendServer.Req;

/** Orders (priced from product, count, coins and voucher), payment, refunds, records, invitations. */
class OrderApi {

	/**
	 * Handlers run one at a time under BackendServer's lock, so the read-check-write steps below
	 * (seat counts, coin balances, code statuses) need no locking of their own.
	 */
	static void register(Map<String, Api> m) {
		m.put("order/c.json", (s, r) -> {
			JSONObject u = s.need(r);
			// Missing or unparsable params fall back to the defaults given here: one adult ticket,
			// no children, no date, no coins.
			return result(create(s, u, r.i("type", 0), r.i("pid", 0), r.i("num", 1), r.i("cnum", 0), r.s("date"), r.i("coin", 0)));
		});
		// A guest order logs in or registers by phone and SMS code instead of going through
		// s.need; see guest.
		m.put("order/unlogin_c.json", OrderApi::guest);
		m.put("order/pay.json", OrderApi::alipay);
		m.put("order/pay_wx.json", OrderApi::wxpay);
		m.put("order/notify.json", OrderApi::payNotify);
		m.put("order/rs.json", OrderApi::orders);
		m.put("order/v3/rs.json", OrderApi::orders3);
		m.put("order/clear.json", (s, r) -> {
			// Only status=expire is accepted. Orders are flagged cleared so mine skips them, but
			// they stay in s.orders, where payNotify and refundDetail can still find them.
			if (!"expire".equals(r.s("status"))) {
				throw err(400, "只能清空已过期订单");
			}
			for (JSONObject o : mine(s, s.need(r))) {
				if ("expire".equals(state(s, o))) {
					o.put("cleared", true);
				}
			}
			r.msg = "清空成功";
			return null;
		});
		m.put("order/detail.json", OrderApi::detail);
		m.put("order/apply/refund.json", OrderApi::refundInfo);
		m.put("order/refund.json", OrderApi::refund);
		m.put("order/refund/detail.json", OrderApi::refundDetail);
		m.put("order/couponList.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : mine(s, s.need(r))) {
				// Voucher orders (type 3) whose derived state is pay. Only unused codes (status 0)
				// are listed, so a fully used or refunded voucher shows with an empty coupon list.
				if (o.getIntValue("type") == 3 && "pay".equals(state(s, o))) {
					List<String> codes = new ArrayList<String>();
					for (JSONObject c : list(o, "codes")) {
						if (c.getIntValue("status") == 0) {
							codes.add(c.getString("code"));
						}
					}
					l.add(obj("pid", o.getString("pid"), "title", o.getString("title"), "expire_time", s.product(o.getIntValue("pid"))
							.getString("end_date"), "coupon", codes));
				}
			}
			return obj("page", String.valueOf(r.i("page", 1)), "list", Store.page(l, r));
		});
		m.put("order/used_product_rs.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : mine(s, s.need(r))) {
				// The complement of couponList: paid orders of every other type, each with its
				// vendor's address.
				if (o.getIntValue("type") != 3 && "pay".equals(state(s, o))) {
					l.add(obj("pid", o.getString("pid"), "title", o.getString("title"), "address",
							s.vendorOf(s.product(o.getIntValue("pid"))).getString("address"), "order_num", o.getString("order_num")));
				}
			}
			return Store.listData(Store.page(l, r));
		});
		m.put("user/record/rs.json", OrderApi::records);
		m.put("user/my_calendar.json", OrderApi::calendar);
		m.put("activity/yue.json", (s, r) -> {
			JSONObject p = s.product(r.i("pid", 0));
			String url = r.productPage(p.getIntValue("pid"));
			// Every share field points at the same product page and cover image, built on the host
			// the app called (r.base).
			return obj("kid", p.getString("pid"), "has_promotion", "1", "sms_single_money", "1", "sms_total_money", "0", "sms_content",
					"我在决胜熊孩子发现了「" + p.getString("title") + "」，一起带孩子去吧！" + url, "wx_url", url, "wx_title", p.getString("title"),
					"wx_sub_title", p.getString("sub_title"), "wx_image_url", r.cover(p.getIntValue("pid")), "wx_pyq_title",
					p.getString("title"), "wx_pyq_sub_title", p.getString("sub_title"));
		});
		m.put("activity/up.json", (s, r) -> {
			JSONObject u = s.need(r);
			int n = 0;
			// sms_array holds name#phone entries separated by ';'. An entry is kept only when it
			// splits into exactly two parts with a non-blank phone, and non-digits are stripped,
			// so "Ann#138-0000;Bob" stores one invite with phone 1380000.
			for (String one : r.s("sms_array").split(";")) {
				String[] nameTel = one.split("#");
				if (nameTel.length == 2 && !nameTel[1].trim().isEmpty()) {
					s.invites.add(obj("uid", u.getIntValue("uid"), "kid", r.s("kid"), "type", r.s("type"), "channel", r.s("channel"), "name",
							nameTel[0], "phone", nameTel[1].replaceAll("\\D", ""), "t", Store.now(), "rewarded", false));
					n++;
				}
			}
			if (n == 0) {
				throw err(400, "请选择要邀请的好友");
			}
			r.msg = "已邀请" + n + "位好友";
			return obj("count", n);
		});
		m.put("activity/award/rs.json", (s, r) -> {
			JSONObject u = s.need(r);
			List<JSONObject> l = new ArrayList<JSONObject>();
			int total = 0;
			// Every invite of this user is listed, newest first because each one is inserted at
			// the front. total counts INVITE_COIN per rewarded invite, so two rewarded out of
			// three gives 10.
			for (JSONObject i : s.invites) {
				if (i.getIntValue("uid") == u.getIntValue("uid")) {
					total += i.getBooleanValue("rewarded") ? INVITE_COIN : 0;
					l.add(0, obj("name", i.getString("name"), "phone", i.getString("phone"), "date", Store.fmt(i.getLongValue("t"), "yyyy-MM-dd"),
							"status", i.getBooleanValue("rewarded") ? "已注册" : "已邀请", "reward", i.getBooleanValue("rewarded") ? INVITE_COIN + "金豆" : "", "money",
							String.valueOf(i.getBooleanValue("rewarded") ? INVITE_COIN : 0)));
				}
			}
			return obj("total", total, "list", l);
		});
	}

	/**
	 * Coin rewards; INVITE_COIN is the per-invite amount reported by activity/award/rs.json.
	 */
	static final int INVITE_COIN = 5, SHOW_COIN = 10, REVIEW_COIN = 5;

	/** Prices and stores an order; coins pay whole yuan up to the balance. */
	static JSONObject create(Store s, JSONObject u, int type, int id, int num, int cnum, String date, int coin) {
		JSONObject p;
		double unit, cunit = 0;
		String title;
		// Type 3 buys a voucher: id is a voucher id and the product comes from its pid. The order
		// always gets one code with no children and no date, whatever the request said.
		if (type == 3) {
			JSONObject vo = s.voucher(id);
			p = s.product(vo.getIntValue("pid"));
			unit = vo.getDoubleValue("voucher_price");
			title = vo.getString("title");
			num = 1;
			cnum = 0;
			date = "";
		} else {
			p = s.product(id);
			// For the other types, id is the product id, and the requested type must match the
			// product's own type.
			if (p.getIntValue("type") != type) {
				throw err(400, "商品类型不符");
			}
			unit = p.getDoubleValue("price");
			title = p.getString("title");
		}
		// This runs after the branch, so a voucher on an expired product is refused too.
		if (Store.expired(p)) {
			throw err(400, "该商品已过期");
		}
		if (type == 1) {
			// Type 1 is a dated booking. An empty date takes the first date Store.dates offers,
			// and a date it does not offer is refused.
			List<String> dates = Store.dates(p);
			if (dates.isEmpty()) {
				throw err(400, "暂无可预约的日期");
			}
			if (!date.isEmpty() && !dates.contains(date)) {
				throw err(400, date + "没有该活动，请重新选择日期");
			}
			date = date.isEmpty() ? dates.get(0) : date;
			cunit = p.getDoubleValue("cprice");
			// Child tickets count only when the product has a child price. Negative counts clamp
			// to 0 before the at-least-one check.
			cnum = cunit > 0 ? Math.max(0, cnum) : 0;
			num = Math.max(0, num);
			if (num + cnum < 1) {
				throw err(400, "所选数目不能都为0");
			}
			// Seats already booked for this product and date, plus this order, must not pass
			// inventory. For example, inventory 10 with 8 booked, num 2 and cnum 1 gives 11, which
			// is refused.
			if (booked(s, p.getIntValue("pid"), date) + num + cnum > p.getIntValue("inventory")) {
				throw err(400, date + "名额不足");
			}
		} else if (type == 2) {
			// Type 2 buys plain items: at least one per order, and at most the product's max, with
			// no children or date.
			num = Math.max(1, num);
			cnum = 0;
			date = "";
			if (num > p.getIntValue("max")) {
				throw err(400, "每单最多购买" + p.getIntValue("max") + "份");
			}
		}
		// cunit stays 0 outside type 1, so children add nothing to the price there. For type 1,
		// unit 50, num 2, cunit 30 and cnum 1 give 130.
		double total = unit * num + cunit * cnum;
		// Coins spent are the requested amount, capped by the balance and by the whole-yuan part
		// of the total, and never below 0. For example, total 59.5, coin 100 and balance 30 give
		// 30, leaving total_price 29.5.
		int use = Math.max(0, Math.min(coin, Math.min(u.getIntValue("coin"), (int) Math.floor(total))));
		// The order number is the current time to the second, followed by s.digits(4).
		String orderNum = Store.fmt(Store.now(), "yyyyMMddHHmmss") + s.digits(4);
		JSONArray codes = new JSONArray();
		// One code per ticket, adults first: codes with an index below num carry unit and the rest
		// carry cunit. That stored price is what goldbean and the refund screens use later.
		for (int i = 0; i < num + cnum; i++) {
			codes.add(obj("cid", ++s.seq, "code", s.digits(10), "code_name", type == 3 ? "券码" : type == 1 ? "活动码" : "体验码", "price",
					i < num ? unit : cunit, "status", 0));
		}
		JSONObject o = obj("order_num", orderNum, "uid", u.getIntValue("uid"), "pid", p.getIntValue("pid"), "vid", type == 3 ? id : 0, "type",
				type, "title", title, "num", num, "cnum", cnum, "date", date, "unit", unit, "cunit", cunit, "total", total, "coin", use,
				"total_price", total - use, "status", "unpay", "created", Store.now(), "codes", codes);
		// The order is stored and the coins deducted before the zero check, so paid marks the very
		// object that is returned.
		s.orders.put(orderNum, o);
		s.coin(u, -use, "订单抵扣", "订单" + orderNum + "使用金豆", Store.now());
		s.notice(u.getIntValue("uid"), "您已提交订单" + orderNum + "（" + title + "）" + (total - use > 0 ? "，请尽快支付。" : "。"));
		// Nothing left to pay: the order is paid at once, with the coin pay type when coins
		// covered it and the free one otherwise.
		if (total - use <= 0) {
			paid(s, o, use > 0 ? "金豆" : "免费");
		}
		return o;
	}

	/**
	 * Called by create and by payNotify, the only callers in this file. It records pay_type and
	 * the paid time, which detail and records display.
	 */
	static void paid(Store s, JSONObject o, String payType) {
		o.put("status", "pay");
		o.put("pay_type", payType);
		o.put("paid", Store.now());
		s.notice(o.getIntValue("uid"), "订单" + o.getString("order_num") + "（" + o.getString("title") + "）已支付，请凭券码使用。");
	}

	/** unpay, pay, refund, or expire: unpaid for a day or its product gone. */
	static String state(Store s, JSONObject o) {
		// An unpaid order reads as expire once more than Store.DAY has passed since created, or
		// once its product expires. Because this is never written back, status can still say unpay
		// while state says expire.
		if ("unpay".equals(o.getString("status"))
				&& (Store.now() - o.getLongValue("created") > Store.DAY || Store.expired(s.product(o.getIntValue("pid"))))) {
			return "expire";
		}
		return o.getString("status");
	}

	/**
	 * Counts seats taken on one date: tickets plus child tickets of type-1 orders for pid,
	 * skipping expired and refunded orders. An order with only some codes refunded still counts
	 * all its tickets.
	 */
	static int booked(Store s, int pid, String date) {
		int n = 0;
		for (JSONObject o : s.orders.values()) {
			if (o.getIntValue("pid") == pid && o.getIntValue("type") == 1 && date.equals(o.getString("date"))
					&& !"expire".equals(state(s, o)) && !"refund".equals(o.getString("status"))) {
				n += o.getIntValue("num") + o.getIntValue("cnum");
			}
		}
		return n;
	}

	/**
	 * Builds the client-facing summary: stored fields are renamed (unit becomes price), money is
	 * formatted by Store.money, and codes are cut down to name and code.
	 */
	static JSONObject result(JSONObject o) {
		List<JSONObject> codes = new ArrayList<JSONObject>();
		for (JSONObject c : list(o, "codes")) {
			codes.add(obj("code_name", c.getString("code_name"), "code", c.getString("code")));
		}
		return obj("order_num", o.getString("order_num"), "pid", o.getIntValue("pid"), "title", o.getString("title"), "num",
				o.getIntValue("num"), "cnum", o.getIntValue("cnum"), "date", o.getString("date"), "price", money(o.getDoubleValue("unit")),
				"total_price", money(o.getDoubleValue("total_price")), "coin", o.getIntValue("coin"), "status", o.getString("status"), "codes",
				codes);
	}

	/**
	 * Guests order without a session. The phone and SMS code are checked, an unknown phone gets a
	 * new account with a six-digit initial password, and s.login sets the session before ordering.
	 */
	static Object guest(Store s, Req r) {
		String phone = r.s("phone");
		Store.checkPhone(phone);
		s.checkCode(phone, r.s("code"));
		JSONObject u = s.byPhone(phone);
		if (u == null) {
			u = s.newUser(phone, s.digits(6));
			s.notice(u.getIntValue("uid"), "已为您创建账号" + phone + "，初始密码" + u.getString("pwd") + "，请及时修改。");
		}
		s.login(r, u);
		// Passes coin 0, so a guest order never spends the account's coins, even for an existing
		// user.
		return result(create(s, u, r.i("type", 0), r.i("pid", 0), r.i("num", 1), r.i("cnum", 0), r.s("date"), 0));
	}

	/**
	 * Returns the user's orders minus cleared ones, in the reverse of s.orders' iteration order
	 * because each one is inserted at the front.
	 */
	static List<JSONObject> mine(Store s, JSONObject u) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.orders.values()) {
			if (o.getIntValue("uid") == u.getIntValue("uid") && !o.getBooleanValue("cleared")) {
				l.add(0, o);
			}
		}
		return l;
	}

	/**
	 * key names the request param, which differs between endpoints (order_num, order_no). A
	 * missing order and another user's order both give the same 404.
	 */
	static JSONObject own(Store s, Req r, String key) {
		JSONObject u = s.need(r), o = s.orders.get(r.s(key));
		if (o == null || o.getIntValue("uid") != u.getIntValue("uid")) {
			throw err(404, "订单不存在");
		}
		return o;
	}

	/**
	 * Payment needs derived state unpay. An expired order gets the expired message, and paid or
	 * refunded orders get the already-paid message.
	 */
	static JSONObject payable(Store s, Req r) {
		JSONObject o = own(s, r, "order_num");
		String st = state(s, o);
		if (!"unpay".equals(st)) {
			throw err(400, "expire".equals(st) ? "订单已过期" : "订单已支付");
		}
		return o;
	}

	/**
	 * Builds the string the app hands to Alipay. It changes nothing here; outside create, the
	 * order becomes paid only through payNotify.
	 */
	static Object alipay(Store s, Req r) {
		JSONObject o = payable(s, r);
		// total_fee is formatted with Locale.US, so the decimal separator is always a dot; 29.5
		// becomes 29.50.
		String info = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + o.getString("order_num")
				+ "\"&subject=\"" + o.getString("title") + "\"&body=\"" + o.getString("title") + "\"&total_fee=\""
				+ String.format(java.util.Locale.US, "%.2f", o.getDoubleValue("total_price")) + "\"&notify_url=\"" + r.base
				+ "order/notify.json\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// sign is Store.md5 of exactly the info string, before sign and sign_type are appended.
		return obj("info", info + "&sign=\"" + Store.md5(info) + "\"&sign_type=\"MD5\"");
	}

	static Object wxpay(Store s, Req r) {
		JSONObject o = payable(s, r);
		String nonce = Store.md5(s.digits(12)).substring(0, 16), ts = String.valueOf(Store.now() / 1000);
		// The prepay id depends only on the order number, so asking twice for one order gives the
		// same id, while nonce, timestamp and sign change.
		String prepay = "wx" + Store.md5(o.getString("order_num")).substring(0, 28);
		return obj("partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "_package", "Sign=WXPay", "sign",
				Store.md5(prepay + nonce + ts).toUpperCase());
	}

	/** The Alipay result the app forwards: resultStatus={9000} and the order's out_trade_no mark it paid. */
	static Object payNotify(Store s, Req r) throws Exception {
		// Accepts the result URL-encoded or plain. A decode failure, such as from a stray '%',
		// leaves the text as sent.
		String res = r.s("result");
		try {
			res = URLDecoder.decode(res, "UTF-8");
		} catch (IllegalArgumentException e) {
			// already plain
		}
		// Captures the word characters after out_trade_no=, skipping an optional backslash and
		// quote. So out_trade_no="A1" and its escaped form with a backslash before the quote both
		// yield A1.
		Matcher no = Pattern.compile("out_trade_no=\\\\?\"?(\\w+)").matcher(res);
		if (!res.contains("resultStatus={9000}") || !no.find()) {
			throw err(400, "支付未成功");
		}
		JSONObject o = s.orders.get(no.group(1));
		if (o == null) {
			throw err(404, "订单不存在");
		}
		// Repeats do no harm: an order already paid keeps its status and pay time. The check reads
		// stored status, not state, so an unpaid order past its day is still paid here.
		if ("unpay".equals(o.getString("status"))) {
			paid(s, o, "支付宝");
		}
		r.msg = "支付成功";
		return obj("order_num", o.getString("order_num"), "status", o.getString("status"));
	}

	/**
	 * Lists orders whose derived state equals the status param exactly; an empty or unknown status
	 * gives an empty page.
	 */
	static Object orders(Store s, Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : mine(s, s.need(r))) {
			String st = state(s, o);
			if (st.equals(r.s("status"))) {
				// A paid order stays open for review until reviewed is set. click and display tell
				// the app whether to offer a review, a payment or nothing.
				boolean open = "pay".equals(st) && !o.getBooleanValue("reviewed");
				JSONObject j = result(o);
				j.putAll(obj("status", st, "image", r.cover(o.getIntValue("pid")), "date", Store.fmt(o.getLongValue("created"), "yyyy-MM-dd"), "time",
						Store.fmt(o.getLongValue("created"), "HH:mm"), "click", open ? 1 : 0, "display",
						"pay".equals(st) ? (open ? "评价" : "已评价") : "unpay".equals(st) ? "去支付" : "已过期"));
				l.add(j);
			}
		}
		return Store.listData(Store.page(l, r));
	}

	static Object orders3(Store s, Req r) {
		String type = r.s("type");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : mine(s, s.need(r))) {
			String st = state(s, o);
			boolean unused = false, refunded = false;
			for (JSONObject c : list(o, "codes")) {
				unused |= c.getIntValue("status") == 0;
				refunded |= c.getIntValue("status") == 3;
			}
			// Kinds are checked in priority order: unpay, then expire (shown as invalid), then any
			// refunded code (refund), then any unused code (unused), else used. A paid order with
			// one refunded and one unused code therefore lists as refund.
			String kind = "unpay".equals(st) ? "unpay" : "expire".equals(st) ? "invalid" : refunded ? "refund" : unused ? "unused" : "used";
			// type all shows every kind except invalid; any other type must match the kind
			// exactly.
			if ("all".equals(type) && !"invalid".equals(kind) || kind.equals(type)) {
				JSONObject p = s.product(o.getIntValue("pid"));
				String url = r.productPage(o.getIntValue("pid"));
				// has_hongbao reads stored status, so fully refunded orders show 0 while partly
				// refunded ones stay at 1.
				boolean red = "pay".equals(o.getString("status"));
				l.add(obj("order_num", o.getString("order_num"), "pid", o.getString("pid"), "kid", o.getString("pid"), "title",
						o.getString("title"), "img", r.cover(o.getIntValue("pid")), "price", money(o.getDoubleValue("total_price")), "num",
						String.valueOf(o.getIntValue("num") + o.getIntValue("cnum")), "status", KIND.getString(kind), "operation",
						"unpay".equals(kind) ? "付款" : "unused".equals(kind) ? "退款" : "refund".equals(kind) ? "退款详情" : "",
						"has_hongbao", red ? "1" : "0", "wx_url", url, "wx_title", "我给孩子报名了「" + p.getString("title") + "」",
						"wx_sub_title", p.getString("sub_title"), "wx_image_url", r.cover(o.getIntValue("pid")), "wx_pyq_title", "我给孩子报名了「"
								+ p.getString("title") + "」", "wx_pyq_sub_title", p.getString("sub_title")));
			}
		}
		return Store.listData(Store.page(l, r));
	}

	/**
	 * The labels orders3 shows for each kind.
	 */
	static final JSONObject KIND = obj("unpay", "待付款", "unused", "待使用", "used", "已使用", "refund", "已退款", "invalid", "已失效");

	static Object detail(Store s, Req r) {
		JSONObject o = own(s, r, "order_num"), p = s.product(o.getIntValue("pid")), v = s.vendorOf(p);
		JSONObject vo = s.vouchers.get(o.getIntValue("vid"));
		String st = state(s, o);
		List<JSONObject> codes = new ArrayList<JSONObject>();
		boolean refundable = false;
		for (JSONObject c : list(o, "codes")) {
			int cs = c.getIntValue("status");
			// The order is refundable when it is paid and has at least one unused code. Codes read
			// as unpaid while the order is not paid.
			refundable |= cs == 0 && "pay".equals(st);
			codes.add(obj("cid", c.getString("cid"), "code", c.getString("code"), "name", c.getString("code_name"), "code_name", c.getString("code_name"), "status",
					String.valueOf(cs), "status_name", !"pay".equals(st) && cs == 0 ? "未支付" : cs == 0 ? "未使用" : cs == 3 ? "已退款" : "已使用"));
		}
		// Voucher orders show the voucher's original price, booking note and rule. Other orders
		// fall back to the product's market price and the vendor's phone.
		return obj("product", obj("pid", p.getString("pid"), "img", r.cover(o.getIntValue("pid")), "title", o.getString("title"), "sub_title",
				p.getString("sub_title"), "js_price", money(o.getDoubleValue("unit")), "market_price", money(vo != null ? vo
						.getDoubleValue("original_price") : p.getDoubleValue("market_price")), "valid_time", p.getString("end_date"), "use_time",
				v.getString("hours"), "appointment_info", vo != null ? vo.getString("yuyue") : "请提前电话预约：" + v.getString("phone"),
				"use_limit", vo != null ? vo.getString("rule") : "每个券码限一人使用", "hint", "到店出示券码即可使用", "status",
				Store.expired(p) ? "1" : "0", "web_url", r.productPage(p.getIntValue("pid"))), "codeList", obj(
				"valid_date", p.getString("end_date"), "isRefund", refundable ? "1" : "0", "list", codes), "order", obj("order_num",
				o.getString("order_num"), "time", Store.fmt(o.getLongValue("created"), "yyyy-MM-dd HH:mm"), "pay_time",
				o.containsKey("paid") ? Store.fmt(o.getLongValue("paid"), "yyyy-MM-dd HH:mm") : "", "pay_type",
				o.containsKey("pay_type") ? o.getString("pay_type") : "未支付", "phone", s.users.get(o.getIntValue("uid")).getString("phone"),
				"price", money(o.getDoubleValue("unit")), "buy_num", String.valueOf(o.getIntValue("num") + o.getIntValue("cnum")), "total",
				money(o.getDoubleValue("total")), "benefit_info", o.getIntValue("coin") > 0 ? "金豆抵扣" + o.getIntValue("coin") + "元" : "无",
				"payment", money(o.getDoubleValue("total_price"))));
	}

	/** Coins given back for one code: the order's coins shared by price. */
	static int goldbean(JSONObject o, JSONObject c) {
		// Coins go back in proportion to the code's share of the total, rounded down. With total
		// 100 and coin 30, a 60 code returns 18 and a 40 code returns 12. Three 30 codes of a 90
		// order with 10 coins return 3 each, 9 in all. A zero total gives 0 and avoids the
		// division.
		return o.getDoubleValue("total") == 0 ? 0 : (int) Math.floor(o.getIntValue("coin") * c.getDoubleValue("price") / o.getDoubleValue("total"));
	}

	/**
	 * Preview for refund.json: each unused code with the cash it returns (price minus its
	 * goldbean) and the coins it returns.
	 */
	static Object refundInfo(Store s, Req r) {
		JSONObject o = own(s, r, "order_num");
		if (!"pay".equals(state(s, o))) {
			throw err(400, "该订单不能退款");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : list(o, "codes")) {
			if (c.getIntValue("status") == 0) {
				l.add(obj("cid", c.getString("cid"), "name", c.getString("code_name"), "code", c.getString("code"), "price",
						money(c.getDoubleValue("price") - goldbean(o, c)), "goldbean", String.valueOf(goldbean(o, c))));
			}
		}
		return obj("order_num", o.getString("order_num"), "codelist", l);
	}

	static Object refund(Store s, Req r) {
		// Reads the order number from order_no, unlike the order_num used by the other order
		// endpoints.
		JSONObject o = own(s, r, "order_no");
		if (!"pay".equals(state(s, o))) {
			throw err(400, "该订单不能退款");
		}
		if (r.s("reason").isEmpty()) {
			throw err(400, "请选择退款原因");
		}
		List<JSONObject> picked = new ArrayList<JSONObject>();
		// codelist is comma separated, and each entry may be a cid or a code. If any picked code
		// is not unused, the whole request fails before any code changes.
		for (String k : r.s("codelist").split(",")) {
			for (JSONObject c : list(o, "codes")) {
				if (!k.trim().isEmpty() && (k.trim().equals(c.getString("cid")) || k.trim().equals(c.getString("code")))) {
					if (c.getIntValue("status") != 0) {
						throw err(400, "券码" + c.getString("code") + "不能退款");
					}
					picked.add(c);
				}
			}
		}
		if (picked.isEmpty()) {
			throw err(400, "请选择要退款的券码");
		}
		// Each picked code turns refunded (status 3), and the sum of their goldbean shares goes
		// back through s.coin.
		int back = 0;
		for (JSONObject c : picked) {
			c.putAll(obj("status", 3, "reason", r.s("reason"), "refunded", Store.now()));
			back += goldbean(o, c);
		}
		JSONObject u = s.users.get(o.getIntValue("uid"));
		s.coin(u, back, "退款退回", "订单" + o.getString("order_num") + "退款退回金豆", Store.now());
		// The order itself turns refund only when all its codes are refunded. A partial refund
		// leaves it at pay, so its other codes stay refundable.
		boolean all = true;
		for (JSONObject c : list(o, "codes")) {
			all &= c.getIntValue("status") == 3;
		}
		if (all) {
			o.put("status", "refund");
		}
		s.notice(u.getIntValue("uid"), "订单" + o.getString("order_num") + "的" + picked.size() + "个券码已退款，款项将原路退回。");
		r.msg = "退款申请已提交";
		return obj("order_num", o.getString("order_num"), "count", picked.size());
	}

	/**
	 * Finds the caller's code across all orders, cleared ones included. The four steps share one
	 * has_passed and time: all are passed, with the refund time, once the code is refunded, and
	 * none otherwise.
	 */
	static Object refundDetail(Store s, Req r) {
		JSONObject u = s.need(r);
		for (JSONObject o : s.orders.values()) {
			for (JSONObject c : list(o, "codes")) {
				if (o.getIntValue("uid") == u.getIntValue("uid") && c.getString("code").equals(r.s("code"))) {
					boolean done = c.getIntValue("status") == 3;
					String t = done ? Store.fmt(c.getLongValue("refunded"), "yyyy-MM-dd HH:mm") : "";
					List<JSONObject> steps = new ArrayList<JSONObject>();
					String[] names = { "提交申请", "您的退款申请已提交", "审核通过", "客服已审核通过", "退款处理中", "款项将原路退回", "退款成功", "退款已到账" };
					// names holds name and content pairs, which is why i steps by 2.
					for (int i = 0; i < names.length; i += 2) {
						steps.add(obj("name", names[i], "content", names[i + 1], "has_passed", done ? "1" : "0", "time", t));
					}
					return obj("base", obj("money", money(c.getDoubleValue("price") - goldbean(o, c)), "code", c.getString("code"), "account",
							"微信".equals(o.getString("pay_type")) ? "微信账户" : "支付宝账户", "is_refundable",
							c.getIntValue("status") == 0 && "pay".equals(state(s, o)) ? "1" : "0"), "process", steps);
				}
			}
		}
		throw err(404, "券码不存在");
	}

	/**
	 * Works without a login: when s.user gives null, the list is empty and isRecom is 1.
	 */
	static Object records(Store s, Req r) {
		JSONObject u = s.user(r);
		List<JSONObject> l = new ArrayList<JSONObject>();
		// Filters on stored status pay, so an order with some refunded codes stays listed and a
		// fully refunded one drops out.
		for (JSONObject o : u == null ? new ArrayList<JSONObject>() : mine(s, u)) {
			if ("pay".equals(o.getString("status"))) {
				JSONObject p = s.product(o.getIntValue("pid"));
				// start is the booked date, or the payment day for undated orders.
				String start = o.getString("date").isEmpty() ? Store.fmt(o.getLongValue("paid"), "yyyy-MM-dd") : o.getString("date");
				JSONObject j = s.card(r, p);
				// step is 3 once posted is set, 2 when start is not after Store.day(0), and 1
				// otherwise. yyyy-MM-dd strings sort in date order, so compareTo acts as a date
				// comparison. A missing earned field reads as 0.
				j.putAll(obj("title", o.getString("title"), "orderNum", o.getString("order_num"), "order_num", o.getString("order_num"),
						"start_date", start, "coin", o.getIntValue("earned"), "step", o.getBooleanValue("posted") ? 3
								: start.compareTo(Store.day(0)) <= 0 ? 2 : 1, "codes", result(o).get("codes")));
				l.add(j);
			}
		}
		return obj("isRecom", l.isEmpty() ? 1 : 0, "total_coin", String.valueOf(u == null ? 0 : u.getIntValue("coin")), "list",
				Store.page(l, r));
	}

	static Object calendar(Store s, Req r) {
		JSONObject u = s.need(r);
		String[] ym = r.s("year_month").split("-");
		// year_month must be four digits, a dash and one or two digits.
		if (ym.length != 2 || !ym[0].matches("\\d{4}") || !ym[1].matches("\\d{1,2}")) {
			throw err(400, "月份格式错误");
		}
		// A one-digit month gets a leading zero, so month 3 matches days whose yyyy-MM-dd text has
		// -03 after the year.
		String month = ym[0] + "-" + (ym[1].length() == 1 ? "0" : "") + ym[1];
		// The LinkedHashMap keeps days in first-seen order, which follows mine's newest-first
		// order rather than the calendar.
		Map<String, List<JSONObject>> days = new LinkedHashMap<String, List<JSONObject>>();
		List<JSONObject> all = new ArrayList<JSONObject>(), every = new ArrayList<JSONObject>();
		for (JSONObject o : mine(s, u)) {
			// An order falls on its booked date, or on its creation day when it has no date; only
			// paid and unpaid orders are shown.
			String st = state(s, o), day = o.getString("date").isEmpty() ? Store.fmt(o.getLongValue("created"), "yyyy-MM-dd") : o.getString("date");
			if (day.startsWith(month) && ("pay".equals(st) || "unpay".equals(st))) {
				JSONObject p = s.product(o.getIntValue("pid"));
				JSONObject item = obj("type", String.valueOf(o.getIntValue("type")), "product_type", p.getString("type"), "kid",
						p.getString("pid"), "title", o.getString("title"), "address", s.vendorOf(p).getString("address"), "day", day);
				all.add(item);
				if (!days.containsKey(day)) {
					days.put(day, new ArrayList<JSONObject>());
				}
				days.get(day).add(item);
			}
		}
		for (Map.Entry<String, List<JSONObject>> e : days.entrySet()) {
			every.add(obj("day", e.getKey(), "list", e.getValue()));
		}
		return obj("every_day", every, "month", all);
	}
}

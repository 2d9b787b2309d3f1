package shopbackend;

import static shopbackend.Store.err;
import static shopbackend.Store.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopbackend.BackendServer.Api;
import shopbackend.BackendServer.Req;

/** Posts (晒一晒) with pictures, reviews of orders, their comments and praises, user pages. */
class PostApi {

	static void register(Map<String, Api> m) {
		m.put("product/shai/hot.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : s.posts) {
				JSONObject pr = s.products.get(p.getIntValue("pid"));
				if (!p.getJSONArray("images").isEmpty() && pr != null && ShopApi.in(r.s("city_id"), s.vendorOf(pr).getString("city_id"))) {
					l.add(s.post(r, p));
				}
			}
			l.sort((a, b) -> b.getIntValue("praise_person") * 3 + b.getIntValue("evaluate_person") - a.getIntValue("praise_person")
					* 3 - a.getIntValue("evaluate_person"));
			return Store.listData(Store.page(l, r));
		});
		m.put("v2/product/shai/rs.json", PostApi::ofProduct);
		m.put("product/user/shai/rs.json", (s, r) -> {
			JSONObject u = s.need(r);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : s.posts) {
				if (p.getIntValue("uid") == u.getIntValue("uid")) {
					l.add(p);
				}
			}
			return Store.listData(posts(s, r, l));
		});
		m.put("product/shai/r.json", (s, r) -> {
			JSONObject j = s.post(r, s.postById(r.i("sid", 0)));
			List<String> big = new ArrayList<String>();
			for (Object img : j.getJSONArray("images")) {
				big.add(img + "!normal");
			}
			j.put("images", big);
			j.put("image", big.isEmpty() ? j.getString("image") : big.get(0));
			return j;
		});
		m.put("v2/product/shai/r.json", (s, r) -> s.post(r, s.postById(r.i("sid", 0))));
		m.put("product/shai/praise.json", (s, r) -> {
			JSONObject u = s.need(r), p = s.postById(r.i("sid", 0));
			if (!s.praises.add(u.getIntValue("uid") + ":s" + p.getIntValue("sid"))) {
				throw err(400, "您已经赞过了");
			}
			r.msg = "点赞成功";
			return obj("praise_person", s.post(r, p).get("praise_person"));
		});
		m.put("product/shai/comment/rs.json", (s, r) -> {
			int sid = s.postById(r.i("sid", 0)).getIntValue("sid");
			List<JSONObject> l = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
			for (JSONObject c : s.comments) {
				if (c.getIntValue("sid") == sid) {
					l.add(c);
				}
			}
			Store.newest(l);
			for (JSONObject c : Store.page(l, r)) {
				out.add(comment(s, r, c));
			}
			return obj("count", String.valueOf(l.size()), "list", out);
		});
		m.put("product/shai/comment/c.json", (s, r) -> {
			JSONObject u = s.need(r), p = s.postById(r.i("sid", 0));
			String text = r.s("content");
			if (text.isEmpty() || text.length() > 140) {
				throw err(400, "评论内容为1-140个字");
			}
			JSONObject c = obj("cid", ++s.seq, "sid", p.getIntValue("sid"), "uid", u.getIntValue("uid"), "content", text, "t", Store.now());
			s.comments.add(c);
			if (p.getIntValue("uid") != u.getIntValue("uid")) {
				s.notice(p.getIntValue("uid"), u.getString("nickname") + "评论了您的晒单：" + text);
			}
			r.msg = "评论成功";
			return comment(s, r, c);
		});
		m.put("product/shai/c.json", PostApi::release);
		m.put("product/comment/c.json", PostApi::review);
		m.put("product/comment/rs.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : s.postsOf(s.product(r.i("pid", 0)).getIntValue("pid"))) {
				if (p.getIntValue("score") > 0) {
					l.add(p);
				}
			}
			return Store.listData(posts(s, r, l));
		});
		m.put("user/index.json", PostApi::userPage);
	}

	/** Newest first, one page, as the app reads posts. */
	static List<JSONObject> posts(Store s, Req r, List<JSONObject> l) {
		Store.newest(l);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : Store.page(l, r)) {
			out.add(s.post(r, p));
		}
		return out;
	}

	static Object ofProduct(Store s, Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : r.s("pid").isEmpty() ? s.posts : s.postsOf(r.i("pid", 0))) {
			if (!"1".equals(r.s("type")) || !p.getJSONArray("images").isEmpty()) {
				l.add(p);
			}
		}
		return Store.listData(posts(s, r, l));
	}

	static JSONObject comment(Store s, Req r, JSONObject c) {
		JSONObject u = s.users.get(c.getIntValue("uid"));
		return obj("cid", c.getIntValue("cid"), "sid", c.getIntValue("sid"), "uid", u.getIntValue("uid"), "avatar", r.img(u.getString("avatar")),
				"nickname", u.getString("nickname"), "content", c.getString("content"), "date", Store.fmt(c.getLongValue("t"), "yyyy-MM-dd"),
				"time", Store.fmt(c.getLongValue("t"), "HH:mm"));
	}

	static JSONObject newPost(Store s, JSONObject u, int pid, String content, int score, List<String> images) {
		JSONObject p = obj("sid", ++s.seq, "uid", u.getIntValue("uid"), "pid", pid, "score", score, "praise", 0, "content", content, "images",
				images, "t", Store.now());
		s.posts.add(p);
		return p;
	}

	/** A post with pictures; one for a paid order of the product earns coins once. */
	static Object release(Store s, Req r) {
		JSONObject u = s.need(r);
		if (r.s("content").isEmpty()) {
			throw err(400, "请输入晒单内容");
		}
		JSONObject product = s.products.get(r.i("pid", 0));
		if (product == null) {
			throw err(400, "请选择要晒的商品");
		}
		List<String> images = new ArrayList<String>();
		for (List<byte[]> files : r.files.values()) {
			for (byte[] f : files) {
				images.add(s.upload(f));
			}
		}
		JSONObject p = newPost(s, u, product.getIntValue("pid"), r.s("content"), 0, images);
		JSONObject o = s.orders.get(r.s("orderNum"));
		int step = 0, coin = 0;
		if (o != null && o.getIntValue("uid") == u.getIntValue("uid") && o.getIntValue("pid") == product.getIntValue("pid")
				&& "pay".equals(o.getString("status"))) {
			step = 3;
			if (!o.getBooleanValue("posted")) {
				coin = OrderApi.SHOW_COIN;
				o.put("posted", true);
				o.put("earned", o.getIntValue("earned") + coin);
				s.coin(u, coin, "晒单奖励", "晒单「" + o.getString("title") + "」获得金豆", Store.now());
			}
		}
		r.msg = "晒成功";
		return obj("sid", p.getIntValue("sid"), "step", step, "coin", coin);
	}

	/** A review of a paid order: once per order, earns coins. */
	static Object review(Store s, Req r) {
		JSONObject o = OrderApi.own(s, r, "order_num"), u = s.need(r);
		if (!"pay".equals(o.getString("status"))) {
			throw err(400, "订单未支付，不能评价");
		}
		if (o.getBooleanValue("reviewed")) {
			throw err(400, "该订单已评价");
		}
		int score = r.i("score", 0);
		if (score < 1 || score > 5) {
			throw err(400, "请选择评分");
		}
		if (r.s("content").isEmpty()) {
			throw err(400, "请输入评价内容");
		}
		newPost(s, u, o.getIntValue("pid"), r.s("content"), score, new ArrayList<String>());
		o.put("reviewed", true);
		o.put("earned", o.getIntValue("earned") + OrderApi.REVIEW_COIN);
		s.coin(u, OrderApi.REVIEW_COIN, "评价奖励", "评价「" + o.getString("title") + "」获得金豆", Store.now());
		r.msg = "评论成功";
		return null;
	}

	static Object userPage(Store s, Req r) {
		JSONObject u = s.users.get(r.i("uid", 0));
		if (u == null) {
			throw err(404, "用户不存在");
		}
		List<JSONObject> l = new ArrayList<JSONObject>(), out = new ArrayList<JSONObject>();
		for (JSONObject p : s.posts) {
			if (p.getIntValue("uid") == u.getIntValue("uid")) {
				l.add(p);
			}
		}
		for (JSONObject j : posts(s, r, l)) {
			JSONObject pr = s.products.get(j.getIntValue("pid")), v = s.vendorOf(pr);
			out.add(obj("cid", j.getString("sid"), "pid", j.getString("pid"), "name", j.get("nickname"), "is_v", "0", "img", j.get("avatar"),
					"like_c", j.getString("praise_person"), "date", j.get("date"), "comment_c", j.getString("evaluate_person"), "suffix",
					j.get("suffix"), "isZan", j.getIntValue("is_praise") == 1, "type", "1", "content", j.get("content"), "images",
					j.get("images"), "juesheng_price", Store.money(pr.getDoubleValue("price")), "market_price",
					Store.money(pr.getDoubleValue("market_price")), "pimg", r.cover(pr.getIntValue("pid")), "product_name",
					pr.getString("title"), "shop_id", v.getString("vid"), "shop_name", v.getString("name"), "subtitle",
					pr.getString("sub_title"), "score", j.getFloatValue("score")));
		}
		return obj("user", obj("img", r.img(u.getString("avatar")), "name", u.getString("nickname"), "info", "晒单" + l.size() + "篇",
				"comment_all", String.valueOf(l.size()), "is_v", "0"), "comment", out);
	}
}

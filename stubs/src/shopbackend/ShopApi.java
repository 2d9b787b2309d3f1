package shopbackend;

import static shopbackend.Store.err;
import static shopbackend.Store.list;
import static shopbackend.Store.money;
import static shopbackend.Store.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shopbackend.BackendServer.Api;
import shopbackend.BackendServer.Req;

/** Cities, menus, product and vendor lists and details, favourites, business circles, shops. */
class ShopApi {

	static void register(Map<String, Api> m) {
		m.put("get_city.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : list(s.seed, "cities")) {
				l.add(obj("city_id", c.getIntValue("city_id"), "name", c.getString("name"), "is_default", c.getIntValue("is_default")));
			}
			return Store.listData(l);
		});
		m.put("hot.json", ShopApi::hotWords);
		m.put("v2/menu.json", (s, r) -> obj("product", menu(s, r, false), "vendor", menu(s, r, true)));
		m.put("vendor/menu.json", (s, r) -> menu(s, r, true));
		m.put("select.json", (s, r) -> Store.listData(cards(s, r, Store.page(products(s, r, r.s("type")), r))));
		m.put("v2/select.json", ShopApi::select2);
		m.put("vendor/select.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject v : Store.page(vendors(s, r), r)) {
				l.add(s.vcard(r, v));
			}
			return l;
		});
		m.put("vendor/detail.json", ShopApi::vendorDetail);
		m.put("vendor/comment.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : Store.page(vendorPosts(s, s.vendor(r.i("vendor_id", 0))), r)) {
				l.add(s.post(r, p));
			}
			return l;
		});
		m.put("front.json", ShopApi::front);
		m.put("likes.json", ShopApi::front);
		m.put("discovery.json", ShopApi::discovery);
		m.put("index.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : products(s, r, "")) {
				if (!Store.expired(p) && in(r.s("business"), s.vendorOf(p).getString("business"))) {
					l.add(p);
				}
			}
			l.sort((a, b) -> a.getString("start_date").compareTo(b.getString("start_date")));
			List<JSONObject> page = cards(s, r, Store.page(l, r));
			// HuoDongActivity and EventFragment post this path and read "data" as the array; the GET callers read data.list.
			return "POST".equals(r.method) ? page : Store.listData(page);
		});
		m.put("product/youhui.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : products(s, r, "")) {
				if (!Store.expired(p) && (!list(p, "vouchers").isEmpty() || off(p) <= 0.7)) {
					l.add(p);
				}
			}
			l.sort((a, b) -> Double.compare(off(a), off(b)));
			return Store.listData(cards(s, r, Store.page(l, r)));
		});
		m.put("product/recom/rs.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : products(s, r, "")) {
				if (!Store.expired(p) && p.getIntValue("is_hot") == 1) {
					l.add(p);
				}
			}
			return Store.listData(cards(s, r, l.subList(0, Math.min(6, l.size()))));
		});
		m.put("product/v2/r.json", ShopApi::detail);
		m.put("product/rel_product.json", ShopApi::related);
		m.put("product/voucher/r.json", (s, r) -> s.voucher(r.i("id", 0)));
		m.put("praise.json", (s, r) -> {
			JSONObject u = s.need(r), p = s.product(r.i("pid", 0));
			if (!s.praises.add(u.getIntValue("uid") + ":p" + p.getIntValue("pid"))) {
				throw err(400, "您已经赞过了");
			}
			r.msg = "点赞成功";
			return obj("praise_person", s.praiseCount(p));
		});
		m.put("fav/c.json", (s, r) -> {
			JSONObject u = s.need(r), p = s.product(r.i("pid", 0));
			s.favsOf(u.getIntValue("uid")).add(p.getIntValue("pid"));
			r.msg = "收藏成功";
			return obj("is_fav", 1);
		});
		m.put("fav/d.json", (s, r) -> {
			if (!s.favsOf(s.need(r).getIntValue("uid")).remove(r.i("pid", 0))) {
				throw err(400, "未收藏该商品");
			}
			r.msg = "已取消收藏";
			return obj("is_fav", 0);
		});
		m.put("fav/rs.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Integer pid : s.favsOf(s.need(r).getIntValue("uid"))) {
				l.add(0, s.products.get(pid));
			}
			return obj("list", cards(s, r, Store.page(l, r)));
		});
		m.put("business/index.json", ShopApi::circle);
		m.put("business/guanzhu.json", (s, r) -> {
			String key = s.need(r).getIntValue("uid") + ":b" + business(s, r);
			if ("1".equals(r.s("type"))) {
				s.follows.add(key);
			} else {
				s.follows.remove(key);
			}
			r.msg = "1".equals(r.s("type")) ? "关注成功" : "已取消关注";
			return obj("is_guanzhu", r.s("type"));
		});
		m.put("business/comment.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : Store.page(areaPosts(s, business(s, r)), r)) {
				l.add(dianping(s, r, p));
			}
			return Store.listData(l);
		});
		m.put("rank/list.json", ShopApi::ranks);
		m.put("shop/detail.json", ShopApi::shop);
		m.put("shop/product.json", (s, r) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : vendorProducts(s, s.vendor(r.i("shop_id", 0)))) {
				l.add(course(s, r, p));
			}
			return obj("total", l.size(), "list", Store.page(l, r));
		});
		m.put("shop/add.json", ShopApi::addShop);
		m.put("bowser/bowser/rs.json", (s, r) -> {
			JSONObject u = s.user(r);
			List<JSONObject> l = new ArrayList<JSONObject>();
			List<Integer> seen = s.views.get(u == null ? 0 : u.getIntValue("uid"));
			for (int i = seen == null ? -1 : seen.size() - 1; i >= 0 && l.size() < Store.PAGE; i--) {
				JSONObject p = s.products.get(seen.get(i));
				l.add(obj("pid", p.getIntValue("pid"), "title", p.getString("title"), "address", s.vendorOf(p).getString("address"),
						"order_num", "", "image", r.cover(p.getIntValue("pid"))));
			}
			return Store.listData(l);
		});
	}

	static double off(JSONObject p) {
		return p.getDoubleValue("market_price") == 0 ? 1 : p.getDoubleValue("price") / p.getDoubleValue("market_price");
	}

	static List<JSONObject> cards(Store s, Req r, List<JSONObject> products) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : products) {
			l.add(s.card(r, p));
		}
		return l;
	}

	static Object hotWords(Store s, Req r) {
		List<String> l = new ArrayList<String>();
		List<Map.Entry<String, Integer>> searched = new ArrayList<Map.Entry<String, Integer>>(s.searches.entrySet());
		Collections.sort(searched, (a, b) -> b.getValue() - a.getValue());
		for (Map.Entry<String, Integer> e : searched) {
			l.add(e.getKey());
		}
		for (Object w : s.seed.getJSONArray("hotWords")) {
			if (!l.contains(w)) {
				l.add((String) w);
			}
		}
		return l.subList(0, Math.min(9, l.size()));
	}

	// ---- filters

	static JSONObject sub(String name, String value, List<JSONObject> children) {
		return obj("name", name, "value", value, "list", children);
	}

	static JSONObject city(Store s, Req r) {
		for (JSONObject c : list(s.seed, "cities")) {
			if (c.getString("city_id").equals(r.s("city_id"))) {
				return c;
			}
		}
		return list(s.seed, "cities").get(0);
	}

	/** The popup menus: area (district, business), category (parent, child), age, sort. */
	static JSONObject menu(Store s, Req r, boolean vendor) {
		List<JSONObject> area = new ArrayList<JSONObject>(), cate = new ArrayList<JSONObject>(), age = new ArrayList<JSONObject>(),
				sort = new ArrayList<JSONObject>();
		area.add(sub("全部区域", "", new ArrayList<JSONObject>()));
		for (JSONObject d : list(city(s, r), "districts")) {
			List<JSONObject> b = new ArrayList<JSONObject>();
			b.add(sub("全部" + d.getString("name"), d.getString("id"), null));
			for (JSONObject x : list(d, "business")) {
				b.add(sub(x.getString("name"), x.getString("id"), null));
			}
			area.add(sub(d.getString("name"), d.getString("id"), b));
		}
		cate.add(sub("全部分类", "", new ArrayList<JSONObject>()));
		for (JSONObject c : list(s.seed, "categories")) {
			List<JSONObject> b = new ArrayList<JSONObject>();
			b.add(sub("全部" + c.getString("name"), c.getString("id"), null));
			for (JSONObject x : list(c, "children")) {
				b.add(sub(x.getString("name"), x.getString("id"), null));
			}
			cate.add(sub(c.getString("name"), c.getString("id"), b));
		}
		age.add(sub("全部年龄", "", null));
		for (JSONObject a : list(s.seed, "ages")) {
			age.add(sub(a.getString("name"), a.getString("value"), null));
		}
		String[] sorts = vendor ? new String[] { "智能排序", "0", "离我最近", "1", "评分最高", "4", "点评最多", "6" }
				: new String[] { "智能排序", "0", "离我最近", "1", "价格最低", "2", "价格最高", "3", "评分最高", "4", "人气最高", "5" };
		for (int i = 0; i < sorts.length; i += 2) {
			sort.add(sub(sorts[i], sorts[i + 1], null));
		}
		JSONObject menu = obj("nearby", obj("name", "全城", "para", "district", "subPara", "business", "sub", area), "cate",
				obj("name", "全部分类", "para", "cate", "subPara", "cate", "sub", cate), "sort", obj("name", "智能排序", "para", "sort", "sub", sort));
		if (!vendor) {
			menu.put("age", obj("name", "年龄", "para", "age", "sub", age));
		}
		return menu;
	}

	static String parentCate(Store s, String id) {
		for (JSONObject c : list(s.seed, "categories")) {
			for (JSONObject x : list(c, "children")) {
				if (x.getString("id").equals(id)) {
					return c.getString("id");
				}
			}
		}
		return id;
	}

	static String cateName(Store s, String id) {
		for (JSONObject c : list(s.seed, "categories")) {
			for (JSONObject x : list(c, "children")) {
				if (x.getString("id").equals(id)) {
					return c.getString("name") + " " + x.getString("name");
				}
			}
		}
		return "";
	}

	static boolean in(String value, String... ids) {
		if (value.isEmpty()) {
			return true;
		}
		for (String id : ids) {
			if (value.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** Products of the request's city (if any) that pass its area, category, age and keyword filters, sorted by "sort". */
	static List<JSONObject> products(Store s, Req r, String cate2) {
		String kw = r.s("keyword");
		if (!kw.isEmpty() && r.i("page", 1) == 1) {
			s.searches.put(kw, s.searches.containsKey(kw) ? s.searches.get(kw) + 1 : 1);
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : s.products.values()) {
			JSONObject v = s.vendorOf(p);
			String c = p.getString("cate"), age = r.s("age");
			String[] span = p.getString("age").split("-");
			if (in(r.s("city_id"), v.getString("city_id")) && in(r.s("business"), v.getString("district"), v.getString("business"))
					&& in(r.s("district"), v.getString("district")) && in(r.s("cate"), c, parentCate(s, c)) && in(cate2, c, parentCate(s, c))
					&& (age.isEmpty() || (Integer.parseInt(age.split("-")[0]) < Integer.parseInt(span[1])
							&& Integer.parseInt(age.split("-")[age.split("-").length - 1]) > Integer.parseInt(span[0])))
					&& (kw.isEmpty() || (p.getString("title") + p.getString("sub_title") + v.getString("name") + cateName(s, c)).contains(kw))) {
				l.add(p);
			}
		}
		final String sort = r.s("sort");
		l.sort((a, b) -> {
			int e = Boolean.compare(Store.expired(a), Store.expired(b));
			if (e != 0) {
				return e;
			}
			switch (sort) {
			case "1":
				return Double.compare(km(r, s.vendorOf(a)), km(r, s.vendorOf(b)));
			case "2":
				return Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price"));
			case "3":
				return Double.compare(b.getDoubleValue("price"), a.getDoubleValue("price"));
			case "4":
				return Double.compare(s.score(b), s.score(a));
			case "5":
				return b.getIntValue("apply") + s.sold(b.getIntValue("pid")) - a.getIntValue("apply") - s.sold(a.getIntValue("pid"));
			default:
				return b.getIntValue("is_hot") - a.getIntValue("is_hot");
			}
		});
		return l;
	}

	static double km(Req r, JSONObject v) {
		return Store.km(r.d("lat"), r.d("lng"), v.getDoubleValue("lat"), v.getDoubleValue("lng"));
	}

	static List<JSONObject> vendors(Store s, Req r) {
		String kw = r.s("keyword"), sort = r.p.containsKey("sortby") ? r.s("sortby") : r.s("sort");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject v : s.vendors.values()) {
			String c = v.getString("cate");
			if (in(r.s("city_id"), v.getString("city_id")) && in(r.s("district"), v.getString("district"))
					&& in(r.s("business"), v.getString("district"), v.getString("business")) && in(r.s("cate"), c, parentCate(s, c))
					&& (kw.isEmpty() || (v.getString("name") + v.getString("address") + cateName(s, c)).contains(kw))) {
				l.add(v);
			}
		}
		l.sort((a, b) -> "1".equals(sort) ? Double.compare(km(r, a), km(r, b))
				: "6".equals(sort) ? s.vendorComments(b) - s.vendorComments(a)
						: Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score")));
		return l;
	}

	static Object select2(Store s, Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if ("1".equals(r.s("type"))) {
			for (JSONObject v : Store.page(vendors(s, r), r)) {
				l.add(s.vcard(r, v));
			}
		} else if ("2".equals(r.s("type"))) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : s.posts) {
				JSONObject pr = s.products.get(p.getIntValue("pid"));
				if ((p.getString("content") + (pr == null ? "" : pr.getString("title"))).contains(r.s("keyword"))
						&& (pr == null || in(r.s("city_id"), s.vendorOf(pr).getString("city_id")))) {
					found.add(p);
				}
			}
			Store.newest(found);
			for (JSONObject p : Store.page(found, r)) {
				JSONObject j = s.post(r, p);
				j.put("title", j.getString("ptitle"));
				j.put("url", r.base + "h5/shai/" + p.getIntValue("sid") + ".html");
				l.add(j);
			}
		} else {
			l = cards(s, r, Store.page(products(s, r, ""), r));
		}
		return Store.listData(l);
	}

	// ---- home and discovery

	static Object front(Store s, Req r) {
		List<JSONObject> icons = new ArrayList<JSONObject>(), ads = new ArrayList<JSONObject>(), likes = new ArrayList<JSONObject>();
		for (JSONObject c : list(s.seed, "categories")) {
			for (JSONObject x : list(c, "children")) {
				icons.add(obj("title", x.getString("name"), "name", x.getString("name"), "image", r.img("c" + x.getString("id")), "para",
						x.getString("name"), "value", x.getString("id")));
			}
		}
		String city = r.s("city_id");
		for (JSONObject a : list(s.seed, "ads")) {
			JSONObject p = a.getIntValue("type") == 1 ? s.products.get(a.getIntValue("kid"))
					: a.getIntValue("type") == 2 ? s.products.get(s.postById(a.getIntValue("kid")).getIntValue("pid")) : null;
			if (p == null || in(city, s.vendorOf(p).getString("city_id"))) {
				JSONObject ad = (JSONObject) a.clone();
				ad.put("image", r.img("ad" + (ads.size() + 1)));
				ad.put("url", a.containsKey("url") ? r.base + a.getString("url") : "");
				ads.add(ad);
			}
		}
		List<JSONObject> ps = new ArrayList<JSONObject>(), vs = new ArrayList<JSONObject>();
		for (JSONObject p : products(s, r, "")) {
			if (!Store.expired(p)) {
				ps.add(s.card(r, p));
			}
		}
		for (JSONObject v : vendors(s, r)) {
			vs.add(s.vcard(r, v));
		}
		for (int i = 0; i < ps.size() || i / 2 < vs.size(); i++) {
			if (i < ps.size()) {
				likes.add(ps.get(i));
			}
			if (i % 2 == 1 && i / 2 < vs.size()) {
				likes.add(vs.get(i / 2));
			}
		}
		List<JSONObject> page = Store.page(likes, r);
		return obj("icons", icons, "ads", ads, "likes", page, "list", page);
	}

	static Object discovery(Store s, Req r) {
		List<JSONObject> ps = new ArrayList<JSONObject>(), posts = new ArrayList<JSONObject>(), l = new ArrayList<JSONObject>();
		for (JSONObject p : products(s, r, "")) {
			if (!Store.expired(p) && !list(p, "vouchers").isEmpty()) {
				ps.add(s.card(r, p));
			}
		}
		List<JSONObject> sorted = new ArrayList<JSONObject>(s.posts);
		Store.newest(sorted);
		for (JSONObject p : sorted) {
			JSONObject pr = s.products.get(p.getIntValue("pid"));
			if (pr != null && in(r.s("city_id"), s.vendorOf(pr).getString("city_id"))) {
				JSONObject j = s.post(r, p);
				j.put("title", pr.getString("title"));
				posts.add(j);
			}
		}
		for (int i = 0; i < Math.max(ps.size(), posts.size()); i++) {
			if (i < ps.size()) {
				l.add(ps.get(i));
			}
			if (i < posts.size()) {
				l.add(posts.get(i));
			}
		}
		return Store.listData(Store.page(l, r));
	}

	// ---- product and vendor pages

	static Object detail(Store s, Req r) {
		JSONObject p = s.product(r.i("pid", 0)), v = s.vendorOf(p), u = s.user(r);
		int pid = p.getIntValue("pid"), uid = u == null ? 0 : u.getIntValue("uid");
		if (!s.views.containsKey(uid)) {
			s.views.put(uid, new ArrayList<Integer>());
		}
		s.views.get(uid).remove((Integer) pid);
		s.views.get(uid).add(pid);
		JSONObject d = s.card(r, p);
		List<String> images = new ArrayList<String>();
		for (int i = 1; i <= p.getIntValue("images"); i++) {
			images.add(r.img("p" + pid + "_" + i) + "!w640");
		}
		boolean act = p.getIntValue("type") == 1;
		List<JSONObject> info = new ArrayList<JSONObject>(), other = new ArrayList<JSONObject>(), deps = new ArrayList<JSONObject>(),
				comments = new ArrayList<JSONObject>(), vouchers = new ArrayList<JSONObject>();
		info.add(obj("name", act ? "活动地点" : "上课地点", "value", v.getString("address"), "type", "1"));
		info.add(obj("name", "适合年龄", "value", p.getString("age") + "岁", "type", "0"));
		info.add(obj("name", act ? "活动时间" : "有效期", "value", p.getString("start_date") + "至" + p.getString("end_date"), "type", "0"));
		info.add(obj("name", "营业时间", "value", v.getString("hours"), "type", "0"));
		for (JSONObject vo : list(p, "vouchers")) {
			other.add(obj("type", "1", "other_buy_id", vo.getString("voucher_id"), "name", vo.getString("title")));
			vouchers.add(obj("voucher_id", vo.getString("voucher_id"), "original_price", vo.getDoubleValue("original_price"), "voucher_price",
					vo.getDoubleValue("voucher_price"), "title", vo.getString("title")));
		}
		for (JSONObject o : vendorProducts(s, v)) {
			if (o != p && other.size() < 4) {
				other.add(obj("type", "2", "other_buy_id", o.getString("pid"), "name", o.getString("title")));
			}
		}
		for (String date : act ? Store.dates(p) : new ArrayList<String>()) {
			int left = Math.max(0, p.getIntValue("inventory") - OrderApi.booked(s, pid, date));
			deps.add(obj("date", date, "price", p.getDoubleValue("price"), "cprice", p.getDoubleValue("cprice"), "has_cPrice",
					p.getDoubleValue("cprice") > 0 ? 1 : 0, "hasCPrice", p.getDoubleValue("cprice") > 0 ? 1 : 0, "inventory_a", left,
					"inventory_a_l", left, "inventory_c", left, "inventory_c_l", left));
		}
		List<JSONObject> ps = s.postsOf(pid);
		Store.newest(ps);
		for (JSONObject c : ps.subList(0, Math.min(3, ps.size()))) {
			comments.add(s.post(r, c));
		}
		d.putAll(obj("desc", p.getString("sub_title") + "。" + v.getString("desc"), "lat", v.getDoubleValue("lat"), "lng",
				v.getDoubleValue("lng"), "price", p.getDoubleValue("price"), "market_price", money(p.getDoubleValue("market_price")),
				"images", images, "product_info", info, "other_buy", other, "comments", comments, "dep_time", deps, "vouchers", vouchers,
				"shop_info", obj("vendor_id", v.getString("vid"), "vendor_title", v.getString("name"), "vendor_score",
						String.valueOf(Math.round(v.getDoubleValue("score"))), "vendor_comment_count", String.valueOf(s.vendorComments(v)),
						"vendor_address", v.getString("address"), "vendor_phone", v.getString("phone"), "vendor_lat", v.getString("lat"),
						"vendor_lng", v.getString("lng")),
				"product_expire", Store.expired(p) ? 1 : 0, "is_praise", s.praises.contains(uid + ":p" + pid) ? 1 : 0, "is_fav",
				u != null && s.favsOf(uid).contains(pid) ? 1 : 0, "web_url", r.productPage(pid), "share_url",
				r.productPage(pid), "phone", v.getString("phone"), "default_max_size", p.getIntValue("max"),
				"price_name", act ? obj("name1", "成人", "name2", "儿童") : obj("name1", "体验者", "name2", "")));
		return d;
	}

	static List<JSONObject> vendorProducts(Store s, JSONObject v) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : s.products.values()) {
			if (p.getIntValue("vid") == v.getIntValue("vid")) {
				l.add(p);
			}
		}
		return l;
	}

	static List<JSONObject> vendorPosts(Store s, JSONObject v) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : s.posts) {
			JSONObject pr = s.products.get(p.getIntValue("pid"));
			if (pr != null && pr.getIntValue("vid") == v.getIntValue("vid")) {
				l.add(p);
			}
		}
		Store.newest(l);
		return l;
	}

	static Object related(Store s, Req r) {
		JSONObject p = s.product(r.i("pid", 0));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.products.values()) {
			if (o != p && !Store.expired(o) && s.cityOf(o) == s.cityOf(p)
					&& (o.getIntValue("vid") == p.getIntValue("vid") || parentCate(s, o.getString("cate")).equals(parentCate(s, p.getString("cate"))))) {
				l.add(o);
			}
		}
		List<JSONObject> cs = cards(s, r, l);
		for (JSONObject c : cs) {
			c.put("img", c.get("image"));
			c.put("js_price", c.get("price"));
		}
		return Store.listData(cs);
	}

	static Object vendorDetail(Store s, Req r) {
		JSONObject v = s.vendor(r.i("vendor_id", 0));
		List<JSONObject> ps = new ArrayList<JSONObject>(), cs = new ArrayList<JSONObject>();
		for (JSONObject p : vendorProducts(s, v)) {
			JSONObject c = s.card(r, p);
			c.put("commentCount", s.postsOf(p.getIntValue("pid")).size());
			c.put("type", p.getIntValue("type") == 1 ? "活动" : "体验");
			ps.add(c);
		}
		List<JSONObject> posts = vendorPosts(s, v);
		for (JSONObject p : posts.subList(0, Math.min(3, posts.size()))) {
			cs.add(s.post(r, p));
		}
		JSONObject info = s.vcard(r, v);
		info.putAll(obj("contact", v.getString("contact") + " " + v.getString("phone"), "phone", v.getString("phone"), "score",
				v.getDoubleValue("score"), "lat", v.getDoubleValue("lat"), "lng", v.getDoubleValue("lng"), "desc", v.getString("desc")));
		return obj("vendor", info, "product", ps, "comments", cs);
	}

	// ---- business circles (商圈), ranks and shops of the other app version

	static String business(Store s, Req r) {
		String id = r.s("business_id");
		if (s.businessName(id).isEmpty()) {
			throw err(404, "商圈不存在");
		}
		return id;
	}

	static List<JSONObject> areaVendors(Store s, String bid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject v : s.vendors.values()) {
			if (bid.equals(v.getString("business"))) {
				l.add(v);
			}
		}
		return l;
	}

	static List<JSONObject> areaPosts(Store s, String bid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject v : areaVendors(s, bid)) {
			l.addAll(vendorPosts(s, v));
		}
		Store.newest(l);
		return l;
	}

	static Object circle(Store s, Req r) {
		String bid = business(s, r);
		JSONObject u = s.user(r);
		List<JSONObject> acts = new ArrayList<JSONObject>(), courses = new ArrayList<JSONObject>(), talk = new ArrayList<JSONObject>(),
				fans = new ArrayList<JSONObject>();
		for (JSONObject v : areaVendors(s, bid)) {
			for (JSONObject p : vendorProducts(s, v)) {
				JSONObject c = s.card(r, p);
				c.put("img", c.get("image"));
				(p.getIntValue("type") == 1 ? acts : courses).add(c);
			}
		}
		for (JSONObject p : areaPosts(s, bid)) {
			JSONObject j = s.post(r, p);
			talk.add(obj("uid", j.get("uid"), "name", j.get("nickname"), "img", j.get("avatar"), "content", j.get("content"), "is_v", "0"));
		}
		for (String f : s.follows) {
			if (f.endsWith(":b" + bid)) {
				JSONObject w = s.users.get(Integer.parseInt(f.split(":")[0]));
				fans.add(obj("uid", w.getIntValue("uid"), "name", w.getString("nickname"), "img", r.img(w.getString("avatar"))));
			}
		}
		JSONArray ranks = ((JSONObject) ranks(s, r)).getJSONArray("list");
		List<JSONObject> top = new ArrayList<JSONObject>();
		for (int i = 0; i < ranks.size(); i++) {
			JSONObject k = ranks.getJSONObject(i);
			top.add(obj("rank_id", k.get("rank_id"), "name", k.get("rank_name"), "img", r.img("rank" + i), "url", k.get("rank_url")));
		}
		return obj("business", obj("business_name", s.businessName(bid), "info", areaVendors(s, bid).size() + "家机构 · "
				+ (acts.size() + courses.size()) + "门课程", "img", r.img("b" + bid), "popularity", String.valueOf(fans.size()), "shop",
				String.valueOf(areaVendors(s, bid).size()), "product", String.valueOf(acts.size() + courses.size()), "comment",
				String.valueOf(talk.size()), "is_guanzhu", u != null && s.follows.contains(u.getIntValue("uid") + ":b" + bid) ? "1" : "0",
				"shop_jump", bid), "huodong", obj("total", acts.size(), "jump_id", bid, "list", acts), "rank",
				obj("total", top.size(), "list", top), "product", obj("jump_id", bid, "total", courses.size(), "list", courses), "comment",
				obj("total", talk.size(), "list", talk), "user", fans);
	}

	static JSONObject dianping(Store s, Req r, JSONObject post) {
		JSONObject j = s.post(r, post), p = s.products.get(post.getIntValue("pid")), v = s.vendorOf(p);
		return obj("dp_id", j.get("sid"), "comment", j.get("content"), "dp_type", "1", "shop_id", v.getString("vid"), "pid",
				j.getString("pid"), "zan_times", j.getString("praise_person"), "uname", j.get("nickname"), "head_img", j.get("avatar"),
				"shai_images", j.get("images"), "images", j.get("images"), "dp_num", j.getString("evaluate_person"), "prod_cap",
				p.getString("title"), "prod_img", r.cover(p.getIntValue("pid")), "prod_desc", p.getString("sub_title"),
				"market_price", money(p.getDoubleValue("market_price")), "juesheng_price", money(p.getDoubleValue("price")), "org_cap",
				v.getString("name"), "is_v", String.valueOf(v.getIntValue("is_v")), "intro", v.getString("desc"));
	}

	static Object ranks(Store s, Req r) {
		String bid = business(s, r);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String kind : new String[] { "score", "comment" }) {
			List<JSONObject> vs = areaVendors(s, bid);
			vs.sort("score".equals(kind) ? (a, b) -> Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score"))
					: (a, b) -> s.vendorComments(b) - s.vendorComments(a));
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject v : vs) {
				shops.add(obj("shop_id", v.getString("vid"), "title", v.getString("name"), "info", v.getString("address"), "img",
						r.img("v" + v.getIntValue("vid")), "score", v.getFloatValue("score")));
			}
			l.add(obj("rank_id", kind + "_" + bid, "rank_name", s.businessName(bid) + ("score".equals(kind) ? "评分榜" : "口碑榜"), "rank_url",
					r.base + "h5/rank/" + kind + "_" + bid + ".html", "shop_count", String.valueOf(shops.size()), "shop_list", shops));
		}
		return Store.listData(Store.page(l, r));
	}

	static JSONObject course(Store s, Req r, JSONObject p) {
		return obj("pid", p.getString("pid"), "img", r.cover(p.getIntValue("pid")), "title", p.getString("title"), "sub_title",
				p.getString("sub_title"), "market_price", money(p.getDoubleValue("market_price")), "js_price", money(p.getDoubleValue("price")),
				"juesheng_price", money(p.getDoubleValue("price")), "sale_num", String.valueOf(p.getIntValue("apply") + s.sold(p.getIntValue("pid"))));
	}

	static Object shop(Store s, Req r) {
		JSONObject v = s.vendor(r.i("shop_id", 0));
		JSONObject size = obj("small", "!small", "big", "!big", "square", "!square");
		List<String> imgs = new ArrayList<String>();
		List<JSONObject> ps = new ArrayList<JSONObject>(), cs = new ArrayList<JSONObject>(), rec = new ArrayList<JSONObject>();
		for (int i = 1; i <= 3; i++) {
			imgs.add(r.img("v" + v.getIntValue("vid") + "_" + i));
		}
		for (JSONObject p : vendorProducts(s, v)) {
			ps.add(course(s, r, p));
		}
		for (JSONObject p : vendorPosts(s, v)) {
			JSONObject j = s.post(r, p);
			j.put("comment_id", j.get("sid"));
			cs.add(j);
		}
		for (JSONObject o : s.vendors.values()) {
			if (o != v && o.getIntValue("city_id") == v.getIntValue("city_id") && rec.size() < 3) {
				rec.add(obj("shop_id", o.getString("vid"), "shop_name", o.getString("name"), "score", o.getString("score"), "business_name",
						s.businessName(o.getString("business")), "product_num", String.valueOf(vendorProducts(s, o).size()), "img",
						r.img("v" + o.getIntValue("vid"))));
			}
		}
		// StoreDetailActivity reads the shop's score as a whole number.
		return obj("shop", obj("shop_id", v.getString("vid"), "title", v.getString("name"), "score", String.valueOf(Math.round(v.getDoubleValue("score"))), "business_name",
				new String[] { s.businessName(v.getString("business")) }, "comment_num", String.valueOf(cs.size()), "cate_name",
				cateName(s, v.getString("cate")), "img", imgs, "img_num", String.valueOf(imgs.size()), "addr", v.getString("address"),
				"lat", v.getString("lat"), "lng", v.getString("lng"), "phone", new String[] { v.getString("phone") }, "share_url",
				r.base + "h5/shop/" + v.getIntValue("vid") + ".html", "imgSizeType", size), "product",
				obj("total", String.valueOf(ps.size()), "list", ps.subList(0, Math.min(4, ps.size()))), "comment",
				obj("total", String.valueOf(cs.size()), "list", cs.subList(0, Math.min(3, cs.size())), "imgSizeType", size), "vendor",
				obj("img", imgs, "feature", v.getJSONArray("features"), "desc", v.getString("desc"), "vendor_id_card_v", "1", "license_v",
						String.valueOf(v.getIntValue("is_v")), "js_v", String.valueOf(v.getIntValue("is_v")), "traffic",
						v.getString("traffic"), "business_time", v.getString("hours"), "imgSizeType", size), "recommand_info", rec);
	}

	static Object addShop(Store s, Req r) {
		if (r.s("shop_name").isEmpty() || r.s("detail_addr").isEmpty()) {
			throw err(400, "请填写机构名称和地址");
		}
		if (r.d("lat") == 0 && r.d("lng") == 0) {
			throw err(400, "请在地图上选择机构位置");
		}
		int city = 0;
		for (JSONObject c : list(s.seed, "cities")) {
			if ((r.s("city") + r.s("province")).contains(c.getString("name"))) {
				city = c.getIntValue("city_id");
			}
		}
		int vid = ++s.seq;
		s.vendors.put(vid, obj("vid", vid, "name", r.s("shop_name"), "city_id", city, "district", r.s("district"), "business", "", "cate", "",
				"lat", r.d("lat"), "lng", r.d("lng"), "address", r.s("province") + r.s("city") + r.s("district") + r.s("detail_addr"),
				"phone", "", "contact", "", "score", 0, "is_v", 0, "desc", "", "features", new JSONArray(), "hours", "", "traffic", ""));
		r.msg = "提交成功，我们会尽快审核";
		return obj("shop_id", vid);
	}

	/** The pages the app's web views open: product, post, shop and rank pages, and "about". */
	static String page(Store s, Req r) {
		String[] part = r.path.replace(".html", "").split("/");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
		try {
			if (part.length == 3 && "product".equals(part[1])) {
				JSONObject p = s.product(Integer.parseInt(part[2])), v = s.vendorOf(p);
				b.append("<h3>").append(p.getString("title")).append("</h3><p>").append(p.getString("sub_title")).append("</p><p>")
						.append(v.getString("name")).append("：").append(v.getString("desc")).append("</p><p>适合年龄：").append(p.getString("age"))
						.append("岁</p><p>地址：").append(v.getString("address")).append("</p>");
				for (int i = 1; i <= p.getIntValue("images"); i++) {
					b.append("<img width=\"100%\" src=\"").append(r.img("p" + p.getIntValue("pid") + "_" + i)).append("\"/>");
				}
				b.append("<p><a href=\"javascript:callServiceNum.telext('").append(v.getString("phone")).append("')\">电话咨询 ")
						.append(v.getString("phone")).append("</a></p>");
			} else if (part.length == 3 && "shai".equals(part[1])) {
				JSONObject j = s.post(r, s.postById(Integer.parseInt(part[2])));
				b.append("<h3>").append(j.getString("nickname")).append("</h3><p>").append(j.getString("content")).append("</p>");
				for (Object img : j.getJSONArray("images")) {
					b.append("<img width=\"100%\" src=\"").append(img).append("\"/>");
				}
			} else if (part.length == 3 && "shop".equals(part[1])) {
				JSONObject v = s.vendor(Integer.parseInt(part[2]));
				b.append("<h3>").append(v.getString("name")).append("</h3><p>").append(v.getString("desc")).append("</p>");
			} else if (part.length == 3 && "rank".equals(part[1])) {
				b.append("<h3>排行榜</h3>");
				for (JSONObject v : areaVendors(s, part[2].replaceAll("^\\w+_", ""))) {
					b.append("<p>").append(v.getString("name")).append(" ").append(v.getString("score")).append("分</p>");
				}
			} else if (part.length == 2 && "about".equals(part[1])) {
				b.append("<h3>决胜熊孩子</h3><p>发现身边的亲子活动与体验课程。</p>");
			} else {
				return null;
			}
		} catch (BackendServer.ApiError | NumberFormatException e) {
			return null;
		}
		return b.append("</body></html>").toString();
	}
}

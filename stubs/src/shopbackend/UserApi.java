package shopbackend;

import static shopbackend.Store.err;
import static shopbackend.Store.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopbackend.BackendServer.Api;
import shopbackend.BackendServer.Req;

/** Accounts, profile, coins, notices, feedback and the app's own housekeeping paths. */
class UserApi {

	static void register(Map<String, Api> m) {
		m.put("send_mobile_code.json", UserApi::sendCode);
		m.put("reg.json", UserApi::reg);
		m.put("login.json", UserApi::login);
		m.put("user/r.json", (s, r) -> person(r, s.need(r)));
		m.put("user/u.json", UserApi::update);
		m.put("upload.json", UserApi::upload);
		m.put("user/update_pwd.json", UserApi::updatePwd);
		m.put("user/reset_pwd.json", UserApi::resetPwd);
		m.put("user/phone/u.json", UserApi::changePhone);
		m.put("user/coin/r.json", UserApi::coin);
		m.put("user/coin/rs.json", UserApi::coinList);
		m.put("notice/new.json", UserApi::notices);
		m.put("notice/d.json", UserApi::deleteNotice);
		m.put("feedback/c.json", (s, r) -> {
			if (r.s("content").isEmpty()) {
				throw err(400, "反馈内容不能为空");
			}
			JSONObject u = s.user(r);
			s.feedback.add(obj("uid", u == null ? 0 : u.getIntValue("uid"), "content", r.s("content"), "t", Store.now()));
			r.msg = "感谢您的反馈";
			return null;
		});
		m.put("checkUpdate.json", (s, r) -> {
			JSONObject v = (JSONObject) s.seed.getJSONObject("version").clone();
			v.put("apkUrl", r.base + v.getString("apkUrl"));
			return v;
		});
		m.put("statistics.json", (s, r) -> {
			s.stats.add(new JSONObject(new java.util.HashMap<String, Object>(r.p)));
			return null;
		});
	}

	static Object sendCode(Store s, Req r) {
		String phone = r.s("phone");
		Store.checkPhone(phone);
		String code = s.digits(6);
		s.codes.put(phone, code);
		r.msg = "验证码已发送：" + code;
		return null;
	}

	static Object reg(Store s, Req r) {
		String phone = r.s("phone");
		Store.checkPhone(phone);
		if (s.byPhone(phone) != null) {
			throw err(400, "该手机号已注册");
		}
		if (r.s("pwd").length() < 6) {
			throw err(400, "密码不能少于6位");
		}
		s.checkCode(phone, r.s("code"));
		JSONObject u = s.newUser(phone, r.s("pwd"));
		u.put("sex", r.i("sex", 0));
		u.put("birthday", r.s("birthday"));
		for (JSONObject i : s.invites) {
			if (i.getString("phone").equals(phone) && !i.getBooleanValue("rewarded")) {
				i.put("rewarded", true);
				s.coin(s.users.get(i.getIntValue("uid")), OrderApi.INVITE_COIN, "邀请奖励", "好友" + i.getString("name") + "已注册", Store.now());
				s.notice(i.getIntValue("uid"), "您邀请的好友" + i.getString("name") + "已注册，获得" + OrderApi.INVITE_COIN + "金豆。");
			}
		}
		s.login(r, u);
		r.msg = "注册成功";
		return null;
	}

	static Object login(Store s, Req r) {
		JSONObject u = s.byPhone(r.s("account"));
		if (r.s("account").isEmpty() || r.s("pwd").isEmpty()) {
			throw err(400, "请输入账号和密码");
		}
		if (u == null || !u.getString("pwd").equals(r.s("pwd"))) {
			throw err(400, "账号或密码错误");
		}
		s.login(r, u);
		r.msg = "登录成功";
		return null;
	}

	static JSONObject person(Req r, JSONObject u) {
		int sex = u.getIntValue("sex");
		return obj("uid", u.getIntValue("uid"), "phone", u.getString("phone"), "nickname", u.getString("nickname"), "avatar",
				r.img(u.getString("avatar")), "sex", sex == 1 ? "男" : sex == 2 ? "女" : "", "birthday", u.getString("birthday"), "coin",
				u.getIntValue("coin"));
	}

	static Object update(Store s, Req r) {
		JSONObject u = s.need(r);
		String param = r.s("param"), value = r.s("value");
		if ("nickname".equals(param)) {
			if (value.isEmpty() || value.length() > 16) {
				throw err(400, "昵称长度为1-16个字");
			}
			u.put("nickname", value);
		} else if ("sex".equals(param)) {
			if (!value.matches("[12]")) {
				throw err(400, "性别参数错误");
			}
			u.put("sex", Integer.parseInt(value));
		} else if ("birthday".equals(param)) {
			if (!value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				throw err(400, "日期格式错误");
			}
			u.put("birthday", value);
		} else {
			throw err(400, "不支持修改该项");
		}
		r.msg = "修改成功";
		return null;
	}

	static Object upload(Store s, Req r) {
		JSONObject u = s.need(r);
		List<byte[]> f = r.files.get("image");
		if (f == null || f.isEmpty() || f.get(0).length == 0) {
			throw err(400, "请选择图片");
		}
		String name = s.upload(f.get(0));
		u.put("avatar", name);
		r.msg = "上传成功";
		return obj("avatar", r.img(name));
	}

	static void checkNewPwd(String pwd, String confirm) {
		if (pwd.length() < 6) {
			throw err(400, "密码不能少于6位");
		}
		if (!pwd.equals(confirm)) {
			throw err(400, "两次输入的密码不一致");
		}
	}

	static Object updatePwd(Store s, Req r) {
		JSONObject u = s.need(r);
		if (!u.getString("pwd").equals(r.s("pwd"))) {
			throw err(400, "原密码错误");
		}
		checkNewPwd(r.s("new_pwd"), r.s("confirm_pwd"));
		u.put("pwd", r.s("new_pwd"));
		r.msg = "密码修改成功";
		return null;
	}

	static Object resetPwd(Store s, Req r) {
		JSONObject u = s.byPhone(r.s("phone"));
		if (u == null) {
			throw err(400, "该手机号未注册");
		}
		checkNewPwd(r.s("pwd"), r.s("confirm_pwd"));
		s.checkCode(r.s("phone"), r.p.containsKey("code") ? r.s("code") : r.s("string"));
		u.put("pwd", r.s("pwd"));
		r.msg = "密码重置成功";
		return null;
	}

	static Object changePhone(Store s, Req r) {
		JSONObject u = s.need(r);
		String phone = r.s("phone");
		Store.checkPhone(phone);
		if (s.byPhone(phone) != null) {
			throw err(400, "该手机号已被使用");
		}
		if (!r.s("old_code").equals(s.codes.get(u.getString("phone")))) {
			throw err(400, "原手机验证码错误");
		}
		s.checkCode(phone, r.s("code"));
		s.codes.remove(u.getString("phone"));
		u.put("phone", phone);
		s.login(r, u);
		r.msg = "修改成功";
		return null;
	}

	static Object coin(Store s, Req r) {
		JSONObject u = s.need(r);
		long income = 0, payment = 0;
		for (JSONObject c : s.coins) {
			if (c.getIntValue("uid") == u.getIntValue("uid")) {
				if (c.getIntValue("source") == 1) {
					income += c.getIntValue("coin");
				} else {
					payment += c.getIntValue("coin");
				}
			}
		}
		return obj("total_coin", u.getIntValue("coin"), "income", income, "payment", payment);
	}

	static Object coinList(Store s, Req r) {
		JSONObject u = s.need(r);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : s.coins) {
			if (c.getIntValue("uid") == u.getIntValue("uid") && c.getIntValue("source") == r.i("source", 1)) {
				l.add(c);
			}
		}
		Store.newest(l);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : Store.page(l, r)) {
			out.add(obj("rid", c.getIntValue("rid"), "coin", c.getIntValue("coin"), "reason",
					c.getString("reason"), "desc", c.getString("desc"), "date", Store.fmt(c.getLongValue("t"), "yyyy-MM-dd"), "time",
					Store.fmt(c.getLongValue("t"), "HH:mm")));
		}
		return obj("total_coin", u.getIntValue("coin"), "list", out);
	}

	static Object notices(Store s, Req r) {
		JSONObject u = s.need(r);
		long last = "old".equals(r.s("type")) ? Long.parseLong("0" + r.s("last_id").replaceAll("\\D", "")) : Long.MAX_VALUE;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = s.notices.size() - 1; i >= 0 && out.size() < Store.PAGE; i--) {
			JSONObject n = s.notices.get(i);
			if (n.getIntValue("uid") == u.getIntValue("uid") && n.getLongValue("nid") < last) {
				out.add(obj("nid", n.getLongValue("nid"), "title", "系统消息", "content", n.getString("content"), "date",
						Store.fmt(n.getLongValue("t"), "yyyy-MM-dd"), "time", Store.fmt(n.getLongValue("t"), "HH:mm")));
			}
		}
		return Store.listData(out);
	}

	static Object deleteNotice(Store s, Req r) {
		JSONObject u = s.need(r);
		for (JSONObject n : s.notices) {
			if (n.getIntValue("uid") == u.getIntValue("uid") && n.getString("nid").equals(r.s("id"))) {
				s.notices.remove(n);
				r.msg = "删除成功";
				return null;
			}
		}
		throw err(404, "消息不存在");
	}
}

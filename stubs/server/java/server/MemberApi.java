// Backend stand-in, member area: public key, register, login (token), profile, daily sign-in.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class MemberApi {

	public static void register(BackendServer s) {
		s.on("/app/common/public_key.action", q -> obj("status", "0", "pk", q.store.publicKey()));
		s.on("/app/register.action", MemberApi::registerRsa);
		s.on("/app/members/loginkylin.action", MemberApi::login);
		s.on("/app/member/edit.action", MemberApi::edit);
		s.on("/app/member/sign/status.action", MemberApi::signStatus);
		s.on("/app/member/sign.action", MemberApi::sign);
		s.on("/app/member/sign/detail.action", MemberApi::signDetail);
	}

	static JSONObject byMobile(Store st, String mobile) {
		for (JSONObject m : st.all("members")) {
			if (mobile != null && (mobile.equals(m.getString("mobile")) || mobile.equals(m.getString("username")))) {
				return m;
			}
		}
		return null;
	}

	/** JSON body {username, password (RSA with the public key), captcha, captchaId}. */
	static Object registerRsa(BackendServer.Req q) throws Exception {
		String mobile = q.get("username");
		if (mobile == null || mobile.isEmpty()) {
			return fail("false", "手机号不能为空！");
		}
		if (byMobile(q.store, mobile) != null) {
			return fail("false", "该手机号已注册");
		}
		q.store.add("members", obj("mobile", mobile, "username", mobile, "nickname", mobile, "password", q.store.decrypt(q.get("password")), "gender", "", "area", ""));
		return fail("true", "注册成功");
	}

	/** mobile (or user name) + passd (MD5 of the password): res = LoginInfo with a new token. */
	static Object login(BackendServer.Req q) throws Exception {
		if (q.get(null, "mobile") == null) {
			return obj("status", "1", "message", "手机号不能为空！", "pk", q.store.publicKey());
		}
		JSONObject m = byMobile(q.store, q.get("mobile"));
		if (m == null || !Store.md5(m.getString("password")).equalsIgnoreCase(q.get("", "passd"))) {
			return fail("1", "手机号或密码错误");
		}
		return ok(obj("token", q.store.login(m), "memberid", m.getString("id"), "membermobile", m.getString("mobile"),
				"memberusername", m.getString("username"), "memberlogo", q.store.img(m.getString("logo")), "gender", m.getString("gender"),
				"signDate", last(signs(m))));
	}

	/** Profile of memberid (default: the token's member): res = [WeddingUserInfo]. */
	static Object edit(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject m = q.store.find("members", q.get(me.getString("id"), "memberid"));
		if (m == null) {
			return fail("1", "会员不存在");
		}
		JSONObject u = (JSONObject) m.clone();
		u.remove("password");
		u.remove("signs");
		u.put("logo", q.store.img(m.getString("logo")));
		u.put("logoBackgroupPic", q.store.img(m.getString("logoBackgroupPic")));
		JSONArray signs = signs(m);
		u.put("ifTodaySign", Store.today().equals(last(signs)) ? "0" : "1");
		u.put("signCount", String.valueOf(running(signs)));
		u.put("signAllCount", String.valueOf(signs.size()));
		u.put("signDate", last(signs));
		int unread = 0;
		for (JSONObject msg : q.store.all("messages")) {
			if (m.getString("id").equals(msg.getString("memberid")) && !msg.getBooleanValue("read")) {
				unread++;
			}
		}
		u.put("messagecount", String.valueOf(unread));
		JSONArray res = new JSONArray();
		res.add(u);
		return ok(res);
	}

	/** status "true" when the token's member signed today, else "false". */
	static Object signStatus(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		return obj("status", Store.today().equals(last(signs(m))) ? "true" : "false");
	}

	/** Signs the token's member in for today: status "0", res = {date, count, allcount}. */
	static Object sign(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONArray signs = signs(m);
		if (Store.today().equals(last(signs))) {
			return fail("1", "今天已签到");
		}
		signs.add(Store.today());
		return obj("status", "0", "message", "签到成功", "res", detail(signs));
	}

	/** status "true" (signed today) or "false", res = {count (days in a row), allcount, date (last)}. */
	static Object signDetail(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONArray signs = signs(m);
		return obj("status", Store.today().equals(last(signs)) ? "true" : "false", "res", detail(signs));
	}

	static JSONObject detail(JSONArray signs) {
		return obj("count", String.valueOf(running(signs)), "allcount", String.valueOf(signs.size()), "date", last(signs));
	}

	/** The member's sign-in dates (yyyy-MM-dd, oldest first). */
	static JSONArray signs(JSONObject m) {
		if (m.getJSONArray("signs") == null) {
			m.put("signs", new JSONArray());
		}
		return m.getJSONArray("signs");
	}

	static String last(JSONArray signs) {
		return signs.isEmpty() ? "" : signs.getString(signs.size() - 1);
	}

	/** Days signed in a row up to the last sign-in. */
	static int running(JSONArray signs) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		int n = 0;
		try {
			for (int i = signs.size() - 1; i >= 0; i--, n++) {
				Date d = f.parse(signs.getString(i));
				if (i < signs.size() - 1 && !f.format(new Date(d.getTime() + 36L * 3600 * 1000)).equals(signs.getString(i + 1))) {
					break;
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return n;
	}
}

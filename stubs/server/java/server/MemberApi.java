// Backend stand-in, member area: public key, codes, register, login (token, third-party binding),
// passwords, profile, daily sign-in and credits, wallet (history, withdrawals, unpaid recharges),
// protocol texts.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class MemberApi {

	public static void register(BackendServer s) {
		s.on("/app/common/public_key.action", q -> obj("status", "0", "pk", q.store.publicKey()));
		s.on("/app/common/text/captcha.action", MemberApi::captcha);
		s.on("/app/sendsms.action", MemberApi::sendSms);
		s.on("/app/register.action", MemberApi::registerRsa);
		s.on("/app/registerkylin.action", MemberApi::registerSms);
		s.on("/app/members/loginkylin.action", MemberApi::login);
		s.on("/app/members/thirdlogin.action", MemberApi::thirdLogin);
		s.on("/app/members/bindmobile.action", MemberApi::bindMobile);
		s.on("/app/findMemberPwd.action", MemberApi::findPassword);
		s.on("/app/member/password/forgot/update.action", MemberApi::forgotPassword);
		s.on("/app/resetMemberPwd.action", MemberApi::resetPassword);
		s.on("/app/member/password/update.action", MemberApi::updatePassword);
		s.on("/app/member/edit.action", MemberApi::edit);
		s.on("/app/member/getmemberinfor.action", MemberApi::edit);
		s.on("/app/member/update.action", MemberApi::update);
		s.on("/app/member/sign/status.action", MemberApi::signStatus);
		s.on("/app/member/sign.action", MemberApi::sign);
		s.on("/app/member/sign/detail.action", MemberApi::signDetail);
		s.on("/app/member/signlistmy.action", MemberApi::credits);
		s.on("/app/membermoneyhis/list.action", MemberApi::moneyHistory);
		s.on("/app/membermoneyexport/create.action", MemberApi::withdraw);
		s.on("/app/membermoneyexport/list.action", MemberApi::withdrawals);
		s.on("/app/membermoneyexport/cancel.action", MemberApi::cancelWithdrawal);
		s.on("/zhifubaopay/recharge.action", q -> recharge(q, "支付宝"));
		s.on("/weixinpay/recharge.action", q -> recharge(q, "微信支付"));
		s.on("/unionPayKylin/recharge.action", q -> recharge(q, "银联"));
		s.on("/app/companyprotocol/keycode.action", MemberApi::protocol);
	}

	static JSONObject byMobile(Store st, String mobile) {
		for (JSONObject m : st.all("members")) {
			if (mobile != null && (mobile.equals(m.getString("mobile")) || mobile.equals(m.getString("username")))) {
				return m;
			}
		}
		return null;
	}

	static JSONObject newMember(Store st, String mobile) {
		return st.add("members", obj("mobile", mobile, "username", mobile, "nickname", mobile, "gender", "", "area", "", "useBalance", 0.0));
	}

	/** The MD5 of the member's password, as the app sends it (null while the member has none). */
	static String passd(JSONObject m) throws Exception {
		return m.containsKey("passd") ? m.getString("passd") : m.getString("password") == null ? null : Store.md5(m.getString("password"));
	}

	static void setPassd(JSONObject m, String md5) {
		m.remove("password");
		m.put("passd", md5);
	}

	/** Issues a code (kept in "codes", where a test reads it, as the text message would bring it). */
	static JSONObject issueCode(Store st, String mobile, String purpose) {
		return st.add("codes", obj("mobile", mobile, "purpose", purpose, "code", String.format("%06d", new Random().nextInt(1000000))));
	}

	/** True (and the code used up) when code was issued to mobile for purpose, under captchaId when given. */
	static boolean takeCode(Store st, String captchaId, String mobile, String purpose, String code) {
		for (JSONObject c : st.all("codes")) {
			if ((captchaId == null || captchaId.equals(c.getString("id"))) && c.getString("mobile").equals(mobile)
					&& purpose.equals(c.getString("purpose")) && c.getString("code").equals(code)) {
				st.list("codes").remove(c);
				return true;
			}
		}
		return false;
	}

	/** mobile: status "true", captchaId and the code sent to the mobile. */
	static Object captcha(BackendServer.Req q) {
		if (q.get(null, "mobile") == null) {
			return fail("false", "手机号不能为空！");
		}
		return obj("status", "true", "message", "验证码已发送", "captchaId", issueCode(q.store, q.get("mobile"), "captcha").getString("id"));
	}

	/** mobile, type (1 register, 2 forgotten password, 3 third-party binding): status "0". */
	static Object sendSms(BackendServer.Req q) {
		if (q.get(null, "mobile") == null) {
			return fail("1", "请输入手机号码");
		}
		issueCode(q.store, q.get("mobile"), "sms" + q.get("type"));
		return obj("status", "0", "message", "验证码已发送");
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
		if (!takeCode(q.store, q.get("", "captchaId"), mobile, "captcha", q.get("captcha"))) {
			return fail("false", "验证码错误");
		}
		newMember(q.store, mobile).put("password", q.store.decrypt(q.get("password")));
		return fail("true", "注册成功");
	}

	/** smscode, mobile, passd (MD5): res = {member: {id, mobile, username, token}}. */
	static Object registerSms(BackendServer.Req q) {
		String mobile = q.get("mobile");
		if (byMobile(q.store, mobile) != null) {
			return fail("1", "该手机号已注册");
		}
		if (!takeCode(q.store, null, mobile, "sms1", q.get("smscode"))) {
			return fail("1", "验证码错误");
		}
		JSONObject m = newMember(q.store, mobile);
		setPassd(m, q.get("passd"));
		return ok(obj("member", obj("id", m.getString("id"), "mobile", mobile, "username", mobile, "token", q.store.login(m))));
	}

	/** mobile (or user name) + passd (MD5 of the password): res = LoginInfo with a new token. */
	static Object login(BackendServer.Req q) throws Exception {
		if (q.get(null, "mobile") == null) {
			return obj("status", "1", "message", "手机号不能为空！", "pk", q.store.publicKey());
		}
		JSONObject m = byMobile(q.store, q.get("mobile"));
		if (m == null || !q.get("", "passd").equalsIgnoreCase(passd(m))) {
			return fail("1", "手机号或密码错误");
		}
		return loginInfo(q.store, m);
	}

	static JSONObject loginInfo(Store st, JSONObject m) {
		return ok(obj("token", st.login(m), "memberid", m.getString("id"), "membermobile", m.getString("mobile"),
				"memberusername", m.getString("username"), "memberlogo", st.img(m.getString("logo")), "gender", m.getString("gender"),
				"signDate", last(signs(m))));
	}

	/** openid + logintype (1 QQ, 2 WeChat, 3 Weibo): status "0" with LoginInfo when bound, "1" when not. */
	static Object thirdLogin(BackendServer.Req q) {
		for (JSONObject m : q.store.all("members")) {
			if (q.get("", "openid").equals(m.getString("openid" + q.get("logintype")))) {
				return loginInfo(q.store, m);
			}
		}
		return fail("1", "请绑定手机号");
	}

	/** openid, logintype, mobile, smscode: binds the openid to the mobile's member (a new one if none). */
	static Object bindMobile(BackendServer.Req q) {
		String mobile = q.get("mobile");
		if (!takeCode(q.store, null, mobile, "sms3", q.get("smscode"))) {
			return fail("1", "验证码错误");
		}
		JSONObject m = byMobile(q.store, mobile);
		if (m == null) {
			m = newMember(q.store, mobile);
		}
		m.put("openid" + q.get("logintype"), q.get("openid"));
		return loginInfo(q.store, m);
	}

	/** smscode, mobile, password (MD5): status "0". */
	static Object findPassword(BackendServer.Req q) {
		JSONObject m = byMobile(q.store, q.get("mobile"));
		if (m == null) {
			return fail("1", "该手机号未注册");
		}
		if (!takeCode(q.store, null, q.get("mobile"), "sms2", q.get("smscode"))) {
			return fail("1", "验证码错误");
		}
		setPassd(m, q.get("password"));
		return fail("0", "密码已重新设定");
	}

	/** username, password, captcha, captchaId: status "true". */
	static Object forgotPassword(BackendServer.Req q) throws Exception {
		JSONObject m = byMobile(q.store, q.get("username"));
		if (m == null) {
			return fail("false", "该手机号未注册");
		}
		if (!takeCode(q.store, q.get("", "captchaId"), q.get("username"), "captcha", q.get("captcha"))) {
			return fail("false", "验证码错误");
		}
		setPassd(m, Store.md5(q.get("password")));
		return fail("true", "密码修改成功");
	}

	/** memberid, oldpassword and newpassword (MD5): status "0". */
	static Object resetPassword(BackendServer.Req q) throws Exception {
		JSONObject m = q.store.find("members", q.get("memberid"));
		if (m == null || !q.get("", "oldpassword").equalsIgnoreCase(passd(m))) {
			return fail("1", "原密码错误");
		}
		setPassd(m, q.get("newpassword"));
		return fail("0", "密码修改成功");
	}

	/** The token's member: currentPassword, password: status "true". */
	static Object updatePassword(BackendServer.Req q) throws Exception {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		if (!Store.md5(q.get("", "currentPassword")).equalsIgnoreCase(passd(m))) {
			return fail("false", "原密码错误");
		}
		setPassd(m, Store.md5(q.get("password")));
		return fail("true", "密码修改成功");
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
		JSONArray res = new JSONArray();
		res.add(profile(q.store, m));
		return ok(res);
	}

	/** The token's member changes nickname (or name), motto, personinfor, gender, wedding1, logo (an uploaded file): res = WeddingUserInfo. */
	static Object update(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		if (q.get(null, "nickname", "name") != null) {
			m.put("nickname", q.get(null, "nickname", "name"));
		}
		for (String k : new String[] {"motto", "personinfor", "gender"}) {
			if (q.get(k) != null) {
				m.put(k, q.get(k));
			}
		}
		if (q.get(null, "wedding1") != null) {
			m.put("wedding", q.get("wedding1"));
			m.put("wedding_time", q.get("wedding1"));
		}
		if (!q.files.isEmpty()) {
			m.put("logo", q.files.get(0).replaceAll("\\.[^.]*$", ""));
		}
		return ok(profile(q.store, m));
	}

	static JSONObject profile(Store st, JSONObject m) {
		JSONObject u = (JSONObject) m.clone();
		u.remove("password");
		u.remove("passd");
		u.remove("signs");
		u.put("logo", st.img(m.getString("logo")));
		u.put("logoBackgroupPic", st.img(m.getString("logoBackgroupPic")));
		JSONArray signs = signs(m);
		u.put("ifTodaySign", Store.today().equals(last(signs)) ? "0" : "1");
		u.put("signCount", String.valueOf(running(signs)));
		u.put("signAllCount", String.valueOf(signs.size()));
		u.put("signDate", last(signs));
		int unread = 0;
		for (JSONObject msg : st.all("messages")) {
			if (m.getString("id").equals(msg.getString("memberid")) && !msg.getBooleanValue("read")) {
				unread++;
			}
		}
		u.put("messagecount", String.valueOf(unread));
		// "0": the member has applied to be a seller (the status list), else "1" (the application page).
		u.put("issq", mine(st, "applies", m).isEmpty() ? "1" : "0");
		return u;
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
		q.store.add("scores", obj("memberid", m.getString("id"), "createdt", now(), "amout", "5", "scoretype", "签到"));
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

	/** The token's member's credits, newest first: res = {amouttotal, yesterday_amout, days, scorelist (a page)}. */
	static Object credits(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		int total = 0, before = 0;
		List<JSONObject> mine = mine(q.store, "scores", m);
		for (JSONObject s : mine) {
			total += s.getIntValue("amout");
			before += s.getString("createdt").startsWith(yesterday) ? s.getIntValue("amout") : 0;
		}
		return ok(obj("amouttotal", String.valueOf(total), "yesterday_amout", String.valueOf(before), "days", String.valueOf(running(signs(m))),
				"scorelist", Store.page(mine, q)));
	}

	/** The records of a collection that belong to the member, newest first. */
	static List<JSONObject> mine(Store st, String name, JSONObject m) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : st.all(name)) {
			if (m.getString("id").equals(o.getString("memberid"))) {
				l.add(0, o);
			}
		}
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The token's member's wallet: res = {member: {money}, moneylist (a page, newest first)}. */
	static Object moneyHistory(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		return ok(obj("member", obj("money", m.getDoubleValue("useBalance")), "moneylist", Store.page(mine(q.store, "moneyhis", m), q)));
	}

	/** Changes the member's balance by amount and writes the line of the wallet's history. */
	static void money(Store st, JSONObject m, BigDecimal amount, String label) {
		m.put("useBalance", BigDecimal.valueOf(m.getDoubleValue("useBalance")).add(amount).doubleValue());
		st.add("moneyhis", obj("memberid", m.getString("id"), "amount", (amount.signum() > 0 ? "+" : "") + amount.setScale(2),
				"moneytypeLabel", label, "createdt", now()));
	}

	/** export_account, export_count (not above the balance), exporttype: the amount leaves the balance. */
	static Object withdraw(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(q.get("export_count"));
		} catch (Exception e) {
			return fail("1", "请输入提现金额！");
		}
		if (amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(m.getDoubleValue("useBalance"))) > 0) {
			return fail("1", "提现金额必须小于钱包余额！");
		}
		q.store.add("exports", obj("memberid", m.getString("id"), "export_account", q.get("export_account"), "export_count", q.get("export_count"),
				"exporttype", q.get("exporttype"), "createdt", now()));
		money(q.store, m, amount.negate(), "提现");
		return fail("0", "提交提现申请成功");
	}

	/** The token's member's withdrawals, newest first: res = [OutAccountInfo] (a page). */
	static Object withdrawals(BackendServer.Req q) {
		JSONObject m = q.member();
		return m == null ? needLogin() : ok(Store.page(mine(q.store, "exports", m), q));
	}

	/** id of one of the member's withdrawals: it is dropped and the amount goes back to the balance. */
	static Object cancelWithdrawal(BackendServer.Req q) {
		JSONObject m = q.member();
		if (m == null) {
			return needLogin();
		}
		JSONObject e = q.store.owned("exports", q.get("id"), m);
		if (e == null) {
			return fail("1", "提现申请不存在");
		}
		q.store.list("exports").remove(e);
		money(q.store, m, new BigDecimal(e.getString("export_count")), "提现取消");
		return fail("0", "已取消");
	}

	/** money, memberId: a recharge record the payment leaves unpaid; res = PayResult {sn, paymethod, paymoney}. */
	static Object recharge(BackendServer.Req q, String method) {
		JSONObject r = q.store.add("recharges", obj("memberid", q.get("memberId"), "paymoney", q.get("money"), "paymethod", method, "paid", false));
		r.put("sn", "R" + r.getString("id"));
		return ok(obj("sn", r.getString("sn"), "paymethod", method, "paymoney", q.get("money")));
	}

	/** keycode: res = the text {content, and for ABOUTAPP parameter1, parameter2 and the share fields}. */
	static Object protocol(BackendServer.Req q) {
		for (JSONObject p : q.store.all("protocols")) {
			if (p.getString("keycode").equals(q.get("keycode"))) {
				return ok(p);
			}
		}
		return fail("1", "没有该内容");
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

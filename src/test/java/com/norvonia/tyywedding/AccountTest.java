/*
 * Drives the app's account screens under Robolectric against the test server's store, acting as a
 * user does: typing into fields, clicking views, and following each screen to the next one it
 * starts. Each test reads the outcome three ways: from toasts and view texts, from whether an
 * activity finishes or what result it returns, and from the records in server.store() such as
 * codes, members, recharges and exports. The code and member lookups scan a whole collection by
 * mobile. The helpers login, mePage and bind bundle multi-step flows that several tests reuse.
 * Both login and bind leave WeddingApplication holding a token, and later screens and store
 * lookups by token depend on it, so tests that act as a member log in first.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.ui.ChangeNickNameActivity;
import com.norvonia.tyywedding.ui.ChangePasswordActivity;
import com.norvonia.tyywedding.ui.Change_loginpwdActivity;
import com.norvonia.tyywedding.ui.Edit_personInfoActivity;
import com.norvonia.tyywedding.ui.EnterAccountActivity;
import com.norvonia.tyywedding.ui.FindBackChange_pwdActivity;
import com.norvonia.tyywedding.ui.Login_registmainActivity;
import com.norvonia.tyywedding.ui.MyCreditsActivity;
import com.norvonia.tyywedding.ui.MyOrderActivity;
import com.norvonia.tyywedding.ui.MyPersonActivity;
import com.norvonia.tyywedding.ui.OutAccountActivity;
import com.norvonia.tyywedding.ui.OutAccountListActivity;
import com.norvonia.tyywedding.ui.PayConfimActivity;
import com.norvonia.tyywedding.ui.QianDaoInfoActivity;
import com.norvonia.tyywedding.ui.RegistActivity;
import com.norvonia.tyywedding.ui.RegistGetCoadActivity;
import com.norvonia.tyywedding.ui.SettingActivity;
import com.norvonia.tyywedding.ui.ThirdBindActivity;
import com.norvonia.tyywedding.ui.UserRegistActivity;
import com.norvonia.tyywedding.ui.WalletActivity;
import com.norvonia.tyywedding.ui.WeiXinPayExitActivity;
import com.norvonia.tyywedding.wxapi.LoginActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import server.Store;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Account jobs: register, log in, third-party login, passwords, log out, the "me" page, profile, sign-in and credits, wallet, protocol texts. */
public class AccountTest extends AppTest {

	/**
	 * Reads the text of the view with that id under v. The cast requires a TextView or a subclass
	 * such as EditText, so any other view type throws ClassCastException, and an id missing from v
	 * gives a NullPointerException.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The code the backend sent to the mobile last (what the text message brings). */
	JSONObject code(String mobile) {
		// The loop keeps overwriting last instead of returning at the first match, so when several
		// codes went to one mobile the newest in store order wins. The result is null when none
		// was sent, which is why callers wait for a non-null code before reading its fields.
		JSONObject last = null;
		for (JSONObject c : server.store().all("codes")) {
			if (mobile.equals(c.getString("mobile"))) {
				last = c;
			}
		}
		return last;
	}

	JSONObject member(String mobile) {
		// Returns the first member whose mobile matches, or null when there is none. Tests rely on
		// that null to prove a refused registration created no record.
		for (JSONObject m : server.store().all("members")) {
			if (mobile.equals(m.getString("mobile"))) {
				return m;
			}
		}
		return null;
	}

	/** Logs in on the login screen and returns it: finishing when logged in, else showing why not. */
	static LoginActivity login(String mobile, String password) throws Exception {
		// A fresh LoginActivity on every call, so repeated logins within one test never share
		// field contents or a finished state.
		final LoginActivity login = start(LoginActivity.class);
		type(login, R.id.account, mobile);
		type(login, R.id.paswd, password);
		// Clearing toasts first means the wait below ends only on a toast raised by this click. A
		// toast left over from an earlier step would end the wait at once and make a pending login
		// look answered.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		// Either outcome ends the wait: success finishes the screen and failure shows a toast.
		// Callers tell the two apart with isFinishing on the returned activity.
		waitFor("login answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/**
	 * The "me" page, the main pager's fifth page, in a plain FragmentActivity: the pager's home page
	 * counts down in a thread that SystemClock.sleep does not slow under Robolectric.
	 */
	static View mePage() throws Exception {
		// setup() takes the plain host through create, start and resume, so the fragment added
		// next can attach and build its views right away.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPersonActivity()).commit();
		// Runs the commit now instead of on a later looper pass, so the fragment's views exist
		// before the dialog check below.
		host.getSupportFragmentManager().executePendingTransactions();
		// The page shows a loading dialog while it asks for the sign-in state. Waiting for the
		// latest dialog to close means the nickname and the 签到 label have been filled before
		// callers read them.
		waitFor("sign state", () -> !ShadowDialog.getLatestDialog().isShowing());
		// Returns the content frame, so findViewById on it reaches the fragment's views, and
		// getContext on it gives the host activity.
		return host.findViewById(android.R.id.content);
	}

	/** Binds a mobile on the screen a third-party login opened. */
	void bind(Activity login, String mobile) throws Exception {
		// The login screen finishes once the third-party answer has opened the bind screen, so its
		// finishing marks that the bind screen can be taken from the queue.
		waitFor("bind screen", login::isFinishing);
		final Activity bind = next(login);
		// Fails if the third-party login logged straight in instead of asking for a mobile.
		assertTrue(bind instanceof ThirdBindActivity);
		type(bind, R.id.account, mobile);
		bind.findViewById(R.id.getcode).performClick();
		// The code request is answered asynchronously. code(mobile) stays null until the server
		// stores the code, so reading it on the next line any earlier would throw.
		waitFor("code", () -> code(mobile) != null);
		type(bind, R.id.regcode, code(mobile).getString("code"));
		bind.findViewById(R.id.btn_login).performClick();
		waitFor("bound", bind::isFinishing);
		// Proves the binding through the session: the token the app now holds must resolve in the
		// store to the member with this mobile.
		assertEquals(mobile, server.store().byToken(WeddingApplication.getInstance().getToken()).getString("mobile"));
	}

	static String started(Activity from) {
		// getNextStartedActivity takes the intent off the activity's queue, so a second call
		// returns the one started after it. When nothing was started, it yields null and the
		// chained call throws NullPointerException.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerWithCaptchaAndRsaPassword() throws Exception {
		// Registration here takes two screens: RegistGetCoadActivity checks the mobile with a
		// code, then RegistActivity takes the password.
		Login_registmainActivity main = start(Login_registmainActivity.class);
		main.findViewById(R.id.zhucebtn).performClick();
		Activity getCode = next(main);
		assertTrue(getCode instanceof RegistGetCoadActivity);
		type(getCode, R.id.re_account, "13700000001");
		getCode.findViewById(R.id.btn_getyzm).performClick();
		// Waits on the exact toast, so the code is in the store before the next line reads it.
		waitFor("captcha", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(getCode, R.id.yam_coad, code("13700000001").getString("code"));
		getCode.findViewById(R.id.btn_regist).performClick();
		final Activity regist = next(getCode);
		assertTrue(regist instanceof RegistActivity);
		// The mobile typed on the code screen is carried over to the password screen and shown
		// there.
		assertEquals("13700000001", text(regist, R.id.re_uname));
		// The screen fetches a public key behind a loading dialog, and the passwords are only
		// typed and submitted after that dialog has closed.
		waitFor("public key", () -> !ShadowDialog.getLatestDialog().isShowing());
		type(regist, R.id.mima, "abc123");
		type(regist, R.id.re_mima, "abc123");
		regist.findViewById(R.id.regist_btn).performClick();
		waitFor("registered", regist::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The store's member record holds the password exactly as typed.
		assertEquals("abc123", member("13700000001").getString("password"));
		// Logging in with the new mobile and password closes the login screen, which shows the
		// account is usable.
		assertTrue(login("13700000001", "abc123").isFinishing());
	}

	@Test
	public void registerWithSmsCodeAfterReadingTheAgreement() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.txt_regist).performClick();
		final Activity regist = next(login);
		assertTrue(regist instanceof UserRegistActivity);
		// use_desc opens the agreement screen on top. The register screen stays alive behind it,
		// so it can still be typed into afterwards.
		regist.findViewById(R.id.use_desc).performClick();
		final Activity agreement = next(regist);
		// The agreement text comes from the server, so the wait looks for a phrase inside it
		// rather than for any text at all.
		waitFor("agreement", () -> text(agreement, R.id.content).contains("用户注册时须提供真实有效的手机号码"));
		assertEquals("注册协议", text(agreement, R.id.topbar_title));

		type(regist, R.id.account, "13700000002");
		regist.findViewById(R.id.getcode).performClick();
		// The button label ends in 秒 while its countdown runs. Checking both the label and the
		// store shows the screen accepted the answer, not only that the server made a code.
		waitFor("code sent", () -> code("13700000002") != null && text(regist, R.id.getcode).endsWith("秒"));
		type(regist, R.id.regcode, code("13700000002").getString("code"));
		type(regist, R.id.password, "pass02");
		regist.findViewById(R.id.btn_login).performClick();
		// This screen registers and logs in at once: it finishes, starts the main pager, and the
		// app's token and user info both point at the new member.
		waitFor("registered and in", regist::isFinishing);
		assertEquals(ViewpagerFrament.class.getName(), started(regist));
		assertEquals("13700000002", server.store().byToken(WeddingApplication.getInstance().getToken()).getString("mobile"));
		assertEquals("13700000002", WeddingApplication.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void loginIsStoredAndSurvivesARestart() throws Exception {
		LoginActivity login = login("13800000000", "123456");
		assertTrue(login.isFinishing());
		// LOGIN_SUCCESSFULL is the result code the login screen sets when it closes on success.
		assertEquals(LoginActivity.LOGIN_SUCCESSFULL, shadowOf(login).getResultCode());
		final WeddingApplication app = WeddingApplication.getInstance();
		assertEquals("小美", app.getUserInfo().getNickname());
		final String first = app.getToken();
		// The demo member with mobile 13800000000 is record id 1, which the token resolves to.
		assertEquals("1", server.store().byToken(first).getString("id"));

		// The next start logs in again with what was stored.
		start(WelcomeActivity.class);
		// WelcomeActivity logs in again from the stored credentials. The old token is still held,
		// so the wait needs a token that differs from the first, not merely a non-null one.
		waitFor("logged in again", () -> app.getToken() != null && !first.equals(app.getToken()));
		assertEquals("1", server.store().byToken(app.getToken()).getString("id"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The empty-field checks run before any request, so their toasts can be read straight
		// after each click with no wait.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.account, "13800000000");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

		// With a wrong password the screen stays open, so the login helper's wait ends on the
		// error toast instead.
		login = login("13800000000", "654321");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused login leaves the app with no token.
		assertNull(WeddingApplication.getInstance().getToken());
	}

	@Test
	public void clearIconsEmptyTheLoginFields() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.account, "13800000000");
		type(login, R.id.paswd, "123456");
		// The clear-icon handlers are called directly with a null view rather than through a click
		// on the icons.
		login.delete_account(null);
		login.delete_password(null);
		assertEquals("", text(login, R.id.account));
		assertEquals("", text(login, R.id.paswd));
	}

	@Test
	public void thirdPartyLoginBindsAMobileOnce() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// Under test, Tencent answers with TEST_OPENID. No member holds that id yet, so the app
		// opens the bind screen.
		login.qqclick(null);
		bind(login, "13800000000");
		// The QQ id is stored in openid1 on the member record; the Weibo id goes in openid3 below.
		assertEquals(Tencent.TEST_OPENID, member("13800000000").getString("openid1"));
		// Bound now, so QQ logs straight in.
		final LoginActivity again = start(LoginActivity.class);
		again.qqclick(null);
		// Now that openid1 is set, the QQ login finishes with success and no bind screen in
		// between.
		waitFor("logged in", again::isFinishing);
		assertEquals(LoginActivity.LOGIN_SUCCESSFULL, shadowOf(again).getResultCode());

		// Weibo, bound to a mobile nobody has yet: a new member.
		login = start(LoginActivity.class);
		login.sinaWeiboClick(null);
		// Binding to a mobile no member has yet creates that member, since member("13700000003")
		// finds a record afterwards.
		bind(login, "13700000003");
		assertEquals(SsoHandler.TEST_UID, member("13700000003").getString("openid3"));

		// WeChat answers to a wxapi.WXEntryActivity the app does not have: nothing comes back.
		login = start(LoginActivity.class);
		// Drains every intent started so far, so the null check at the end sees only what the
		// WeChat click started.
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
		login.weixinclick(null);
		// There is no state to wait on here, so a fixed pause lets any late answer arrive before
		// the checks.
		settle(200);
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsSetAgainWithACode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// txt_forgetm opens the reset screen, which takes the mobile, the code and the new
		// password on one form.
		login.findViewById(R.id.txt_forgetm).performClick();
		final Activity find = next(login);
		type(find, R.id.account, "13800000000");
		find.findViewById(R.id.getcode).performClick();
		waitFor("code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.regcode, code("13800000000").getString("code"));
		type(find, R.id.password, "newpass1");
		// The new password takes effect only if the code typed matches the latest one stored for
		// this mobile.
		find.findViewById(R.id.btn_login).performClick();
		waitFor("set", find::isFinishing);
		assertEquals("密码已重新设定", ShadowToast.getTextOfLatestToast());
		assertTrue(login("13800000000", "newpass1").isFinishing());

		// FindBackChange_pwdActivity (no screen opens it) takes the phone, captcha and its id.
		final RegistGetCoadActivity getCode = start(RegistGetCoadActivity.class);
		type(getCode, R.id.re_account, "13800000000");
		// Reset so that the wait below ends on a toast from this code request, whatever that toast
		// says.
		ShadowToast.reset();
		getCode.findViewById(R.id.btn_getyzm).performClick();
		waitFor("captcha", () -> ShadowToast.getTextOfLatestToast() != null);
		// code() is called twice, and both calls return the same record because no other code is
		// sent in between. That keeps the code and its id consistent.
		Intent intent = new Intent(getCode, FindBackChange_pwdActivity.class).putExtra("phone", "13800000000")
				.putExtra("coad", code("13800000000").getString("code")).putExtra("captchaId", code("13800000000").getString("id"));
		final FindBackChange_pwdActivity change = start(FindBackChange_pwdActivity.class, intent);
		type(change, R.id.newpassword, "newpass2");
		type(change, R.id.re_newpassword, "newpass2");
		// tijiao is the submit handler, called with a null view as the other screens' handlers
		// are.
		change.tijiao(null);
		waitFor("changed", change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login("13800000000", "newpass2").isFinishing());
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoMore() throws Exception {
		login("13800000000", "123456");
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.modify_pwd).performClick();
		final Activity change = next(setting);
		type(change, R.id.old_password, "123456");
		type(change, R.id.password, "654321");
		type(change, R.id.re_password, "654321");
		change.findViewById(R.id.btn_login).performClick();
		waitFor("changed", change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password now fails: the login helper returns a screen that has not finished.
		assertFalse(login("13800000000", "123456").isFinishing());
		assertTrue(login("13800000000", "654321").isFinishing());

		// Change_loginpwdActivity (no screen opens it) changes it for the token's member.
		final Change_loginpwdActivity other = start(Change_loginpwdActivity.class);
		// The member logged in with 654321 above, so that is the current password given as the old
		// one. The change applies to the member the token names.
		type(other, R.id.c_yuanpassword, "654321");
		type(other, R.id.c_password, "abcdef");
		other.tijiao(null);
		waitFor("changed again", other::isFinishing);
		assertTrue(login("13800000000", "abcdef").isFinishing());
	}

	@Test
	public void mismatchedPasswordsAreNotSent() throws Exception {
		// Opened directly with the phone extra, skipping the code step, since only the local
		// mismatch check is under test.
		Activity regist = start(RegistActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("phone", "13700000004"));
		type(regist, R.id.mima, "abc123");
		type(regist, R.id.re_mima, "abc124");
		regist.findViewById(R.id.regist_btn).performClick();
		// Each toast is read right after its click, so each mismatch refusal happens on the device
		// before any request is made.
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

		Activity change = start(ChangePasswordActivity.class);
		type(change, R.id.old_password, "123456");
		type(change, R.id.password, "654321");
		type(change, R.id.re_password, "654320");
		change.findViewById(R.id.btn_login).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		// Opened with no extras at all, which is enough because the mismatch check comes before
		// anything uses them.
		FindBackChange_pwdActivity reset = start(FindBackChange_pwdActivity.class);
		type(reset, R.id.newpassword, "newpass1");
		type(reset, R.id.re_newpassword, "newpass2");
		reset.tijiao(null);
		assertEquals("两次输入密码不一致，请再次输入！", ShadowToast.getTextOfLatestToast());
		// A pause lets any request that did go out reach the store before the two store checks.
		settle(200);
		assertNull(member("13700000004"));
		// The demo member's password is still 123456, so the change screen sent nothing either.
		assertEquals("123456", member("13800000000").getString("password"));
	}

	@Test
	public void logoutForgetsTheLogin() throws Exception {
		login("13800000000", "123456");
		SettingActivity setting = start(SettingActivity.class);
		// logout is called with no view. It finishes the settings screen and starts the main
		// pager.
		setting.logout(null);
		assertTrue(setting.isFinishing());
		assertEquals(ViewpagerFrament.class.getName(), started(setting));
		WeddingApplication app = WeddingApplication.getInstance();
		assertNull(app.getToken());
		assertNull(app.getLoginInfo());
		// Token, login info and user info are all cleared, so nothing of the session remains in
		// the app.
		assertNull(app.getUserInfo());

		// A screen that needs the login asks for it again.
		Change_loginpwdActivity change = start(Change_loginpwdActivity.class);
		type(change, R.id.c_yuanpassword, "123456");
		type(change, R.id.c_password, "abcdef");
		// With no token, submitting sends the user to the login screen instead of sending the
		// change.
		change.tijiao(null);
		assertEquals(LoginActivity.class.getName(), started(change));
	}

	@Test
	public void mePageShowsTheMemberAndOpensItsEntries() throws Exception {
		login("13800000000", "123456");
		View me = mePage();
		assertEquals("小美", text(me, R.id.nikename));
		// Gender and wedding date share one view, joined by five spaces.
		assertEquals("女     婚期:2024-10-01", text(me, R.id.sex_wedding_date));
		assertEquals("签到", text(me, R.id.person_qiandao));
		me.findViewById(R.id.person_qiandao).performClick();
		// Signing in is answered asynchronously, and the label turns to 已签到 only once the server
		// has accepted it.
		waitFor("signed", () -> "已签到".equals(text(me, R.id.person_qiandao)));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// A freshly built page asks the server for the sign state again, so the state has been
		// stored, not only shown.
		assertEquals("已签到", text(mePage(), R.id.person_qiandao));

		// The page's context is the FragmentActivity that mePage built, and that activity's queue
		// receives the screens the entries start.
		Activity host = (Activity) me.getContext();
		// Parallel arrays: the i-th entry's click must start the i-th screen, so both must keep
		// the same order and length.
		int[] entries = {R.id.head_img, R.id.setting, R.id.wallet_layout, R.id.jifen_layout};
		Class<?>[] screens = {Edit_personInfoActivity.class, SettingActivity.class, WalletActivity.class, MyCreditsActivity.class};
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			// started() takes each intent off the queue, so every loop pass checks only its own
			// click.
			assertEquals(screens[i].getName(), started(host));
		}
	}

	/** The "me" page made before the login (the pager makes it beside the tools page) opens my orders once logged in. */
	@Test
	public void mePageMadeBeforeTheLoginOpensMyOrders() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The page is built while logged out, and the login happens only afterwards.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPersonActivity()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		login("13800000000", "123456");
		// The orders entry decides at click time, so a page built before the login still opens
		// MyOrderActivity once a token exists.
		host.findViewById(R.id.order).performClick();
		assertEquals(MyOrderActivity.class.getName(), started(host));
	}

	@Test
	public void editedProfileShowsOnTheMePage() throws Exception {
		login("13800000000", "123456");
		View me = mePage();
		assertEquals("小美", text(me, R.id.nikename));
		Activity host = (Activity) me.getContext();
		me.findViewById(R.id.head_img).performClick();
		// Keeps the request code the page used, so its result can be replayed by hand later. peek
		// leaves the intent queued for next().
		int asked = shadowOf(host).peekNextStartedActivityForResult().requestCode;
		Edit_personInfoActivity edit = (Edit_personInfoActivity) next(host);
		assertEquals("小美", text(edit, R.id.nickname));
		edit.findViewById(R.id.nickname).performClick();
		final Activity nick = next(edit);
		assertEquals("小美", text(nick, R.id.name));
		type(nick, R.id.name, "大美");
		nick.findViewById(R.id.save).performClick();
		waitFor("nickname saved", nick::isFinishing);
		// Robolectric does not route the nickname screen's result back by itself, so its code and
		// data are handed to the edit screen here.
		shadowOf(edit).receiveResult(new Intent(edit, ChangeNickNameActivity.class), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

		edit.findViewById(R.id.gender).performClick();
		final Activity sex = next(edit);
		// male is chosen, then tv_save sends it; the store must then hold "male".
		sex.findViewById(R.id.male).performClick();
		sex.findViewById(R.id.tv_save).performClick();
		waitFor("gender saved", sex::isFinishing);

		edit.findViewById(R.id.motto).performClick();
		final Activity motto = next(edit);
		// The motto screen's field is et_motto, unlike the name field on the nickname screen.
		type(motto, R.id.et_motto, "白头偕老");
		motto.findViewById(R.id.tv_save).performClick();
		waitFor("motto saved", motto::isFinishing);

		JSONObject m = member("13800000000");
		assertEquals("大美", m.getString("nickname"));
		assertEquals("male", m.getString("gender"));
		assertEquals("白头偕老", m.getString("motto"));
		// Back on the "me" page (the gender screen's CLEAR_TOP ends the edit screen), it shows the new record.
		shadowOf(host).callOnActivityResult(asked, Activity.RESULT_CANCELED, null);
		waitFor("the new nickname", () -> "大美".equals(text(me, R.id.nikename)));
		// The gender change shows as 男 in the shared gender and date text.
		assertEquals("男     婚期:2024-10-01", text(me, R.id.sex_wedding_date));
	}

	/** The avatar shows the server's placeholder of that logo name: its colour, within RGB_565 rounding. */
	static boolean showsLogo(View page, String name) {
		// Returns false while the view holds anything other than a BitmapDrawable, so waits that
		// call this keep going until the image has loaded.
		Drawable d = ((ImageView) page.findViewById(R.id.head_img)).getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Samples the centre pixel of the bitmap, where a placeholder of a single colour shows
		// that colour.
		int got = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Rebuilds the expected colour from the name. The low 16 bits of hashCode become a hue in
		// [0,1), with saturation 0.35 and brightness 0.9. For example, a hash of 0x18000 masks to
		// 0x8000, giving hue 32768/65536 = 0.5. java.awt.Color is usable because Robolectric runs
		// on the JVM.
		int want = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
		// Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha. A gap
		// over 8 in any channel fails. That allows RGB_565 rounding, which drops the low 3 bits of
		// red and blue (up to 7) and 2 bits of green.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((got >> shift & 255) - (want >> shift & 255)) > 8) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void pickedPhotoBecomesTheAvatar() throws Exception {
		login("13800000000", "123456");
		Edit_personInfoActivity edit = start(Edit_personInfoActivity.class);
		View page = edit.findViewById(android.R.id.content);
		// The avatar must first show the member1 placeholder, so the later check cannot pass on an
		// image loaded earlier.
		waitFor("old avatar", () -> showsLogo(page, "member1"));
		edit.findViewById(R.id.head_img).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		// The head image asks the system for an ACTION_PICK, which is answered by hand below.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The temp file gets the bytes of the picked placeholder, so its colour tells the uploaded
		// image apart from the old one.
		File photo = File.createTempFile("album", ".png");
		// A photo showsLogo knows by the name "picked": the one uploaded is the one shown.
		Files.copy(new URL(server.store().img("picked")).openStream(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Replays the picker's answer with RESULT_OK and a file Uri, as a gallery app would return
		// it.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor("avatar shown", () -> showsLogo(page, "picked"));
		View me = mePage();
		// A new me page loads the avatar from the member's record, so this shows the upload
		// reached the server.
		waitFor("avatar on the me page", () -> showsLogo(me, "picked"));
	}

	@Test
	public void dailySignInCountsAndEarnsCredits() throws Exception {
		login("13800000000", "123456");
		final QianDaoInfoActivity signIn = start(QianDaoInfoActivity.class);
		// The button is visible only while today's sign-in is pending, so its visibility marks the
		// state as loaded.
		waitFor("not signed yet", () -> signIn.findViewById(R.id.qiandaobtn).getVisibility() == View.VISIBLE);
		signIn.findViewById(R.id.qiandaobtn).performClick();
		// After a first sign-in the demo member's streak and total are both 1.
		waitFor("signed", () -> text(signIn, R.id.qiandaoinfo).startsWith("连续签到次数：1"));
		// The text ends with the last sign-in date, which must match Store.today() character for
		// character.
		assertTrue(text(signIn, R.id.qiandaoinfo).endsWith("总次数：1\n\n上次签到时间：" + Store.today()));
		assertEquals(View.GONE, signIn.findViewById(R.id.qiandaobtn).getVisibility());

		final MyCreditsActivity credits = start(MyCreditsActivity.class);
		// One sign-in earns 5 credits; the credit rules text checked at the end says the same.
		waitFor("credits", () -> "5".equals(text(credits, R.id.amouttotal)));
		assertEquals("1", text(credits, R.id.days));
		// The history list has no loaded marker to wait on, so a fixed pause comes before its rows
		// are read.
		settle(100);
		assertTrue(texts(credits.findViewById(R.id.data_list)).contains("签到"));
	}

	@Test
	public void walletWithdrawalLeavesTheBalance() throws Exception {
		login("13800000000", "123456");
		final WalletActivity wallet = start(WalletActivity.class);
		// The balance is shown as a double's string form, so 200 reads "200.0".
		waitFor("balance", () -> "200.0".equals(text(wallet, R.id.money)));
		// History amounts carry a sign and two decimals: +200.00 here and -50.00 after the
		// withdrawal.
		assertTrue(texts(wallet.findViewById(R.id.data_list)).contains("+200.00"));
		wallet.findViewById(R.id.out_account).performClick();
		final Activity list = next(wallet);
		// The withdrawal list has no loaded marker, so fixed pauses stand in for waits around its
		// paging.
		settle(300);
		((OutAccountListActivity) list).onLoadMore();
		settle(300);
		list.findViewById(R.id.out_account).performClick();
		final Activity out = next(list);
		// The hint is filled from the balance the server returns, so matching it shows the form is
		// ready.
		waitFor("balance hint", () -> "您可提现的金额为200.0元".equals(((EditText) out.findViewById(R.id.alipay_amount)).getHint().toString()));
		type(out, R.id.alipay_account, "pay@example.com");
		type(out, R.id.alipay_amount, "50");
		out.findViewById(R.id.submit).performClick();
		waitFor("applied", out::isFinishing);
		assertEquals("提交提现申请成功！", ShadowToast.getTextOfLatestToast());
		// The form's result is handed to the list by hand, so the list reloads and shows the new
		// request.
		shadowOf(list).receiveResult(new Intent(list, OutAccountActivity.class), shadowOf(out).getResultCode(), null);
		waitFor("listed", () -> texts(list.findViewById(R.id.data_list)).contains("pay@example.com"));
		// 50 is taken off when the request is made: 200 - 50 = 150 left in useBalance.
		assertEquals(150.0, member("13800000000").getDoubleValue("useBalance"), 0);

		final WalletActivity again = start(WalletActivity.class);
		waitFor("new balance", () -> "150.0".equals(text(again, R.id.money)));
		assertTrue(texts(again.findViewById(R.id.data_list)).contains("-50.00"));
	}

	@Test
	public void withdrawalNeedsAnAccountAndAnAmountWithinTheBalance() throws Exception {
		login("13800000000", "123456");
		final OutAccountActivity out = start(OutAccountActivity.class);
		waitFor("balance hint", () -> "您可提现的金额为200.0元".equals(((EditText) out.findViewById(R.id.alipay_amount)).getHint().toString()));
		// The amount is typed but the account left empty, and the account check fires first.
		type(out, R.id.alipay_amount, "500");
		out.findViewById(R.id.submit).performClick();
		assertEquals("请输入支付宝账户名称！", ShadowToast.getTextOfLatestToast());
		type(out, R.id.alipay_account, "pay@example.com");
		out.findViewById(R.id.submit).performClick();
		// 500 is over the 200 balance and is refused on the device.
		assertEquals("提现金额必须小于钱包余额！", ShadowToast.getTextOfLatestToast());
		settle(200);
		// No exports record and an unchanged balance show that neither refusal reached the server.
		assertTrue(server.store().all("exports").isEmpty());
		assertEquals(200.0, member("13800000000").getDoubleValue("useBalance"), 0);
	}

	@Test
	public void rechargeIsLeftUnpaidByThePayment() throws Exception {
		login("13800000000", "123456");
		final WalletActivity wallet = start(WalletActivity.class);
		waitFor("balance", () -> "200.0".equals(text(wallet, R.id.money)));
		wallet.findViewById(R.id.in_account).performClick();
		final EnterAccountActivity enter = (EnterAccountActivity) next(wallet);
		type(enter, R.id.money, "100");
		// weixin picks WeChat Pay, which the confirm screen then names.
		enter.findViewById(R.id.weixin).performClick();
		// pay is called with no view. It creates the recharge, finishes this screen and opens the
		// confirm screen.
		enter.pay(null);
		waitFor("payment", enter::isFinishing);
		PayConfimActivity confirm = (PayConfimActivity) next(enter);
		// Takes the first recharge record, whose sn the confirm screen must show.
		JSONObject recharge = server.store().all("recharges").get(0);
		assertEquals(recharge.getString("sn"), text(confirm, R.id.order_sn));
		assertEquals("微信支付", text(confirm, R.id.pay_type));
		assertEquals("1", recharge.getString("memberid"));
		// The recharge belongs to member 1 and stays unpaid, since nothing has confirmed a
		// payment.
		assertFalse(recharge.getBooleanValue("paid"));

		// Confirming without a real payment leaves the wallet's balance at 200.0.
		confirm.confim(null);
		settle(300);
		assertEquals("200.0", text(wallet, R.id.money));
	}

	@Test
	public void paymentFinishedAfterLoadingMoreShowsTheFirstPageAgain() throws Exception {
		login("13800000000", "123456");
		final WalletActivity wallet = start(WalletActivity.class);
		waitFor("history", () -> texts(wallet.findViewById(R.id.data_list)).contains("+200.00"));
		// A further page is loaded first, so the broadcast below must bring back the first page,
		// not add to the list.
		wallet.onLoadMore();
		settle(300);
		// The FINISH_ACTIVITY broadcast named by WeiXinPayExitActivity makes the wallet reload;
		// the first page's +200.00 must show again.
		wallet.sendBroadcast(new Intent(WeiXinPayExitActivity.FINISH_ACTIVITY));
		settle(300);
		assertTrue(texts(wallet.findViewById(R.id.data_list)).contains("+200.00"));
	}

	@Test
	public void aboutUsAndTheProtocolTexts() throws Exception {
		// No login comes first: these texts are open to any visitor.
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.aboutus).performClick();
		final Activity about = next(setting);
		waitFor("about", () -> text(about, R.id.content).startsWith("婚礼助手为新人提供"));
		// The about screen shows the version text in parameter1.
		assertEquals("版本 1.0", text(about, R.id.parameter1));

		WalletActivity wallet = start(WalletActivity.class);
		wallet.findViewById(R.id.limite_desc).performClick();
		final Activity limits = next(wallet);
		// The withdrawal limits text comes from the server and is matched by a phrase inside it.
		waitFor("limits", () -> text(limits, R.id.content).contains("单笔提现金额不超过钱包余额"));

		MyCreditsActivity credits = start(MyCreditsActivity.class);
		credits.findViewById(R.id.score_desc).performClick();
		final Activity scores = next(credits);
		// The credit rules state 5 credits per daily sign-in, the amount the sign-in test reads
		// back.
		waitFor("credit rules", () -> text(scores, R.id.content).contains("每日签到可获得5积分"));
		assertEquals("积分说明", text(scores, R.id.topbar_title));
	}
}

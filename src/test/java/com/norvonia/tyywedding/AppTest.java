/*
 * Gives every job test a backend freshly started on a free port, points the app's server setting
 * and shared HTTP client at it, and stops it afterwards. Robolectric runs with a paused main
 * looper, so callbacks that the app's network threads post only run when a helper idles the
 * looper; waitFor and settle do that in 20 ms steps. loginDemo writes a login straight into the
 * application and the client's headers. start and next build screens through setup, and the text
 * helpers read views by id or walk a view tree.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import server.BackendServer;
import server.Store;

/**
 * Base of the job tests: a fresh backend stand-in on a free port of 127.0.0.1 for each test, the
 * app pointed at it the way its start does, and helpers that let the main looper run while the
 * app's HTTP answers come in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
	/**
	 * Replaced before every test; subclasses read its store to seed data and to check what the app
	 * sent.
	 */
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		// Port 0 leaves the choice of port to the system, so tests never need a fixed one; the
		// returned string is the base URL.
		String url = server.start(0);
		// Set before any screen is built, so code that reads this property sees the new port.
		System.setProperty("tyywedding.server", url);
		// The Application was created before this method; its start reads the same setting.
		Constants_server.serverpath = url;
		// A new process: no token header left on the shared client from an earlier test.
		XRFinalHttp.getInstance().addHeader("token", "");
	}

	/** Lets the answers still on their way arrive before the backend stops. */
	@After
	public void stopServer() throws Exception {
		// Half a second of looper time for answers still in flight; stopping first would cut those
		// requests off mid-way.
		settle(500);
		server.stop();
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Ten-second budget. The condition is checked right after an idle, so one that already
		// holds returns without any sleep.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the callbacks already posted, so the condition sees their effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails with the given description once the deadline has passed; otherwise sleeps so
			// the network threads can deliver more.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets the main looper run for a while (answers that change nothing visible). */
	protected static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle after the loop, so callbacks posted during the final sleep still run; with
		// ms 0 this single idle is all that happens.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a login of the seed's demo member, as a finished login leaves it. */
	protected LoginInfo loginDemo() {
		// Uses the first seeded member; the store's login call issues the token that the backend
		// will accept from the app.
		JSONObject m = server.store().all("members").get(0);
		LoginInfo info = new LoginInfo();
		info.setToken(server.store().login(m));
		info.setMemberid(m.getString("id"));
		info.setMemberusername(m.getString("username"));
		info.setMembermobile(m.getString("mobile"));
		try {
			info.setPasswordMd5(Store.md5(m.getString("password")));
		} catch (Exception e) {
			// Store.md5 declares a checked exception, so it is rethrown as an AssertionError and
			// the helper needs no throws clause.
			throw new AssertionError(e);
		}
		WeddingApplication app = WeddingApplication.getInstance();
		// The token goes to the application, its LoginInfo and the shared client's header, so both
		// the screens' login checks and their requests see a member.
		app.setToken(info.getToken());
		app.setLoginInfo(info);
		XRFinalHttp.getInstance().addHeader("token", info.getToken());
		return info;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup drives the screen through create, start and resume and makes it visible, so its
		// first requests have been sent by the time this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The activity the given one started last, built and shown. */
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent means the click started nothing; this fails with a clear message instead
		// of a NullPointerException on the next line.
		assertTrue("no screen was started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of every TextView shown under the view. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Hidden text views are skipped, but the children of a hidden group are still walked,
		// because only each view's own visibility is checked.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			// Depth-first, so the texts come out in the order of the view hierarchy.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}

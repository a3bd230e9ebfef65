// The start command's host: starts the backend stand-in on 127.0.0.1, then the app under
// Robolectric from the manifest's launcher activity, follows the screens it opens while the main
// looper has work, prints the texts the last screen shows and saves a picture of it. Where a new
// user's first launch waits for input, it does what the user does: swipes on through the intro
// pages and picks the first city in the city picker.
// Run: mvn -B test -Dtest=AppStart -Dtyywedding.server=http://127.0.0.1:8765
package server;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonia.tyywedding.ui.CityActivity;
import com.norvonia.tyywedding.ui.WelcomePageActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The app's own start (WeddingApplication.onCreate) has read the same setting.
		URL url = new URL(System.getProperty("tyywedding.server", "http://127.0.0.1:8765"));
		BackendServer server = new BackendServer();
		System.out.println("backend stand-in: " + server.start(url.getPort()));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		long quiet = System.currentTimeMillis();
		long end = quiet + 30000;
		while (System.currentTimeMillis() - quiet < 3000 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			userInput(screen);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
				quiet = System.currentTimeMillis();
			}
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("screen: " + screen.getClass().getName());
		for (String t : texts(root)) {
			System.out.println("  " + t);
		}
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
		server.stop();
	}

	private static void userInput(Activity screen) {
		View intro = screen.findViewById(com.norvonia.tyywedding.R.id.viewflipper_img);
		if (screen instanceof WelcomePageActivity && intro != null) {
			long t = SystemClock.uptimeMillis();
			intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
			intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
			intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		ListView cities = (ListView) screen.findViewById(com.norvonia.tyywedding.R.id.listview);
		if (screen instanceof CityActivity && cities != null && cities.getAdapter() != null && cities.getAdapter().getCount() > 0) {
			System.out.println("picks the city " + texts(cities.getAdapter().getView(0, null, cities)));
			cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		}
	}

	private static Activity open(Intent intent) throws Exception {
		System.out.println("opens " + intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}

// Robolectric host: SystemClock.sleep on a thread other than the main one really sleeps (Robolectric's
// paused clock would only advance its time, so a loop that sleeps, like the home page's countdown
// thread, would flood the main looper); such a thread left from an earlier test (each test has its
// own Application) waits for good, since the main looper outlives the test. Named in
// src/test/resources/robolectric.properties.
package server;

import java.util.concurrent.locks.LockSupport;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {

	@Implementation
	@SuppressWarnings("deprecation")
	protected static void sleep(long ms) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		Application app = RuntimeEnvironment.application;
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt ends this sleep early, unlike Android's SystemClock.sleep, which sleeps
			// the full time and then restores the interrupt flag.
			Thread.currentThread().interrupt();
			return;
		}
		while (app != RuntimeEnvironment.application) {
			LockSupport.park();
		}
	}
}

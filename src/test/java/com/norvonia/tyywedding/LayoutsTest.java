/*
 * Inflates every layout resource listed in R.layout into a throwaway FrameLayout parent and
 * gathers each failure by field name and root cause. The single assertion compares the joined
 * failures against the empty string, so one run reports every broken layout at once.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Every layout inflates, with the view classes it names.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<String>();
		for (Field f : R.layout.class.getFields()) {
			try {
				inflater.inflate(f.getInt(null), new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				// Inflation errors come wrapped, so the loop walks to the innermost cause, which
				// usually names the missing view class or attribute.
				Throwable c = e;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(f.getName() + ": " + c);
			}
		}
		assertEquals("", String.join("\n", failed));
	}
}

// Stand-in for afinal's FinalActivity: only the view injection the app calls.
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

import android.app.Activity;
import android.view.View;

/**
 * Unlike afinal, whose FinalActivity runs the injection from setContentView, this stub injects
 * nothing on its own, so an activity gets its views only by calling initInjectedView.
 */
public abstract class FinalActivity extends Activity {

	/**
	 * Sets each @ViewInject field of the activity's own class from findViewById(id) and, when
	 * click names a method, makes a click call that method with the clicked view.
	 */
	public static void initInjectedView(final Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				View view = activity.findViewById(inject.id());
				field.setAccessible(true);
				field.set(activity, view);
				if (view != null && inject.click().length() > 0) {
					final Method method = findMethod(activity.getClass(), inject.click());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(activity, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			} catch (Exception e) {
				// as afinal does: a field that takes no view (e.g. a list) is left as it is
				e.printStackTrace();
			}
		}
	}

	private static Method findMethod(Class<?> c, String name) throws NoSuchMethodException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(name);
	}
}

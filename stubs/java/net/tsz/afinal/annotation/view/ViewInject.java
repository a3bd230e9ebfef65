// Stand-in for afinal's @ViewInject: binds a field to the view with the given id, and optionally
// names a method (taking a View) to call on click. Bound by FinalActivity.initInjectedView.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only click here, unlike afinal's, which also has longClick, itemClick, itemLongClick and select.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}

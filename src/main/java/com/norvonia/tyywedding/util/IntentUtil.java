/*
 * Starts the activity of the given class from the given context with a plain explicit intent.
 */
package com.norvonia.tyywedding.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

	public static void startIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}

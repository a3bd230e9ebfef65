/*
 * Converts a dp size to whole pixels for the current screen density, rounding to the nearest
 * pixel.
 */
package com.norvonia.tyywedding.shipin;

import android.content.Context;

/**
 * dp与px的换算
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

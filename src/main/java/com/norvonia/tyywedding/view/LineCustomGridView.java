/*
 * Draws grid lines over the children after they are drawn, on top of the full-height measuring of
 * CustomGridView.
 */
package com.norvonia.tyywedding.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 展开全部行的 GridView，并在格子的右边和下边画出分隔线（每行最后一格不画右边线）
 */
public class LineCustomGridView extends CustomGridView {
	private final Paint paint = new Paint();

	public LineCustomGridView(Context context) {
		this(context, null);
	}

	public LineCustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With no positive column count every cell counts as ending its row, so no vertical lines
		// appear.
		int columns = getNumColumns() > 0 ? getNumColumns() : 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For example, with 3 columns, cells 0 and 1 get a right line and cell 2 does not.
			if ((i + 1) % columns != 0) {
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
			}
			canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
		}
	}
}

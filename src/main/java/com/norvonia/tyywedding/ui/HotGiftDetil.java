/*
 * Uses ThisWeekGiftDetil unchanged except for the two strings promotion() returns.
 */
package com.norvonia.tyywedding.ui;

/**
 * Details of the hot products promotion (hotProduct).
 */
public class HotGiftDetil extends ThisWeekGiftDetil {

	@Override
	protected String[] promotion() {
		return new String[] { "热门商品", "hotProduct" };
	}
}

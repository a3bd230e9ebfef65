/*
 * Uses ThisWeekGiftDetil unchanged except for the two strings promotion() returns: a title and a
 * key.
 */
package com.norvonia.tyywedding.ui;

/**
 * Details of next week's free gifts (promotion freeGiftsNextWeek).
 */
public class NextWeekGiftDetil extends ThisWeekGiftDetil {

	@Override
	protected String[] promotion() {
		return new String[] { "下周礼品", "freeGiftsNextWeek" };
	}
}

/*
 * Holds one cell of a month calendar grid: the day label as text, which month the day falls in,
 * and a flag. Every field has a plain getter and setter.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ClanderInfo implements Serializable {
	//0:当前月的日期  1:上一个月的日期  2下一个月的日期
	private int monthType;
	private String dayNumber;
	/**
	 * The accessors are isGood and setGood, so JavaBeans tools see a boolean property named good
	 * that defaults to false.
	 */
	private boolean isGood;
	
	public int getMonthType() {
		return monthType;
	}
	public void setMonthType(int monthType) {
		this.monthType = monthType;
	}
	public String getDayNumber() {
		return dayNumber;
	}
	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}
	
	public boolean isGood() {
		return isGood;
	}
	public void setGood(boolean isGood) {
		this.isGood = isGood;
	}
}

/*
 * Carries a score summary in mutable fields: three text values plus a list of ScoreListItem
 * entries, each exposed through a plain getter and setter.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

public class ScoreInfo {

	private String yesterday_amout;
	private String days;
	private String amouttotal;
	/**
	 * Stays null until setScorelist is called, so getScorelist can return null.
	 */
	private List<ScoreListItem> scorelist;
	public String getYesterday_amout() {
		return yesterday_amout;
	}
	public void setYesterday_amout(String yesterday_amout) {
		this.yesterday_amout = yesterday_amout;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getAmouttotal() {
		return amouttotal;
	}
	public void setAmouttotal(String amouttotal) {
		this.amouttotal = amouttotal;
	}
	public List<ScoreListItem> getScorelist() {
		return scorelist;
	}
	public void setScorelist(List<ScoreListItem> scorelist) {
		this.scorelist = scorelist;
	}
	
	
	
}

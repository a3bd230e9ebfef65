/*
 * Describes one score entry through four text fields and unchecked accessors; ScoreInfo groups
 * these in its scorelist.
 */
package com.norvonia.tyywedding.model;

public class ScoreListItem {

	private String id;
	private String createdt;
	/**
	 * The amount stays text, so any sum over entries needs parsing first.
	 */
	private String amout;
	private String scoretype;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreatedt() {
		return createdt;
	}
	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}
	public String getAmout() {
		return amout;
	}
	public void setAmout(String amout) {
		this.amout = amout;
	}
	public String getScoretype() {
		return scoretype;
	}
	public void setScoretype(String scoretype) {
		this.scoretype = scoretype;
	}
	
	
}

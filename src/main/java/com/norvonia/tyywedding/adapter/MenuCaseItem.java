package com.norvonia.tyywedding.adapter;

import java.io.Serializable;

/**
 * 菜式项目
 */

public class MenuCaseItem implements Serializable {
	
	/**
	 * Serializable, so instances can travel as Intent or Bundle extras. Every field is a String,
	 * including the price, which is shown exactly as stored.
	 */
	private String	id;
	//菜谱名称
	private String menuitemname;
	//菜谱描述
	private String menuitemcomment;
	//菜谱单位
	private String menuitemunit;
	//价格
	private String menuitemprice;
	
	
	
	/**
	 * @return the menuitemprice
	 */
	public String getMenuitemprice() {
		return menuitemprice;
	}
	/**
	 * @param menuitemprice the menuitemprice to set
	 */
	public void setMenuitemprice(String menuitemprice) {
		this.menuitemprice = menuitemprice;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the menuitemname
	 */
	public String getMenuitemname() {
		return menuitemname;
	}
	/**
	 * @param menuitemname the menuitemname to set
	 */
	public void setMenuitemname(String menuitemname) {
		this.menuitemname = menuitemname;
	}
	
	/**
	 * @return the menuitemcomment
	 */
	public String getMenuitemcomment() {
		return menuitemcomment;
	}
	/**
	 * @param menuitemcomment the menuitemcomment to set
	 */
	public void setMenuitemcomment(String menuitemcomment) {
		this.menuitemcomment = menuitemcomment;
	}
	/**
	 * @return the menuitemunit
	 */
	public String getMenuitemunit() {
		return menuitemunit;
	}
	/**
	 * @param menuitemunit the menuitemunit to set
	 */
	public void setMenuitemunit(String menuitemunit) {
		this.menuitemunit = menuitemunit;
	}
	
	
	

	
}

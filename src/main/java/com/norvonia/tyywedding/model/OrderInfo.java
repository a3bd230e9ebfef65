/*
 * Holds one order as returned for listing: its serial number, status strings, cancellation flag,
 * company name and logo, creation date, quantity, earnest and total amounts with their payable
 * parts, and its product items. It also carries int flags for which action buttons to show and a
 * status text for display. Each accessor reads or writes one field, and toString renders them all
 * on one line.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, the JVM-computed one changes whenever fields change, so
 * serialized instances must be written and read by the same class shape.
 */
@SuppressWarnings("serial")
public class OrderInfo implements Serializable {
	private String sn;
	private String status;
	private String paymentStatus;
	private String id;
	/**
	 * All four amounts are doubles that read as 0.0 when unset. earnestPayable and amountPayable
	 * are set separately from earnest and amount, and none is computed from another here.
	 */
	private double earnestPayable;
	private double earnest;
	private double amount;
	private double amountPayable;
	/**
	 * cancelled, payStatus and paymentStatus are independent strings, and no method here links one
	 * to another.
	 */
	private String cancelled;
	private String payStatus;
	private String companyName;
	private String companyLogo;
	private String createDate;
	private int quantity;
	
	private int showpaybtn;//是否显示支付按钮（0表示否，1表示是）
	private int showgoodconfirmbtn;//是否显示“确认收货”按钮（0表示否，1表示是）
	private int showcancellbtn;//是否显示“取消订单”按钮（0表示否，1表示是）
	private int showsendbackbtn;// 显示申请退货按钮（0表示否，1表示是）
	/**
	 * Unlike the int button flags above, this is free text, so readers compare strings.
	 */
	private String showstatus;
	

	public String getShowstatus() {
		return showstatus;
	}

	public void setShowstatus(String showstatus) {
		this.showstatus = showstatus;
	}

	public int getShowsendbackbtn() {
		return showsendbackbtn;
	}

	public void setShowsendbackbtn(int showsendbackbtn) {
		this.showsendbackbtn = showsendbackbtn;
	}

	public int getShowpaybtn() {
		return showpaybtn;
	}

	public void setShowpaybtn(int showpaybtn) {
		this.showpaybtn = showpaybtn;
	}

	public int getShowgoodconfirmbtn() {
		return showgoodconfirmbtn;
	}

	public void setShowgoodconfirmbtn(int showgoodconfirmbtn) {
		this.showgoodconfirmbtn = showgoodconfirmbtn;
	}

	public int getShowcancellbtn() {
		return showcancellbtn;
	}

	public void setShowcancellbtn(int showcancellbtn) {
		this.showcancellbtn = showcancellbtn;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getEarnestPayable() {
		return earnestPayable;
	}

	public void setEarnestPayable(double earnestPayable) {
		this.earnestPayable = earnestPayable;
	}

	public double getEarnest() {
		return earnest;
	}

	public void setEarnest(double earnest) {
		this.earnest = earnest;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(double amountPayable) {
		this.amountPayable = amountPayable;
	}

	public String getCancelled() {
		return cancelled;
	}

	public void setCancelled(String cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * Reads payStatus, but the name spells paystatus, so JavaBeans tools see a property named
	 * paystatus that is separate from paymentStatus.
	 */
	public String getPaystatus() {
		return payStatus;
	}

	public void setPaystatus(String paystatus) {
		this.payStatus = paystatus;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Writes companyName under the name setCompany. JavaBeans tools therefore treat getCompanyName
	 * and this setter as two properties, companyName and company.
	 */
	public void setCompany(String company) {
		this.companyName = company;
	}

	/**
	 * Reads companyLogo; the lower-case l in the name yields a property named companylogo, and
	 * setCompanylogo matches it.
	 */
	public String getCompanylogo() {
		return companyLogo;
	}

	public void setCompanylogo(String companylogo) {
		this.companyLogo = companylogo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Returns the stored list object itself, so changes made through it alter this order.
	 */
	public List<OrderProdInfo> getItems() {
		return items;
	}

	public void setItems(List<OrderProdInfo> items) {
		this.items = items;
	}

	/**
	 * Declared after the accessors, yet it is an ordinary field; declaration position does not
	 * affect initialization here, and it starts as null.
	 */
	private List<OrderProdInfo> items;

	/**
	 * Prints every field, labeling payStatus as paystatus and companyName as company. items prints
	 * through List.toString and so through each OrderProdInfo's own toString. Example: amount 12.5
	 * prints as amount=12.5, an unset quantity as quantity=0, and null items as items=null.
	 */
	@Override
	public String toString() {
		return "OrderInfo [sn=" + sn + ", status=" + status
				+ ", paymentStatus=" + paymentStatus + ", id=" + id
				+ ", earnestPayable=" + earnestPayable + ", earnest=" + earnest
				+ ", amount=" + amount + ", amountPayable=" + amountPayable
				+ ", cancelled=" + cancelled + ", paystatus=" + payStatus
				+ ", company=" + companyName + ", companylogo=" + companyLogo
				+ ", createDate=" + createDate + ", quantity=" + quantity
				+ ", showstatus=" + showstatus + ", showsendbackbtn=" + showsendbackbtn
				+ ", showpaybtn=" + showpaybtn + ", showgoodconfirmbtn=" 
				+ showgoodconfirmbtn + ", showcancellbtn=" + showcancellbtn
				+ ", items="+items+ "]";
	}

	
}

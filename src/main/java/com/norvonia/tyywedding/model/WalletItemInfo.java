/*
 * Holds amount, moneytypeLabel and createdt strings; amount is text, so summing entries, such as
 * 10 plus 5.5 giving 15.5, needs parsing.
 */
package com.norvonia.tyywedding.model;

// 钱包明细
public class WalletItemInfo {
	private String amount;
	private String moneytypeLabel;
	private String createdt;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMoneytypeLabel() {
		return moneytypeLabel;
	}

	public void setMoneytypeLabel(String moneytypeLabel) {
		this.moneytypeLabel = moneytypeLabel;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}
}

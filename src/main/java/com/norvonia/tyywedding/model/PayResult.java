/*
 * Serializable holder of sn, paymethod and paymoney strings; it has no logic, so paymoney must be
 * parsed before any arithmetic.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 支付结果
@SuppressWarnings("serial")
public class PayResult implements Serializable {
	private String sn;
	private String paymethod;
	private String paymoney;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
}

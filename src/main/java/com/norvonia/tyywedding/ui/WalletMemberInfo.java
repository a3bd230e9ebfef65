/*
 * Holds a single balance as a double, read and set through its getter and setter.
 */
package com.norvonia.tyywedding.ui;

// 钱包会员信息
public class WalletMemberInfo {
	private double money;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}

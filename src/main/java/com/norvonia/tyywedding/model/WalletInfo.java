/*
 * Groups a member's wallet details with the list of wallet entries; both references are set and
 * returned as is, and an unset one stays null.
 */
package com.norvonia.tyywedding.model;

import com.norvonia.tyywedding.ui.WalletMemberInfo;

import java.util.List;

// 会员钱包信息
public class WalletInfo {
	
	// 用户信息
	private WalletMemberInfo member;
	
	// 钱包明细列表
	private List<WalletItemInfo> moneylist;
	
	public WalletMemberInfo getMember() {
		return member;
	}
	public void setMember(WalletMemberInfo member) {
		this.member = member;
	}
	public List<WalletItemInfo> getMoneylist() {
		return moneylist;
	}
	public void setMoneylist(List<WalletItemInfo> moneylist) {
		this.moneylist = moneylist;
	}	
}

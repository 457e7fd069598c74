// Stand-in for the Ccmg store SDK: an order to pay as the game fills it in.
package com.ccmggame.wrapper.bean;

import java.math.BigDecimal;

public class PayInfo {
	private BigDecimal moneyAmount;
	private String productName;
	private String productDesc;
	private String payExt;
	private String notifyUri;
	private String cpInfo;
	private String appUserId;
	private String appUserName;
	private String appUserLevel;
	private String serverId;
	private String appName;

	public void setMoneyAmount(BigDecimal moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public BigDecimal getMoneyAmount() {
		return moneyAmount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setPayExt(String payExt) {
		this.payExt = payExt;
	}

	public String getPayExt() {
		return payExt;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public void setCpInfo(String cpInfo) {
		this.cpInfo = cpInfo;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public void setAppUserLevel(String appUserLevel) {
		this.appUserLevel = appUserLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}

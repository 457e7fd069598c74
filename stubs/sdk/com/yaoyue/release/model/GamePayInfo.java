// Stand-in for the YXFan (yaoyue) store SDK: an order to pay, its money in fen.
package com.yaoyue.release.model;

public class GamePayInfo {
	private String money;
	private String cpOrderId;
	private String notifyUrl;
	private String extInfo;
	private String productId;
	private String productName;
	private int productCount;
	private String sign;

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}
}

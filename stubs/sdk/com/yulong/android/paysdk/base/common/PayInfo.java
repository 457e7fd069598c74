/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk.base.common): a payment's fields.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.yulong.android.paysdk.base.common;

public class PayInfo {
	public String appId;
	public String payKey;
	public int point;
	public String cpPrivate;
	public int price;
	public String name;
	public int quantity;
	public String cpOrder;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setCpOrder(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	@Override
	public String toString() {
		return "PayInfo [appId=" + appId + ", point=" + point + ", cpPrivate=" + cpPrivate + ", price=" + price
				+ ", name=" + name + ", quantity=" + quantity + ", cpOrder=" + cpOrder + "]";
	}
}

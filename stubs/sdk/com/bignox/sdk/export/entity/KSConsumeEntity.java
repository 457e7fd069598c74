// Stand-in for the Yeshen (Nox) store SDK: an order to pay, its amount in fen.
package com.bignox.sdk.export.entity;

public class KSConsumeEntity {
	private String goodsTitle;
	private String goodsOrderId;
	private String privateInfo;
	private long orderCoin;
	private String notifyUrl;

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setGoodsOrderId(String goodsOrderId) {
		this.goodsOrderId = goodsOrderId;
	}

	public void setPrivateInfo(String privateInfo) {
		this.privateInfo = privateInfo;
	}

	public void setOrderCoin(long orderCoin) {
		this.orderCoin = orderCoin;
	}

	public long getOrderCoin() {
		return orderCoin;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}

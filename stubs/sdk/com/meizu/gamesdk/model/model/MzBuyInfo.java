/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): a purchase, handed to the pay screen as a
 * Bundle.
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
	private final Bundle bundle = new Bundle();

	public Bundle toBundle() {
		return new Bundle(bundle);
	}

	private MzBuyInfo put(String key, String value) {
		bundle.putString(key, value);
		return this;
	}

	public MzBuyInfo setBuyCount(int buyCount) {
		return put("buy_amount", String.valueOf(buyCount));
	}

	public MzBuyInfo setCpUserInfo(String value) {
		return put("user_info", value);
	}

	public MzBuyInfo setOrderAmount(String value) {
		return put("total_price", value);
	}

	public MzBuyInfo setOrderId(String value) {
		return put("cp_order_id", value);
	}

	public MzBuyInfo setPerPrice(String value) {
		return put("product_per_price", value);
	}

	public MzBuyInfo setProductBody(String value) {
		return put("product_body", value);
	}

	public MzBuyInfo setProductId(String value) {
		return put("product_id", value);
	}

	public MzBuyInfo setProductSubject(String value) {
		return put("product_subject", value);
	}

	public MzBuyInfo setProductUnit(String value) {
		return put("product_unit", value);
	}

	public MzBuyInfo setSign(String value) {
		return put("sign", value);
	}

	public MzBuyInfo setSignType(String value) {
		return put("sign_type", value);
	}

	public MzBuyInfo setCreateTime(long createTime) {
		return put("create_time", String.valueOf(createTime));
	}

	public MzBuyInfo setAppid(String value) {
		return put("app_id", value);
	}

	public MzBuyInfo setUserUid(String value) {
		return put("uid", value);
	}

	public MzBuyInfo setPayType(int payType) {
		return put("pay_type", String.valueOf(payType));
	}
}

/*
 * Holds the order and card fields for a card payment and turns them into the name/value pairs that
 * the payment page form posts. The fields are set one by one with the setters, and toParams is
 * read once per submission.
 */
package cn.welleno.sdk.gosdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 充值卡支付提交到支付页面的订单与卡信息
 */
public class PayWebBean {
	private String user_id;
	private String order_id;
	private String order_name;
	private String order_amount;
	private String card_type;
	private String card_number;
	private String card_password;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}

	/**
	 * 提交的字段，按名称；未设置的为 ""
	 */
	public Map<String, String> toParams() {
		// A LinkedHashMap keeps insertion order, so the form fields are always posted in this
		// order, user_id first and card_password last.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		params.put("order_name", order_name);
		params.put("order_amount", order_amount);
		params.put("card_type", card_type);
		params.put("card_number", card_number);
		params.put("card_password", card_password);
		// Changing values through entry.setValue does not alter the map's structure, so it is
		// allowed while iterating. A setter never called gives "" rather than null.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}
		return params;
	}
}

// Stand-in for the x7 store SDK: an order to pay as the game fills it in.
package com.smwl.smsdk.bean;

public class PayInfo {
	private String extends_info_data;
	private String game_level;
	private String game_role_id;
	private String game_role_name;
	private String game_area;
	private String game_orderid;
	private String game_price;
	private String notify_id;
	private String subject;
	private String game_sign;

	public void setExtends_info_data(String extends_info_data) {
		this.extends_info_data = extends_info_data;
	}

	public void setGame_level(String game_level) {
		this.game_level = game_level;
	}

	public void setGame_role_id(String game_role_id) {
		this.game_role_id = game_role_id;
	}

	public void setGame_role_name(String game_role_name) {
		this.game_role_name = game_role_name;
	}

	public void setGame_area(String game_area) {
		this.game_area = game_area;
	}

	public String getGame_area() {
		return game_area;
	}

	public void setGame_orderid(String game_orderid) {
		this.game_orderid = game_orderid;
	}

	public String getGame_orderid() {
		return game_orderid;
	}

	public void setGame_price(String game_price) {
		this.game_price = game_price;
	}

	public String getGame_price() {
		return game_price;
	}

	public void setNotify_id(String notify_id) {
		this.notify_id = notify_id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setGame_sign(String game_sign) {
		this.game_sign = game_sign;
	}

	public String getGame_sign() {
		return game_sign;
	}
}

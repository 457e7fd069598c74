package cn.welleno.api.role;

/**
 * 角色拥有的一种货币
 */
public class Balance {
	private int money;
	private String money_name;
	private int money_num;

	public Balance(int money, String money_name, int money_num) {
		this.money = money;
		this.money_name = money_name;
		this.money_num = money_num;
	}

	public int getBalancenum() {
		return money_num;
	}

	@Override
	public String toString() {
		return "{\"money\":" + money + ",\"money_name\":\"" + money_name + "\",\"money_num\":" + money_num + "}";
	}
}

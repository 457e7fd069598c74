/*
 * Stand-in for the UC game SDK's OrderInfo: the order a pay call made.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private final String cpOrderId;
	private final String amount;
	private final boolean paid;

	public OrderInfo(String cpOrderId, String amount, boolean paid) {
		this.cpOrderId = cpOrderId;
		this.amount = amount;
		this.paid = paid;
	}

	@Override
	public String toString() {
		return "OrderInfo{cpOrderId=" + cpOrderId + ",amount=" + amount + ",paid=" + paid + "}";
	}
}

/*
 * Stand-in for the Papa (papa91) game SDK: the answer of PPayCenter.pay (5000 paid, 5002 cancelled, 10xx a bad argument).
 */
package com.papa91.pay.callback;

public interface PPayCallback {
	void onPayFinished(int code);
}

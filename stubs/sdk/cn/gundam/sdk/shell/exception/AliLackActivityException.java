/*
 * Stand-in for the UC game SDK's AliLackActivityException: a call that needs an activity got none.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
	private static final long serialVersionUID = 1L;

	public AliLackActivityException() {
		super("activity is null");
	}
}

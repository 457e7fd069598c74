/*
 * Stand-in for the UC game SDK's AliNotInitException: a call before initSdk succeeded.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
	private static final long serialVersionUID = 1L;

	public AliNotInitException() {
		super("sdk not initialized");
	}
}

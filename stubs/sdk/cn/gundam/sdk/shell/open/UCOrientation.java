/*
 * Stand-in for the UC game SDK's UCOrientation: the screen orientation of the SDK's pages.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}

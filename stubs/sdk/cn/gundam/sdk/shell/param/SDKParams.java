/*
 * Stand-in for the UC game SDK's SDKParams: named parameters of an SDK call.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}

/*
 * Stand-in for Tencent YSDK's ePlatform: the platforms a YSDK login goes through (QQ, WeChat).
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ, WX
}

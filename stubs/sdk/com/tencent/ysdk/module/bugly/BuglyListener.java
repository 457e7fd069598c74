/*
 * Stand-in for Tencent YSDK's BuglyListener: what the game adds to a crash report.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}

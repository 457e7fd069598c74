/*
 * Stand-in for Tencent YSDK's UserListener: login results, platform wake-ups and friend lists.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {

	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet relationRet);
}

/* Stand-in for the Xiaomi game SDK's sign-in callback (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	/** @param account the signed-in account when code is 0, else null */
	void finishLoginProcess(int code, MiAccountInfo account);
}

/* Stand-in for the 360 game SDK's callback holder (see matrix.Matrix): the game's SDK event callback. */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		/** @param functionCode 2091 when the SDK is ready, 258 when the player switched account in the SDK */
		void execute(Context context, int functionCode, String functionParams);
	}
}

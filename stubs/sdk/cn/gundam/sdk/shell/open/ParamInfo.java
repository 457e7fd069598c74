/*
 * Stand-in for the UC game SDK's ParamInfo: the game's settings given to initSdk.
 * Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	int gameId;
	UCOrientation orientation;
	boolean enablePayHistory;
	boolean enableUserChange;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnablePayHistory(boolean enable) {
		enablePayHistory = enable;
	}

	public void setEnableUserChange(boolean enable) {
		enableUserChange = enable;
	}

	/** The stand-in's own reading of the game id. */
	public int gameId() {
		return gameId;
	}
}

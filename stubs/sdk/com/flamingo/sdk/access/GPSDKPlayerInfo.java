/*
 * Stand-in for the Guopan (flamingo) game SDK: the player's role that the game reports.
 */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
	public String mGameLevel;
	public String mPlayerId;
	public String mPlayerNickName;
	public String mServerId;
	public String mServerName;
}

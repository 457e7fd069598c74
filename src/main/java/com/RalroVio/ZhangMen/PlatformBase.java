/*
 * Declares the calls a platform implementation must answer: account and payment actions from the
 * game, plus the Activity's lifecycle, intent and result events, which LoginActivity forwards one
 * by one.
 */
package com.RalroVio.ZhangMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The game's platform bridge: the Unity side calls these methods; each platform overrides them.
 */
public abstract class PlatformBase {
	protected Activity mActivity;

	/**
	 * The cast throws ClassCastException for a non-Activity context. mActivity stays null until
	 * OnCreate has run, so subclasses that use it in other methods rely on OnCreate coming first.
	 */
	public void OnCreate(Context ctx) {
		mActivity = (Activity) ctx;
	}

	public abstract void Login(String platform);

	public abstract void LoginOut();

	public abstract void Pay(String payInfos);

	public abstract void Exit();

	public abstract void QueryUserInfo(String platform);

	public abstract void CommitExtendData(String data);

	public abstract void EnterMemberCenter();

	public abstract void OnStart(Context ctx);

	public abstract void OnResume(Context ctx);

	public abstract void OnPause(Context ctx);

	public abstract void OnStop(Context ctx);

	public abstract void OnRestart(Context ctx);

	public abstract void OnDestroy(Context ctx);

	public abstract void HandleIntent(Intent intent);

	public abstract void OnActivityResult(int request, int response, Intent data);
}

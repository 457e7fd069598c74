package com.kw.snjhz.zqy;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * The game's activity: starts the GoGame SDK with the game's app id and key from the manifest.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoGameSDK.initSDK(getApplication(), Utils.getChannelCode(this, "GO_APP_ID"),
				Utils.getChannelCode(this, "GO_APP_KEY"));
		GoGameSDK.getGoGameSDK().onCreate(this);
		GoGameSDK.getGoGameSDK().goGameStartPage(this);
	}
}

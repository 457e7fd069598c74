// Stand-in for the YXFan (yaoyue) store SDK's Application, which the game's Application extends. It
// extends GoGame's Application so GoGameSDK.initSDK accepts the channel's application.
package com.yaoyue.release;

import cn.welleno.api.GoGameApplication;

public class YYSDKApplication extends GoGameApplication {
}

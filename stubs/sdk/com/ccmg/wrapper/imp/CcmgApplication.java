// Stand-in for the Ccmg store SDK's Application, which the channel's Application extends. It extends
// GoGame's Application so GoGameSDK.initSDK accepts the channel's application.
package com.ccmg.wrapper.imp;

import cn.welleno.api.GoGameApplication;

public class CcmgApplication extends GoGameApplication {
}

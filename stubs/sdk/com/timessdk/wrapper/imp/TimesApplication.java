// Stand-in for the Times store SDK's Application, which the channel's Application extends. It extends
// GoGame's Application so GoGameSDK.initSDK accepts the channel's application.
package com.timessdk.wrapper.imp;

import cn.welleno.api.GoGameApplication;

public class TimesApplication extends GoGameApplication {
}

/*
 * Stand-in for the UC game SDK's SDKEventReceiver: the game subclasses it and marks its event methods
 * with @Subscribe; UCGameSdk calls them. Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}

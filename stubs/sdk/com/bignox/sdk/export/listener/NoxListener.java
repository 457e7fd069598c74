// Stand-in for the Yeshen (Nox) store SDK: what every platform listener is, one answer at a time.
package com.bignox.sdk.export.listener;

public interface NoxListener<T> {
	void finish(NoxEvent<T> noxEvent);
}

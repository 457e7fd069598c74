// Stand-in for the Ccmg store SDK: the listener its answers come to, a result code, message and object.
package com.ccmggame.wrapper.listener;

public interface ApiDispatchListener<T> {
	void dispatchResult(int code, String message, T result);
}

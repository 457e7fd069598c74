// Stand-in for the Times store SDK: the listener its answers come to, a result code, message and object.
package com.haojiesdk.wrapper.listener;

public interface HJResultDispatchListener<T> {
	void dispatchResult(int code, String message, T result);
}

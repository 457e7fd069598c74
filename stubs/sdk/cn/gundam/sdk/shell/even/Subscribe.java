/*
 * Stand-in for the UC game SDK's Subscribe: marks the receiver method of one SDK event
 * (1 init done, 2 init failed, 4 login done, 5 login failed, 7 order made, 8 pay left unpaid,
 * 13/14 logout, 15 exit, 16 exit cancelled). Written from its callers; not UC's code.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}

package cn.welleno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.welleno.api.GoGameSDK;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the SDK tests share: a fresh GoGameSDK and waiting for answers from background tasks. */
public class SdkTestSupport {

	/** Forgets the single GoGameSDK instance so that the next initSDK builds a new one. */
	public static void resetSdk() throws Exception {
		Field field = GoGameSDK.class.getDeclaredField("goGameSDK");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}
}

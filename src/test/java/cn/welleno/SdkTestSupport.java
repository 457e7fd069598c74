/*
 * Supports the SDK tests. resetSdk clears the GoGameSDK singleton through reflection, and startSdk
 * builds a new instance with the channel chosen from given properties swapped in. await drives the
 * Robolectric main looper until background answers arrive. Tests call resetSdk before each case,
 * so no instance carries over.
 */
package cn.welleno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.welleno.api.GoGameSDK;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

/** What the SDK tests share: a fresh GoGameSDK and waiting for answers from background tasks. */
public class SdkTestSupport {
	public static final String APP_ID = "10086";
	public static final String APP_KEY = "a3d8a136719237ff";

	/** Forgets the single GoGameSDK instance so that the next initSDK builds a new one. */
	public static void resetSdk() throws Exception {
		// Depends on the private static field being named goGameSDK; if it is renamed,
		// getDeclaredField throws NoSuchFieldException.
		Field field = GoGameSDK.class.getDeclaredField("goGameSDK");
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Starts a new GoGameSDK as the app does, then has its SdkUtil choose the channel again from
	 * sdk.properties giving this usesdk and the other key/value pairs, as a build of that channel
	 * would.
	 */
	public static GoGameSDK startSdk(int usesdk, String... pairs) throws Exception {
		Properties pro = new Properties();
		pro.setProperty("usesdk", String.valueOf(usesdk));
		pro.setProperty("debug", "gogamedebug");
		// pairs are read as key, value, key, value, so startSdk(25, "a", "b") sets a=b. An odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			pro.setProperty(pairs[i], pairs[i + 1]);
		}
		resetSdk();
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Field api = GoGameSDK.class.getDeclaredField("sdkapi");
		api.setAccessible(true);
		// The sdkapi field is set to what initSdk returns for these properties, replacing what
		// initSDK chose from the real configuration.
		api.set(sdk, sdk.getSdk().initSdk(RuntimeEnvironment.getApplication(), pro, APP_ID, APP_KEY));
		return sdk;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Uses wall-clock time. Each round idles the looper, checks, and sleeps 10 ms, so it makes
		// about a thousand checks at most. An exception from condition ends the wait at once.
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

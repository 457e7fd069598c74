/*
 * Checks the LoadingView splash: without the permissions granted it requests exactly
 * LoadingView.PERMISSIONS and finishes about two seconds after the answer, even when one is
 * denied. With everything granted beforehand it asks nothing and finishes within two seconds. Time
 * passes only by idling the main looper.
 */
package cn.welleno.sdk.gosdk.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

	@Test
	public void splashAsksForThePermissionsAndEndsAfterTheAnswerEvenWhenDenied() {
		LoadingView splash = Robolectric.buildActivity(LoadingView.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		assertArrayEquals(LoadingView.PERMISSIONS, asked.requestedPermissions);
		// One result per requested permission, one denied and one granted; the splash must go on
		// regardless.
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		// After 1900 ms the splash is still open and after a further 200 ms it is finishing, so
		// its delay lies between 1.9 and 2.1 seconds after the answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void grantedSplashEndsWithoutAsking() {
		// Granted before the activity is built, so its permission check finds nothing to ask for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoadingView.PERMISSIONS);
		LoadingView splash = Robolectric.buildActivity(LoadingView.class).setup().get();
		assertNull(shadowOf(splash).getLastRequestedPermission());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
	}
}

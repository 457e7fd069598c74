/*
 * The start: runs the app under Robolectric, its host, with the GoGame server stand-in, and prints
 * what the app does. Run it with the README's start command (it is not one of the tests).
 */
package gogame.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.view.LoadingView;

import com.kw.snjhz.zqy.LoginActivity;
import com.kw.snjhz.zqy.PlatformGooglePlay;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	static void say(String line) {
		System.out.println("[start] " + line);
	}

	/** The texts an activity's screen shows. */
	static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			sb.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Opens the activity the given one started last, as Android would. */
	static Activity openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
		say("screen " + type.getSimpleName() + ":" + screen(controller.get()));
		return controller.get();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = new PrintStream(System.out, true) {
			@Override
			public void println(String line) {
				if (!line.contains("LifecycleMonitor")) {
					super.println(line);
				}
			}
		};
		GoGameServer.start();
		say("GoGame server stand-in on " + System.getProperty("http.proxyHost") + ":"
				+ System.getProperty("http.proxyPort"));
		say("application " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity game = Robolectric.buildActivity(LoginActivity.class).setup().get();
		say("launched " + game.getClass().getName());
		LoadingView splash = (LoadingView) openNext(game);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		say("splash asks for " + Arrays.toString(asked.requestedPermissions) + "; the user grants them");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		say("splash finished after its time: " + splash.isFinishing());

		PlatformGooglePlay platform = PlatformGooglePlay.mInstance;
		GoGameAccounts.add("player1", "secret", "13800000000");
		say("Unity: Login (the server knows account player1)");
		platform.Login("");
		Activity login = openNext(game);
		type(login, "et_account", "player1");
		type(login, "et_pass", "secret");
		login.findViewById(ResUtil.getId(login, "bun_login")).performClick();
		unityAnswers(1);

		say("Unity: Pay 6 for 60 gems");
		platform.Pay("{\"orderId\":\"cp-1\",\"price\":\"6\",\"name\":\"60 gems\",\"desc\":\"gems\","
				+ "\"payId\":\"p60\",\"balance\":\"100\",\"roleLevel\":\"20\",\"vip\":\"3\"}");
		say("waiting dialog shown: " + PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());
		Activity pay = openNext(game);
		say("the user picks WeChat Pay");
		((GridView) pay.findViewById(ResUtil.getId(pay, "unipay_id_ChannelReco"))).performItemClick(null, 1, 1);
		unityAnswers(2);
		say("waiting dialog shown: " + PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());

		say("Unity: CommitExtendData, a role entering its server and a level begun");
		platform.CommitExtendData("{\"scene\":\"enterServer\",\"roleId\":\"1001\",\"roleName\":\"hero\","
				+ "\"roleLevel\":\"20\",\"zoneId\":\"1\",\"zoneName\":\"s1\",\"roleCTime\":\"1456397360\","
				+ "\"balance\":\"100\",\"vip\":\"3\",\"partyname\":\"guild\",\"gender\":\"m\",\"power\":\"999\","
				+ "\"partyid\":\"7\"}");
		platform.CommitExtendData("{\"scene\":\"startLevel\",\"startLevel\":\"1-1\"}");
		say("analytics: " + TDGAAccount.recorded + " " + TDGAMission.recorded + " " + TDGAVirtualCurrency.recorded);

		say("Unity: Exit");
		platform.Exit();
		shadowOf(Looper.getMainLooper()).idle();
		say("game finished: " + game.isFinishing());
	}

	private static void type(Activity screen, String id, String text) {
		((TextView) screen.findViewById(ResUtil.getId(screen, id))).setText(text);
	}

	private static int printed = 0;

	/** Waits until the Unity side has this many messages, printing the new ones. */
	private static void unityAnswers(int count) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (UnityPlayer.sentMessages.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		for (; printed < UnityPlayer.sentMessages.size(); printed++) {
			String[] message = UnityPlayer.sentMessages.get(printed);
			say("to Unity: " + message[0] + "." + message[1] + " " + message[2]);
		}
	}
}

/*
 * Checks GoGameSDK from the outside: start-up through LoginActivity, platform choice from
 * properties, initSDK's refusals and single instance, the pay-info checks and their toasts, role
 * submit types, and the volume-down account switch. setUp clears the singleton, so each test
 * starts with no instance. sdk() gives an initialised SDK. payInfo() gives a request that passes
 * every check, and single tests then break one field at a time.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.gosdk.view.LoadingView;

import com.kw.snjhz.zqy.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoGameSDKTest {

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSdk();
	}

	@Test
	public void appStartInitsTheSdkAndOpensTheSplash() {
		// setup() runs create, start and resume, so LoginActivity's onCreate has called initSDK.
		// The SDK then starts LoadingView from that Activity, and 1 is the platform id this start
		// gives.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		assertNotNull(sdk);
		assertEquals(1, sdk.getPlatformID());
		assertEquals(LoadingView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sdkPropertiesChooseThePlatform() throws Exception {
		// Each startSdk makes a fresh instance, so the second call is not affected by the first.
		assertEquals(25, SdkTestSupport.startSdk(25).getPlatformID());
		assertEquals(1, SdkTestSupport.startSdk(1).getPlatformID());
	}

	@Test
	public void initSdkRefusesEmptyIdsAndOtherContexts() {
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), "", "key");
		assertNull(GoGameSDK.getGoGameSDK());
		// An Activity is refused as the context, while the Application is accepted.
		Activity other = Robolectric.buildActivity(Activity.class).get();
		GoGameSDK.initSDK(other, "10086", "key");
		assertNull(GoGameSDK.getGoGameSDK());
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), "10086", "key");
		GoGameSDK first = GoGameSDK.getGoGameSDK();
		assertNotNull(first);
		// A second initSDK with other ids keeps the first instance, checked by reference.
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), "other", "other");
		assertTrue(first == GoGameSDK.getGoGameSDK());
	}

	private GoGameSDK sdk() {
		GoGameSDK.initSDK(RuntimeEnvironment.getApplication(), "10086", "key");
		return GoGameSDK.getGoGameSDK();
	}

	private static PayInfo payInfo() {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p1");
		info.setProductName("60 gems");
		// 0.01 is the smallest amount accepted; the check test uses 0.009 for the case just under
		// it.
		info.setAmount(0.01);
		return info;
	}

	private static void assertRefused(GoGameSDK sdk, PayInfo info, String toast) {
		assertFalse(sdk.checkPayInfo(RuntimeEnvironment.getApplication(), info));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkPayInfoRefusesEachMissingOrBadField() {
		GoGameSDK sdk = sdk();
		// Each case starts from a fresh valid payInfo and breaks one field, so each toast can only
		// come from that field's check.
		assertTrue(sdk.checkPayInfo(RuntimeEnvironment.getApplication(), payInfo()));
		PayInfo info = payInfo();
		info.setUserInfo(null);
		assertRefused(sdk, info, "Call Go Pay method fail!\n  UserInfo object is null!");
		info = payInfo();
		info.getUserInfo().setUserId(null);
		assertRefused(sdk, info, "Call Go Pay method fail!\n  Userid is null!");
		info = payInfo();
		info.setProductId(null);
		assertRefused(sdk, info, "Call Go Pay method fail!\n  Productid is null!");
		info = payInfo();
		info.setProductName(null);
		assertRefused(sdk, info, "Call Go Pay method fail!\n  ProductName is null!");
		info = payInfo();
		// This text is 31 characters, one over the 30 allowed.
		info.setProductMsg("0123456789012345678901234567890");
		assertRefused(sdk, info, "商品简介过长，不能大于30字");
		info = payInfo();
		info.setAmount(null);
		assertRefused(sdk, info, "商品单价不能为空");
		info = payInfo();
		info.setAmount(0.009);
		assertRefused(sdk, info, "商品单价不能小于0.01个元");
	}

	@Test
	public void payRefusedReachesTheListenerWithTheErrorCode() {
		final List<Integer> codes = new ArrayList<Integer>();
		PayInfo info = payInfo();
		info.setProductId(null);
		sdk().pay(RuntimeEnvironment.getApplication(), info, new ResultListener() {
			@Override
			public void onSuccess(android.os.Bundle dataInfo) {
				codes.add(0);
			}

			@Override
			public void onFailture(int code, String msg) {
				codes.add(code);
			}
		});
		// codes is read straight after pay, with no waiting, so a refused pay must reach
		// onFailture before pay returns.
		assertEquals(Contants.PAY_ERROR_CODE, (int) codes.get(0));
	}

	@Test
	public void submitRoleInfoTakesOnlyTypesOneToFour() {
		GoGameSDK sdk = sdk();
		sdk.submitRoleInfo(RuntimeEnvironment.getApplication(), null, 1);
		assertEquals("角色运营数据不能为空!", ShadowToast.getTextOfLatestToast());
		sdk.submitRoleInfo(RuntimeEnvironment.getApplication(), new RoleInfo(), 5);
		assertEquals("角色运营数据提交类型有误!", ShadowToast.getTextOfLatestToast());
		sdk.submitRoleInfo(RuntimeEnvironment.getApplication(), new RoleInfo(), 0);
		// Type 0 adds a third toast, so it is refused; type 4 leaves the count at 3, so it passes
		// with no toast.
		assertEquals(3, ShadowToast.shownToastCount());
		sdk.submitRoleInfo(RuntimeEnvironment.getApplication(), new RoleInfo(), 4);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void volumeDownLongPressOffersTheAccountSwitch() {
		GoGameSDK sdk = sdk();
		final List<Integer> codes = new ArrayList<Integer>();
		sdk.setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				codes.add(code);
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Volume down is taken by the SDK and volume up is not.
		assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(sdk.onKeyLongPress(activity, KeyEvent.KEYCODE_VOLUME_DOWN, down));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("切换账号", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog is what sends ACCOUNT_CHANGE_CODE to the listener given to
		// setCallBackListener.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the click run before the callback code is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, (int) codes.get(0));
	}
}

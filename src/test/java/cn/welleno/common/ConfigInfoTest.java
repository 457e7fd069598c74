/*
 * Checks how ConfigInfo.initConfigBean merges a Properties set with the appid and key arguments
 * under a Robolectric application context. Each test builds its Properties with props, calls
 * initConfigBean and reads the getters. ConfigInfo.isDebug is static, so it reports the most
 * recent initConfigBean call, not a particular instance.
 */
package cn.welleno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import cn.welleno.sdk.common.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Arguments alternate key, value, key, value, so the count is expected to be even; later pairs
	 * with the same key overwrite earlier ones.
	 */
	private static Properties props(String... pairs) {
		Properties pro = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			pro.setProperty(pairs[i], pairs[i + 1]);
		}
		return pro;
	}

	@Test
	public void propertiesOverrideArgumentsOnlyWhenNotEmpty() {
		// "goAppid" is empty, so the argument "id1" is kept, while the non-empty "k2" replaces
		// "k1"; the channel id "1001" comes from no property given here.
		ConfigInfo cb = ConfigInfo.initConfigBean(context, props("usesdk", "25", "goAppid", "", "goAppKey", "k2"),
				"id1", "k1");
		assertEquals(25, cb.getUsesdk());
		assertEquals("id1", cb.getGoAppid());
		assertEquals("k2", cb.getGoAppKey());
		assertEquals("1001", cb.getChannelId());
	}

	@Test
	public void flagsTakeOnlyTheirExactWords() {
		// Only the exact lowercase words switch a flag: "False" leaves Alipay on, "TRUE" leaves
		// switchAccount off and "yes" turns isLand off.
		ConfigInfo cb = ConfigInfo.initConfigBean(context,
				props("useAlipay", "False", "useWXpay", "false", "switchAccount", "TRUE", "isLand", "yes"), "id", "k");
		assertTrue(cb.isUseAlipay());
		assertFalse(cb.isUseWXpay());
		assertFalse(cb.isShowSwitchAccount());
		assertFalse(cb.isLand());
		assertFalse(ConfigInfo.isDebug());
		// A second call with no isLand property shows isLand defaults to true; debug is switched
		// on by the word "gogamedebug", and the remaining asserts pin the defaults.
		cb = ConfigInfo.initConfigBean(context, props("switchAccount", "true", "debug", "gogamedebug"), "id", "k");
		assertTrue(cb.isShowSwitchAccount());
		assertTrue(cb.isLand());
		assertTrue(ConfigInfo.isDebug());
		assertEquals("callBuyGoods", cb.getYsdkPayMethod());
		assertNull(cb.getGameName());
		assertEquals("", cb.getAppid());
	}

	@Test
	public void aNonNumberStopsTheReadingWhereItStands() {
		// The unreadable "x" leaves usesdk at its default of 1, and switchAccount, though "true",
		// is not applied.
		ConfigInfo cb = ConfigInfo.initConfigBean(context, props("usesdk", "x", "switchAccount", "true"), "id", "k");
		assertEquals(1, cb.getUsesdk());
		assertFalse(cb.isShowSwitchAccount());
		// appid, given before the unreadable CurrencyRate, is kept; products stays null.
		cb = ConfigInfo.initConfigBean(context, props("appid", "a1", "CurrencyRate", "ten", "isLand", "false"), "id", "k");
		assertEquals("a1", cb.getAppid());
		assertFalse(cb.isLand());
		assertNull(cb.getProducts());
	}


	@Test
	public void noChannelIdGivesNoConfig() {
		// The wrapper reports a package name that is not installed, so no channel id can be found
		// and initConfigBean returns null.
		Context other = new ContextWrapper(context) {
			@Override
			public String getPackageName() {
				return "no.such.app";
			}
		};
		assertNull(ConfigInfo.initConfigBean(other, props("usesdk", "1"), "id", "k"));
	}
}

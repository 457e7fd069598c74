/*
 * Checks that SubmitTimeUtil turns compact yyyyMMddHHmmss strings into Timestamps and formats them
 * back, with empty-string results for a blank pattern and a null time.
 */
package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;

@RunWith(RobolectricTestRunner.class)
public class SubmitTimeUtilTest {

	@Test
	public void submitTimesConvertBothWays() {
		// Seventeen digits: the trailing "999" is dropped, so the result has no fractional
		// seconds.
		Timestamp time = SubmitTimeUtil.toTimestamp("20240102030405999");
		assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), time);
		assertEquals("20240102030405", SubmitTimeUtil.toString(time));
		assertEquals("2024-01-02", SubmitTimeUtil.toString(time, "yyyy-MM-dd"));
		// A blank pattern and a null time both give an empty string.
		assertEquals("", SubmitTimeUtil.toString(time, " "));
		assertEquals("", SubmitTimeUtil.toString(null));
	}
}

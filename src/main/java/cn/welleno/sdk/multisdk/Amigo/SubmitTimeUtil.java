/*
 * Converts yyyyMMddHHmmss strings to Timestamp and formats Date values as strings through
 * FastDateFormat; a null date or a blank pattern gives an empty string.
 */
package cn.welleno.sdk.multisdk.Amigo;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class SubmitTimeUtil {

    public static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";

    /**
     * 将指定时间字符串转为时间戳
     */
    public static Timestamp toTimestamp(String submitTime) {
        // Slices the first 14 characters into the yyyy-MM-dd HH:mm:ss layout that
        // Timestamp.valueOf parses; a shorter input makes substring throw, and any later
        // characters are ignored.
        String subTime = submitTime.substring(0, 4) + "-" + submitTime.substring(4, 6) + "-" + submitTime.substring(6, 8) + " " + submitTime.substring(8, 10) + ":" + submitTime.substring(10, 12) + ":" + submitTime.substring(12, 14);
        return Timestamp.valueOf(subTime);
    }

    /**
     * 将默认的时间格式转成字符串
     */
    public static String toString(Date date) {
        return toString(date, DEFAULT_FORMAT);
    }

    /**
     * 将时间按指定格式转成字符串
     */
    public static String toString(Date date, String format) {
        if (date == null || StringUtils.isBlank(format))
            return "";
        return FastDateFormat.getInstance(format).format(date);
    }
}

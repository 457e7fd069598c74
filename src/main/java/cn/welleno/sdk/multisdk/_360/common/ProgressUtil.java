package cn.welleno.sdk.multisdk._360.common;

/**
 * 360 渠道代码使用的等待框工具，与 gosdk 的同一套实现
 */
public class ProgressUtil extends cn.welleno.sdk.gosdk.util.ProgressUtil {
}

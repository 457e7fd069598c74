/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK: the fields of a pay request.
 */
package com.lantern.auth.openapi;

public class WkSDKParams {
	public String mAppId;
	public String mAppName;
	public String mOpenId;
	public String mPackageName;
	public String mGoodsName;
	public String mOrderAmount;
	public String mMerchantOrderNo;
	public String mNotifyUrl;
	public String mMerchantNo;
	public String mExt;
	public String mSign;
}

/*
 * Builds a configuration object from an sdk.properties Properties set plus a Go id and secret
 * passed in by the game, and exposes each value through a getter and setter. initConfigBean first
 * requires a non-empty GO_CHANNEL_ID from Utils.getChannelCode and returns null without it.
 * Otherwise it seeds defaults, lets properties override them, sets the global debug-log switch and
 * hands the remaining keys to otherSDKConfig. A failure other than NumberFormatException sends the
 * same properties through defaultConfig instead. The static isDebug flag is shared by every
 * instance and rewritten by both loading paths.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.util.Log;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Properties;

/**
 * 属性文件采用properties的形式记录数据
 */
public class ConfigInfo {
	/**
	 * Log tag used for every message this class writes.
	 */
	private static String TAG = "GoGameSDK";
	/**
	 * Static, so it holds the setting from the most recent load rather than a per-instance value;
	 * initConfigBean overwrites it whenever properties are present.
	 */
	private static boolean isDebug = true;// 调试时
	/**
	 * Starts at 1 and initConfigBean sets 1 again before reading the "usesdk" key, so a missing
	 * key always leaves 1.
	 */
	private int usesdk = 1;
    private String appid;
    private String appkey;
    private String AppSecret;
    private String goAppid;
    private String goAppKey;
    private String channelId;
    private String gameName;
    private String merchantId;
    private String serverSeqNum;
    private String cpId;   
    private String gameId;    
    private String products;
    private boolean isLand;     //游戏默认方向 true:横屏 false:竖屏   
    
    private String currencyName;  //货币名称
    private float currencyRate;   //兑换比例(1软币兑换多少现金)
    /**
     * Same default that both loaders fall back to when "ysdkPayMethod" is absent.
     */
    private String ysdkPayMethod = "callBuyGoods";
    private String gameAppKey; 
    private String partner;
    private String clientID;
    private String clientSecret;
    /**
     * The two payment flags and the switch-account flag are changed only by an exact string match:
     * "false" clears a payment flag and "true" sets the switch flag, so values like "FALSE" or
     * "no" leave the defaults.
     */
    private boolean useAlipay = true;  // 支付宝支付
    private boolean useWXpay = true;   // 微信支付
    private boolean showSwitchAccount = false;   // 显示“切换账号”按钮
    
    /**
	 * sdk.properties配置
	 * @param goGameAppid 单机游戏的Go游戏id
	 * @param goGameAppSecret 单机游戏密钥
	 */
    public static ConfigInfo initConfigBean(Context context, Properties pro, String goGameAppid, String goGameAppSecret) {
		ConfigInfo cb = new ConfigInfo();
		try {
			// Checked before anything else because the channel id feeds signing; without it the
			// method gives up and returns null rather than a partly filled object.
			String goChannelId = Utils.getChannelCode(context, "GO_CHANNEL_ID");
			if(goChannelId.equals("")){
				Log.e(TAG, "ConfigInfo||GO_CHANNEL_ID读取错误!请在主配置文件中正确配置GO_CHANNEL_ID，否则将导致签名错误");
				return null;
			}
			// Arguments are applied first so that a blank or missing property keeps the
			// game-supplied id and secret.
			cb.setUsesdk(1);
			cb.setGoAppid(goGameAppid);
			cb.setGoAppKey(goGameAppSecret);
			cb.setChannelId(goChannelId);

			if (pro != null) {
				Utils.debug(TAG, "get sdk.properties Success");
				
				// Integer.parseInt throws NumberFormatException for a value such as "abc"; that
				// exception is caught by its own handler below, which only logs, so the object is
				// returned as filled up to that point and defaultConfig is not run.
				if(!Utils.isEmpty(pro.getProperty("usesdk"))) cb.setUsesdk(Integer.parseInt(pro.getProperty("usesdk")));
				if(!Utils.isEmpty(pro.getProperty("goAppid"))) cb.setGoAppid(pro.getProperty("goAppid"));
				if(!Utils.isEmpty(pro.getProperty("goAppKey"))) cb.setGoAppKey(pro.getProperty("goAppKey"));
				
				String alipay = pro.getProperty("useAlipay");
				if(!Utils.isEmpty(alipay) && "false".equals(alipay)){
					cb.setUseAlipay(false);
				}
				String wxpay = pro.getProperty("useWXpay");
				if(!Utils.isEmpty(wxpay) && "false".equals(wxpay)){
					cb.setUseWXpay(false);
				}
				
				// Any value other than exactly "gogamedebug", including a missing key, turns debug
				// logging off here, whereas defaultConfig can only turn it on.
				if ("gogamedebug".equals(pro.getProperty("debug"))) {
					GoGameSDK.setDebugLog(true);
					isDebug = true;
				} else {
					GoGameSDK.setDebugLog(false);
					isDebug = false;
				}
				
				String showSwitchAccount = pro.getProperty("switchAccount");
				if(!Utils.isEmpty(showSwitchAccount) && "true".equals(showSwitchAccount)){
					cb.setShowSwitchAccount(true);
				}
				
				// Runs last and requires pro to be non-null, which the enclosing check guarantees.
				otherSDKConfig(cb,pro);

			}
			
		}catch(NumberFormatException nfe){
		    Log.e(TAG, nfe.getMessage());
		}catch (Exception e) {
			// Re-reads the same properties with fallbacks; if pro is null or parsing fails again,
			// the exception leaves this method.
			defaultConfig(cb, pro, goGameAppid,goGameAppSecret); // 当异常后
			Log.e(TAG, e.getMessage());
		}
		// toString lists every field, so this debug line shows the whole resolved configuration.
		Utils.showLog(Utils.DEBUG, TAG, "sdk.properties value:" + cb.toString());
		return cb;
	}

	/**
	 * Copies the remaining keys, turning a missing key into "" except gameName (left null),
	 * CurrencyRate (parsed, missing gives 0.0), isLand (missing gives true) and ysdkPayMethod
	 * (missing gives "callBuyGoods").
	 */
	public static void otherSDKConfig(ConfigInfo cb, Properties pro){
		cb.setAppid(pro.getProperty("appid")!= null ? pro.getProperty("appid") : "");
		cb.setAppkey(pro.getProperty("appkey")!= null ? pro.getProperty("appkey") : ""); 
		cb.setAppSecret(pro.getProperty("AppSecret")!= null ? pro.getProperty("AppSecret"):"");
		cb.setGameName(pro.getProperty("gameName"));
		cb.setMerchantId(pro.getProperty("merchantId") != null ? pro.getProperty("merchantId") : "");
		cb.setServerSeqNum(pro.getProperty("serverSeqNum") != null ? pro.getProperty("serverSeqNum") : "");
		cb.setCpId(pro.getProperty("cpId") != null ? pro.getProperty("cpId") : "");
		cb.setGameId(pro.getProperty("gameId") != null ? pro.getProperty("gameId") : "");
		cb.setCurrencyName(pro.getProperty("CurrencyName") != null ? pro.getProperty("CurrencyName"):"");
		// Float.parseFloat throws NumberFormatException for a value such as "1,5"; it propagates
		// to initConfigBean.
		cb.setCurrencyRate(Float.parseFloat(pro.getProperty("CurrencyRate") != null ? pro.getProperty("CurrencyRate"):"0.0"));
		
		// Boolean.valueOf ignores case, so "TRUE" gives landscape true while "yes" or "1" give
		// false.
		cb.setLand(pro.getProperty("isLand")!= null ? Boolean.valueOf(pro.getProperty("isLand")):true);
		cb.setProducts(pro.getProperty("products") != null ? pro.getProperty("products") : "");
		cb.setPartner(pro.getProperty("partner") != null ? pro.getProperty("partner") : "");

		cb.setYsdkPayMethod(pro.getProperty("ysdkPayMethod") != null ? pro.getProperty("ysdkPayMethod") : "callBuyGoods");
		cb.setGameAppKey(pro.getProperty("gameAppKey") != null ? pro.getProperty("gameAppKey") : "");
		cb.setClientID(pro.getProperty("clientID") != null ? pro.getProperty("clientID") : "");
		cb.setClientSecret(pro.getProperty("clientSecret") != null ? pro.getProperty("clientSecret") : "");
	}
	
	/**
	 * 读取配置出错时使用的默认配置
	 * @param goGameAppid
	 * @param goGameAppSecret
	 */
	public static void defaultConfig(ConfigInfo cb, Properties pro, String goGameAppid,String goGameAppSecret){
		// Unlike the main path it never sets channelId, cpId, gameId, the currency fields, isLand
		// or showSwitchAccount, so those keep whatever values cb had when the exception was
		// thrown.
		Utils.showLog(Utils.DEBUG, TAG, "get sdk.properties defaultConfig Success");
		// A non-numeric "usesdk" throws again here, and nothing in this method catches it.
		cb.setUsesdk(Integer.parseInt(pro.getProperty("usesdk") == null ? "1" : pro.getProperty("usesdk")));
		cb.setAppid(pro.getProperty("appid")!= null ? pro.getProperty("appid") : "");
		cb.setAppkey(pro.getProperty("appkey")!= null ? pro.getProperty("appkey") : ""); 
		cb.setAppSecret(pro.getProperty("AppSecret")!= null ? pro.getProperty("AppSecret"):"");
		cb.setGameName(pro.getProperty("gameName"));
		// Falls back to the method arguments only when the key is absent; an empty value is kept
		// as empty, unlike initConfigBean, which skips empty values.
		cb.setGoAppid(pro.getProperty("goAppid") != null ? pro.getProperty("goAppid") : goGameAppid);
		cb.setGoAppKey(pro.getProperty("goAppKey") != null ? pro.getProperty("goAppKey") : goGameAppSecret);
		cb.setMerchantId(pro.getProperty("merchantId") != null ? pro.getProperty("merchantId") : "");
		cb.setServerSeqNum(pro.getProperty("serverSeqNum") != null ? pro.getProperty("serverSeqNum") : "");
		cb.setProducts(pro.getProperty("products") != null ? pro.getProperty("products") : "");
		
		String debug = pro.getProperty("debug") != null ? pro.getProperty("debug") : "";
		// Only ever enables debug logging; a missing or different value leaves the global flag as
		// it was.
		if ("gogamedebug".equals(debug)) {
			GoGameSDK.setDebugLog(true);
			isDebug = true;
		}
		cb.setYsdkPayMethod(pro.getProperty("ysdkPayMethod") != null ? pro.getProperty("ysdkPayMethod") : "callBuyGoods");
		cb.setGameAppKey(pro.getProperty("gameAppKey") != null ? pro.getProperty("gameAppKey") : "");
		cb.setPartner(pro.getProperty("partner") != null ? pro.getProperty("partner") : "");
		cb.setClientID(pro.getProperty("clientID") != null ? pro.getProperty("clientID") : "");
		cb.setClientSecret(pro.getProperty("clientSecret") != null ? pro.getProperty("clientSecret") : "");
		
		String alipay = pro.getProperty("useAlipay");
		if(!Utils.isEmpty(alipay) && "false".equals(alipay)){
			cb.setUseAlipay(false);
		}
		String wxpay = pro.getProperty("useWXpay");
		if(!Utils.isEmpty(wxpay) && "false".equals(wxpay)){
			cb.setUseWXpay(false);
		}
	}
	
	public int getUsesdk() {
		return usesdk;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}
	
    public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getGoAppid() {
		return goAppid;
	}
	
	public void setGoAppid(String goAppid) {
		this.goAppid = goAppid;
	}

	public String getGoAppKey() {
		return goAppKey;
	}
	
	public void setGoAppKey(String goAppKey) {
		this.goAppKey = goAppKey;
	}
	
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

    public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Static accessor for the shared flag; reflects the last loaded configuration, or true before
	 * any load.
	 */
	public static boolean isDebug() {
		return isDebug;
	}
	
	public static void setDebug(boolean isDebug) {
		ConfigInfo.isDebug = isDebug;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public float getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(float currencyRate) {
		this.currencyRate = currencyRate;
	}

	public boolean isLand() {
		return isLand;
	}

	public void setLand(boolean isLand) {
		this.isLand = isLand;
	}
	
	public String getAppSecret() {
		return AppSecret;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public String getYsdkPayMethod() {
		return ysdkPayMethod;
	}

	public void setYsdkPayMethod(String ysdkPayMethod) {
		this.ysdkPayMethod = ysdkPayMethod;
	}
	
	public String getGameAppKey() {
		return gameAppKey;
	}

	public void setGameAppKey(String gameAppKey) {
		this.gameAppKey = gameAppKey;
	}
	
	public String getPartner() {
		return partner;
	}
	
	public void setPartner(String partner) {
		this.partner = partner;
	}	
	
	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}


	public boolean isUseAlipay() {
		return useAlipay;
	}

	public void setUseAlipay(boolean alipay) {
		this.useAlipay = alipay;
	}

	public boolean isUseWXpay() {
		return useWXpay;
	}

	public void setUseWXpay(boolean wXpay) {
		this.useWXpay = wXpay;
	}
	
	
	public boolean isShowSwitchAccount() {
		return showSwitchAccount;
	}

	public void setShowSwitchAccount(boolean showSwitchAccount) {
		this.showSwitchAccount = showSwitchAccount;
	}

	@Override
	public String toString() {
		return "ConfigInfo [usesdk=" + usesdk + ", appid=" + appid + ", appkey=" + appkey
				+ ", AppSecret=" + AppSecret + ", goAppid=" + goAppid + ", goAppKey=" + goAppKey 
				+ ", channelId=" + channelId+ ", gameName=" + gameName + ", merchantId=" + merchantId
                + ", serverSeqNum=" + serverSeqNum + ", cpId=" + cpId 
                + ", gameId=" + gameId + ", products=" + products + ", isLand=" + isLand
				+ ", currencyName=" + currencyName + ", currencyRate=" + currencyRate
                + ", ysdkPayMethod=" + ysdkPayMethod + ", gameAppKey=" + gameAppKey + ", partner=" + partner
                + ", clientID=" + clientID + ", clientSecret=" + clientSecret
                + ", useAlipay=" + useAlipay + ", useWXpay=" + useWXpay + ", showSwitchAccount=" + showSwitchAccount + "]";
	}
	
}

/*
 * Shared constants for the SDK: order names and bundle keys for user data, plus numeric result
 * codes with matching messages that are passed to game listeners. GoGameSDK reports a failed pay
 * check with PAY_ERROR_CODE and PAY_ERROR_MSG, and a confirmed account switch with
 * ACCOUNT_CHANGE_CODE and ACCOUNT_CHANGE_MSG.
 */
package cn.welleno.api;

/**
 * SDK常理类
 * 
 */
public class Contants {
	// 登录mg的userorder
	public static final String ORDER_LOGIN = "Login";
	// mg退出登录的userorder
	public static final String ORDER_LOGOUT = "Logout";
	// 账号被其他人登录退出的userorder
	public static final String ORDER_LOGIN_OTHER = "LogoutOther";
	// IK注册的userorder
	public static final String ORDER_REGISTER_IK = "RegisterIK";
	// GS注册的userorder
	public static final String ORDER_REGISTER = "Register";
	// 支付返回的userorder
	public static final String ORDER_PAY = "Pay";
	// 获取订单号的userorder
	public static final String ORDER_GET = "GetOrder";
	// 提交数据的userorder
	public static final String ORDER_SUBMIT = "SUBMITDATA";

	// 返回的一系列用户参数KEY
	// 用户id
	public static final String KEY_USER_ID = "UserId";
	// 其他用户id
	public static final String KEY_OTHER_USER_ID = "otherUserId";
	// 登录账号字段
	public static final String KEY_ACCOUNT = "Account";
	// 秘钥字段
	public static final String KEY_CODE = "Key";
	// 订单号字段
	public static final String KEY_USER_ORDER = "UserOrder";

	/**
	 * Login results use the 1000 range.
	 */
	public static final int LOGIN_FAIL_CODE = 1000;
	public static final int LOGIN_CANCEL_CODE = 1001;

	/**
	 * Pay results use the 2000 range, but the groups are not contiguous: 2006 to 2008 belong to
	 * the account events below and the cancel code jumps to 2010, so compare against the constants
	 * rather than a numeric range.
	 */
	public static final int PAY_SUCCESS_CODE = 2000;
	public static final int PAY_GOT_ORDER_CODE = 2001;
	public static final int PAY_FINISH_CODE = 2002;
	public static final int PAY_NOT_FINISH_CODE = 2003;
	public static final String PAY_NOT_FINISH_MSG = "用户未完成支付操作";
	public static final int PAY_FAIL_CODE = 2004;
	public static final int PAY_ERROR_CODE = 2005;
	public static final String PAY_ERROR_MSG = "支付异常";
	public static final int PAY_CANCEL_CODE = 2010;
	public static final String PAY_CANCEL_MSG = "用户取消支付";

	public static final int ACCOUNT_CHANGE_CODE = 2006;
	public static final String ACCOUNT_CHANGE_MSG = "用户切换账号";
	public static final int GAME_LOGOUT_CODE = 2007;
	public static final String GAME_LOGOUT_MSG = "用户退出账号";
	public static final int GAME_LOGOUT_ERROR_CODE = 2008;
	public static final String GAME_LOGOUT_ERROR_MSG = "用户退出异常";

}

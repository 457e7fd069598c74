/*
 * Holds the data for a payment order request: the player id, the server-issued order_sign and the
 * role's id and name, on top of the app, channel and platform ids of SdkBaseInfo.
 * toString("GetOrder") builds a text form of the ids, the user id and order_sign. toJsonStr adds
 * the order fields to the base JSON. MD5 passes straight to SdkBaseInfo.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBean extends SdkBaseInfo{
	
	private String userId;//玩家账号ID
	private String order_sign;//服务器管理后台生成支付用户唯一识别码
	private long roleId;//角色ID
	private String roleName;//角色名称

	public PayInfoBean(String aPPID,String cHANNEL_ID,String pLATFORM_ID) {
		super(aPPID,cHANNEL_ID,pLATFORM_ID);
	}

	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Never returns null, so callers always get "" for an unset sign.
	 */
	public String getOrder_sign() {
		if (order_sign == null) {
			return "";
		}else{
			return order_sign;
		}
	}

	public void setOrder_sign(String order_sign) {
		this.order_sign = order_sign;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}




	@Override
	public void MD5(String Type, String appkey) {
		super.MD5(Type, appkey);
	}
	
	@Override
	public String toString(String type) {
		// Only "GetOrder" is handled. Any other type gives null, and a null type throws
		// NullPointerException.
		if(type.equals("GetOrder")){
			return "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID()
					+ "PLATFORM_ID=" + getPLATFORM_ID() + "user_id="
					+ userId + "order_sign=" + getOrder_sign();
		}else {
			return null;
		}
	}

    public String toJsonStr() {
    	JSONObject dataJson = toJson();
    	try {
    		if(userId != null){
    			dataJson.put("user_id", userId);
    		}
    		// A roleId of 0 or less, including the unset default, leaves the key out.
    		if(roleId > 0){
    			dataJson.put("roleId", roleId);
    		}
    		if(roleName != null){
    			dataJson.put("roleName", roleName);
    		}
    		// Since getOrder_sign never returns null, order_sign is always written, as "" when
    		// unset.
    		if(getOrder_sign() != null){
    			dataJson.put("order_sign", getOrder_sign());
    		}else{
    			dataJson.put("order_sign","");
    		}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
    }
	
}

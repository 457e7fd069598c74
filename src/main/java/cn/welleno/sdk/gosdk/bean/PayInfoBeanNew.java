/*
 * Holds the data for a newer payment order request: user, order name, amount, payment type, zone
 * and a server-issued order_sign, on top of the SdkBaseInfo ids. toString("GetOrder") concatenates
 * every field as key=value text. toJsonStr writes the non-null fields into the base JSON. The type
 * getter and setter override SdkBaseInfo's and keep the value in this class's own field, which
 * toJsonStr reads directly.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBeanNew extends SdkBaseInfo{

	private String userId;//玩家账号ID
	private String orderName;//订单名称
	private String money;//订单金额
	private String type;//支付方式
	private String zoneId;
	private String zoneName;
	private String order_sign;//服务器管理后台生成支付用户唯一识别码

	public PayInfoBeanNew(String aPPID,String cHANNEL_ID,String pLATFORM_ID) {
		super(aPPID,cHANNEL_ID,pLATFORM_ID);
	}

	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}
	

	public String getOrderName() {
		return orderName;
	}


	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}


	public String getMoney() {
		return money;
	}


	public void setMoney(String money) {
		this.money = money;
	}


	/**
	 * Overrides the base accessor, so getType in toString returns this class's field.
	 */
	@Override
	public String getType() {
		return type;
	}


	@Override
	public void setType(String type) {
		this.type = type;
	}


	public String getZoneId() {
		return zoneId;
	}


	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}


	public String getZoneName() {
		return zoneName;
	}


	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}


	/**
	 * Returns "" rather than null when no sign has been set.
	 */
	public String getOrder_sign() {
		if(order_sign == null) {
			return "";
		}else {
			return order_sign;
		}

	}
	
	public void setOrder_sign(String order_sign) {
		this.order_sign = order_sign;
	}


	@Override
	public void MD5(String Type, String appkey) {
		super.MD5(Type, appkey);
	}
	
	@Override
	public String toString(String type) {
		// A null field is concatenated as the text "null". For example, an unset zoneId gives
		// "zoneId=null" in the string.
		if(type.equals("GetOrder")){

			return "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID()
					+ "PLATFORM_ID=" + getPLATFORM_ID() + "user_id="
					+ userId + "orderName="+orderName+"money="+money+"type="+getType()+"zoneId="+zoneId+"zoneName="+zoneName+"order_sign=" + getOrder_sign();
		}else {
			// Types other than "GetOrder" yield null; a null type throws NullPointerException.
			return null;
		}
	}

    public String toJsonStr() {
    	JSONObject dataJson = toJson();
    	try {
    		// Null fields are left out of the JSON, unlike toString, which writes them as "null".
    		if(userId != null) dataJson.put("user_id", userId);
    		if(orderName != null) dataJson.put("orderName", orderName);
    		if(money != null) dataJson.put("money", money);
    		if(type != null)  dataJson.put("type", type);
    		if(zoneId != null) dataJson.put("zoneId", zoneId);
    		if(zoneName != null) dataJson.put("zoneName", zoneName);
    		// order_sign is always present in the JSON, as "" when unset.
    		if(order_sign != null){
				dataJson.put("order_sign", order_sign);
			}else{
				dataJson.put("order_sign","");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
    }
	
}

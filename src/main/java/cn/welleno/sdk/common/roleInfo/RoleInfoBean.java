package cn.welleno.sdk.common.roleInfo;

import android.os.Build;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报的角色信息（ISaveGameInfo）：角色数据加上真实的角色id、名称、等级
 */
public class RoleInfoBean extends UserInfoBean {
	private long roleId;
	private String roleName;
	private int rolelevel;

	public RoleInfoBean(String aPPID, String cHANNEL_ID, String pLATFORM_ID) {
		super(aPPID, cHANNEL_ID, pLATFORM_ID);
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}

	/**
	 * 填入本机的设备信息
	 */
	public void initPhoneInfo() {
		setImei(Utils.getIMEI());
		setImsi(Utils.getIMSI());
		setIccid(Utils.getICCIC());
		setMacAddr(Utils.getMacAddr());
		setBrand(Build.BRAND);
		setModel(Build.MODEL);
		setOs(Build.VERSION.RELEASE);
	}

	@Override
	public String toString(String type) {
		if (type.equals("SUBMITDATA")) {
			return "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID() + "PLATFORM_ID=" + getPLATFORM_ID()
					+ "user_id=" + getUserId() + "nickName=" + getNickName() + "game_grade=" + getGame_grade()
					+ "zoneId=" + getZoneId() + "zoneName=" + getZoneName() + "roleId=" + roleId;
		}
		return super.toString(type);
	}

	@Override
	public String toJsonStr() {
		try {
			JSONObject dataJson = new JSONObject(super.toJsonStr());
			dataJson.put("roleId", roleId);
			dataJson.put("roleName", roleName);
			dataJson.put("rolelevel", rolelevel);
			return dataJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toJsonStr();
		}
	}
}

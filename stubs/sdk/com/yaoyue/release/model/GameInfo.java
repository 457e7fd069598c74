// Stand-in for the YXFan (yaoyue) store SDK: the role the game plays, as it reports it.
package com.yaoyue.release.model;

public class GameInfo {
	private String zoneId;
	private String zoneName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String vipLevel;

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}

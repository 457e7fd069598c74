/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the role the game reports.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
	public final String roleId;
	public final String roleLevel;
	public final String roleName;
	public final String serviceAreaId;
	public final String serviceAreaName;

	public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId,
			String serviceAreaName) {
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.roleName = roleName;
		this.serviceAreaId = serviceAreaId;
		this.serviceAreaName = serviceAreaName;
	}
}

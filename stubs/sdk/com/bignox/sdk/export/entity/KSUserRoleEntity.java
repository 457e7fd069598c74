// Stand-in for the Yeshen (Nox) store SDK: a game role as the game reports it, kept as named values.
package com.bignox.sdk.export.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class KSUserRoleEntity {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void setZoneId(String zoneId) {
		values.put("zoneId", zoneId);
	}

	public void setZoneName(String zoneName) {
		values.put("zoneName", zoneName);
	}

	public void setRoleId(String roleId) {
		values.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		values.put("roleName", roleName);
	}

	public void setRoleGrade(String roleGrade) {
		values.put("roleGrade", roleGrade);
	}

	public void setGender(String gender) {
		values.put("gender", gender);
	}

	public void setProfessionId(String professionId) {
		values.put("professionId", professionId);
	}

	public void setProfessionName(String professionName) {
		values.put("professionName", professionName);
	}

	public void setProfessionRoleId(String professionRoleId) {
		values.put("professionRoleId", professionRoleId);
	}

	public void setProfessionRoleName(String professionRoleName) {
		values.put("professionRoleName", professionRoleName);
	}

	public void setVip(String vip) {
		values.put("vip", vip);
	}

	public void setPartyId(String partyId) {
		values.put("partyId", partyId);
	}

	public void setPartyName(String partyName) {
		values.put("partyName", partyName);
	}

	public void setRoleCreateTime(long roleCreateTime) {
		values.put("roleCreateTime", roleCreateTime);
	}

	public void setPower(String power) {
		values.put("power", power);
	}

	public void setBalanceName(String balanceName) {
		values.put("balanceName", balanceName);
	}

	public void setBalance(String balance) {
		values.put("balance", balance);
	}

	public void setUserId(String userId) {
		values.put("userId", userId);
	}

	@Override
	public String toString() {
		return "KSUserRoleEntity" + values;
	}
}

package cn.welleno.api.role;

import java.util.List;

/**
 * 游戏角色信息，由 GoGameSDK.submitRoleInfo 提交
 */
public class RoleInfo {
	private long roleId;
	private String roleName;
	private String gender;
	private int zoneId;
	private String zoneName;
	private int rolelevel;
	private int vip;
	private int professionid;
	private String profession;
	private int power;
	private int partyid;
	private String partyname;
	private int partyroleid;
	private String partyrolename;
	private List<Balance> balance;
	private List<Friend> friendlist;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public int getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getProfessionid() {
		return professionid;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getPartyid() {
		return partyid;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public int getPartyroleid() {
		return partyroleid;
	}

	public void setPartyroleid(int partyroleid) {
		this.partyroleid = partyroleid;
	}

	public String getPartyrolename() {
		return partyrolename;
	}

	public void setPartyrolename(String partyrolename) {
		this.partyrolename = partyrolename;
	}

	public List<Balance> getBalance() {
		return balance;
	}

	public void setBalance(List<Balance> balance) {
		this.balance = balance;
	}

	public List<Friend> getFriendlist() {
		return friendlist;
	}

	public void setFriendlist(List<Friend> friendlist) {
		this.friendlist = friendlist;
	}

	@Override
	public String toString() {
		return "RoleInfo [roleId=" + roleId + ", roleName=" + roleName
				+ ", gender=" + gender
				+ ", zoneId=" + zoneId
				+ ", zoneName=" + zoneName
				+ ", rolelevel=" + rolelevel
				+ ", vip=" + vip
				+ ", professionid=" + professionid
				+ ", profession=" + profession
				+ ", power=" + power
				+ ", partyid=" + partyid
				+ ", partyname=" + partyname
				+ ", partyroleid=" + partyroleid
				+ ", partyrolename=" + partyrolename
				+ ", balance=" + balance
				+ ", friendlist=" + friendlist + "]";
	}
}

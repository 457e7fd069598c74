package cn.welleno.api;

/**
 * 游戏角色数据
 */
public class UserInfo {
	private String userId;
	private String account;
	private String nickName;
	private int game_grade;
	private int zoneId;
	private String zoneName;
	private int balance;
	private String partyName;
	private int vipLevel;
	private long roleCreateTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGame_grade() {
		return game_grade;
	}

	public void setGame_grade(int game_grade) {
		this.game_grade = game_grade;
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

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", account=" + account + ", nickName=" + nickName
				+ ", game_grade=" + game_grade + ", zoneId=" + zoneId + ", zoneName=" + zoneName
				+ ", balance=" + balance + ", partyName=" + partyName + ", vipLevel=" + vipLevel
				+ ", roleCreateTime=" + roleCreateTime + "]";
	}
}

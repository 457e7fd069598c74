package cn.welleno.api.role;

/**
 * 角色的一个游戏好友
 */
public class Friend {
	private long roleid;
	private int intimacy;
	private int nexusid;
	private String nexusname;

	public Friend(long roleid, int intimacy, int nexusid, String nexusname) {
		this.roleid = roleid;
		this.intimacy = intimacy;
		this.nexusid = nexusid;
		this.nexusname = nexusname;
	}

	@Override
	public String toString() {
		return "{\"roleid\":" + roleid + ",\"intimacy\":" + intimacy + ",\"nexusid\":" + nexusid
				+ ",\"nexusname\":\"" + nexusname + "\"}";
	}
}
